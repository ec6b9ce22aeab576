package com.alibaba.mobileim.lib.presenter.conversation;

import com.alibaba.mobileim.conversation.YWChatServer;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWConversationType;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;

/**
 * Stand-in for the Alibaba IM SDK's P2PConversation: a conversation with another user, whose body
 * names that user.
 */
public class P2PConversation extends YWConversation {

    private final YWP2PConversationBody mBody;

    public P2PConversation(YWChatServer server, String ownerId, String contactId, String appKey) {
        super(server, ownerId, contactId, YWConversationType.P2P);
        mBody = new YWP2PConversationBody(contactId, appKey);
    }

    public YWP2PConversationBody getConversationBody() {
        return mBody;
    }
}
