/*
 * Every account's chats live in this one process, and a send copies the message straight into the
 * sender's and the receiver's conversations under this object's lock; the real SDK instead sends
 * messages over the network to its servers. Listeners then run on the main looper.
 */
package com.alibaba.mobileim.conversation;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the stand-in for the Alibaba IM SDK: plays its chat server. Keeps every user's
 * conversations in memory, one per other account, and carries a sent message into both sides'
 * conversations. Listeners hear of every change on the main looper.
 */
public class YWChatServer {

    private final String mAppKey;
    /** owner user id -> (other account's id -> conversation), least recently active first */
    private final Map<String, LinkedHashMap<String, YWConversation>> mUsers = new HashMap<String, LinkedHashMap<String, YWConversation>>();
    private final List<Runnable> mListeners = new ArrayList<Runnable>();
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    public YWChatServer(String appKey) {
        mAppKey = appKey;
    }

    /** The owner's conversation with that account, or null. */
    public synchronized YWConversation getConversation(String ownerId, String contactId) {
        LinkedHashMap<String, YWConversation> conversations = mUsers.get(ownerId);
        return conversations == null ? null : conversations.get(contactId);
    }

    /** The owner's conversation with that account, made with the given type if there is none. */
    public synchronized YWConversation openConversation(String ownerId, String contactId, YWConversationType type) {
        LinkedHashMap<String, YWConversation> conversations = mUsers.get(ownerId);
        if (conversations == null) {
            conversations = new LinkedHashMap<String, YWConversation>();
            mUsers.put(ownerId, conversations);
        }
        YWConversation conversation = conversations.get(contactId);
        if (conversation == null) {
            if (type == YWConversationType.SHOP) {
                conversation = new YWConversation(this, ownerId, contactId, type);
            } else {
                conversation = new P2PConversation(this, ownerId, contactId, mAppKey);
            }
            conversations.put(contactId, conversation);
        }
        return conversation;
    }

    /** The owner's conversations, the most recently active first. */
    public synchronized List<YWConversation> getConversations(String ownerId) {
        List<YWConversation> list = new ArrayList<YWConversation>();
        LinkedHashMap<String, YWConversation> conversations = mUsers.get(ownerId);
        if (conversations != null) {
            list.addAll(conversations.values());
            Collections.reverse(list);
        }
        return list;
    }

    public synchronized int getUnreadCount(String ownerId) {
        int count = 0;
        LinkedHashMap<String, YWConversation> conversations = mUsers.get(ownerId);
        if (conversations != null) {
            for (YWConversation conversation : conversations.values()) {
                count += conversation.mUnread;
            }
        }
        return count;
    }

    /** fromUserId sends the message to toUserId, as if from its own chat page. */
    public void deliver(String fromUserId, String toUserId, YWMessage message) {
        send(openConversation(fromUserId, toUserId, YWConversationType.P2P), message, null);
    }

    void send(YWConversation conversation, final YWMessage message, final IWxCallback callback) {
        synchronized (this) {
            message.mAuthorUserId = conversation.mOwnerId;
            append(conversation, message, false);
            YWConversation other = openConversation(conversation.mContactId, conversation.mOwnerId, YWConversationType.P2P);
            append(other, new YWMessage(message), true);
        }
        changed();
        if (callback != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Every send here succeeds and onError is never called, whereas a send in the
                    // real SDK can fail and report an error code.
                    callback.onSuccess(message);
                }
            });
        }
    }

    private void append(YWConversation conversation, YWMessage message, boolean received) {
        message.mConversationId = conversation.mContactId;
        conversation.mMessages.add(message);
        if (received && !conversation.mShowing) {
            conversation.mUnread++;
        }
        // most recently active last
        LinkedHashMap<String, YWConversation> conversations = mUsers.get(conversation.mOwnerId);
        conversations.remove(conversation.mContactId);
        conversations.put(conversation.mContactId, conversation);
    }

    void clear(YWConversation conversation) {
        synchronized (this) {
            conversation.mMessages.clear();
            conversation.mUnread = 0;
        }
        changed();
    }

    void setShowing(YWConversation conversation, boolean showing) {
        synchronized (this) {
            conversation.mShowing = showing;
            if (showing) {
                conversation.mUnread = 0;
            }
        }
        changed();
    }

    public synchronized void addListener(Runnable listener) {
        mListeners.add(listener);
    }

    public synchronized void removeListener(Runnable listener) {
        mListeners.remove(listener);
    }

    private void changed() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                List<Runnable> listeners;
                synchronized (YWChatServer.this) {
                    listeners = new ArrayList<Runnable>(mListeners);
                }
                for (Runnable listener : listeners) {
                    listener.run();
                }
            }
        });
    }
}
