package com.alibaba.mobileim;

/**
 * Stand-in for the Alibaba IM SDK's YWLoginParam: the account and password of an IM login.
 */
public class YWLoginParam {

    private final String mUserId;
    private final String mPassword;

    private YWLoginParam(String userId, String password) {
        mUserId = userId;
        mPassword = password;
    }

    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId, password);
    }

    /** For the stand-in's login service. */
    public String getUserId() {
        return mUserId;
    }

    /** For the stand-in's login service. */
    public String getPassword() {
        return mPassword;
    }
}
