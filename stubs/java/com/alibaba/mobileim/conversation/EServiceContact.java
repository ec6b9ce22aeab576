package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba IM SDK's EServiceContact: a customer-service account, whose chat is a
 * SHOP conversation (YWIMKit.getChattingActivityIntent(EServiceContact)).
 */
public class EServiceContact {

    private final String mUserId;

    public EServiceContact(String userId) {
        mUserId = userId;
    }

    /** The stand-in has no customer-service routing that could be bypassed. */
    public void setNeedByPass(boolean needByPass) {
    }

    /** For the stand-in's kit. */
    public String getUserId() {
        return mUserId;
    }
}
