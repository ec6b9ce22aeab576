package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba IM SDK's IYWConversationService: the logged-in user's conversations
 * (YWIMKit.getConversationService()).
 */
public interface IYWConversationService {

    /** The logged-in user's conversation with that id (the other account's user id), or null. */
    YWConversation getConversationByConversationId(String conversationId);

    /** Messages from the other side that no open chat page has shown yet, over all conversations. */
    int getAllUnreadCount();

    /** The listener hears, on the main looper, each change of getAllUnreadCount(). */
    void addTotalUnreadChangeListener(IYWConversationUnreadChangeListener listener);
}
