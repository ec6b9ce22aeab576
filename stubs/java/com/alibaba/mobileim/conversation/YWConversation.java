package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.channel.event.IWxCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Alibaba IM SDK's YWConversation: one user's chat with one other account, its
 * messages kept in memory by YWChatServer. P2P chats are P2PConversation; SHOP chats
 * (customer-service accounts) are this class itself.
 */
public class YWConversation {

    final YWChatServer mServer;
    final String mOwnerId;
    final String mContactId;
    private final YWConversationType mType;
    final List<YWMessage> mMessages = new ArrayList<YWMessage>();
    int mUnread;
    boolean mShowing;

    protected YWConversation(YWChatServer server, String ownerId, String contactId, YWConversationType type) {
        mServer = server;
        mOwnerId = ownerId;
        mContactId = contactId;
        mType = type;
    }

    /** The other account's user id. */
    public String getConversationId() {
        return mContactId;
    }

    public YWConversationType getConversationType() {
        return mType;
    }

    public MessageLoader getMessageLoader() {
        return new MessageLoader() {
            @Override
            public void deleteAllMessage() {
                mServer.clear(YWConversation.this);
            }
        };
    }

    /** Sends as the conversation's owner; the other account receives a copy. */
    public MessageSender getMessageSender() {
        return new MessageSender() {
            @Override
            public void sendMessage(YWMessage message, long timeout, IWxCallback callback) {
                mServer.send(YWConversation.this, message, callback);
            }
        };
    }

    /** The newest message, or null. */
    public YWMessage getLastestMessage() {
        synchronized (mServer) {
            return mMessages.isEmpty() ? null : mMessages.get(mMessages.size() - 1);
        }
    }

    /** For the stand-in's pages: the messages, oldest first. */
    public List<YWMessage> getMessages() {
        synchronized (mServer) {
            return new ArrayList<YWMessage>(mMessages);
        }
    }

    /** For the stand-in's pages: messages from the other account not shown yet. */
    public int getUnreadCount() {
        synchronized (mServer) {
            return mUnread;
        }
    }

    /** For the stand-in's chat page: while it shows this conversation, its messages count as seen. */
    public void setShowing(boolean showing) {
        mServer.setShowing(this, showing);
    }

    public interface MessageLoader {
        void deleteAllMessage();
    }

    public interface MessageSender {
        void sendMessage(YWMessage message, long timeout, IWxCallback callback);
    }
}
