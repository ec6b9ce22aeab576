package com.alibaba.mobileim.conversation;

import java.io.Serializable;

/**
 * Stand-in for the Alibaba IM SDK's YWMessage: one text or custom message. Serializable (and not
 * Parcelable), so that it travels as an intent extra. Made by YWMessageChannel; author and
 * conversation are set when it is sent.
 */
public class YWMessage implements Serializable {

    private static final long serialVersionUID = 1L;

    private static long sNextMsgId = System.currentTimeMillis();

    private final long mMsgId;
    private final YWMessageBody mBody;
    private final boolean mCustom;
    String mAuthorUserId;
    String mConversationId;

    YWMessage(YWMessageBody body, boolean custom) {
        synchronized (YWMessage.class) {
            mMsgId = ++sNextMsgId;
        }
        mBody = body;
        mCustom = custom;
    }

    /** The receiver's copy of a sent message: same id, body and author. */
    YWMessage(YWMessage message) {
        mMsgId = message.mMsgId;
        mBody = message.mBody;
        mCustom = message.mCustom;
        mAuthorUserId = message.mAuthorUserId;
    }

    public YWMessageBody getMessageBody() {
        return mBody;
    }

    public long getMsgId() {
        return mMsgId;
    }

    public String getAuthorUserId() {
        return mAuthorUserId;
    }

    /** The stand-in keeps no profiles: an account's name is its user id. */
    public String getAuthorUserName() {
        return mAuthorUserId;
    }

    /** The id of the conversation this copy of the message belongs to, on its owner's side. */
    public String getConversationId() {
        return mConversationId;
    }

    /** For the stand-in's pages: true for a custom message, false for a text message. */
    public boolean isCustom() {
        return mCustom;
    }
}
