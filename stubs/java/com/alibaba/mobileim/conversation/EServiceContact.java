package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba IM SDK's EServiceContact: a customer-service account, whose chat is a
 * SHOP conversation (YWIMKit.getChattingActivityIntent(EServiceContact)).
 */
public class EServiceContact {

    private final String mUserId;
    private boolean mNeedByPass;

    public EServiceContact(String userId) {
        mUserId = userId;
    }

    /** Kept as given; the stand-in has no customer-service routing it could bypass. */
    public void setNeedByPass(boolean needByPass) {
        mNeedByPass = needByPass;
    }

    /** For the stand-in's kit. */
    public String getUserId() {
        return mUserId;
    }
}
