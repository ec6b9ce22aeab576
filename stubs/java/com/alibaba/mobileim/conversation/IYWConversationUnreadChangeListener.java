package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba IM SDK's IYWConversationUnreadChangeListener: hears that the logged-in
 * user's total unread count changed (IYWConversationService.addTotalUnreadChangeListener).
 */
public interface IYWConversationUnreadChangeListener {

    void onUnreadChange();
}
