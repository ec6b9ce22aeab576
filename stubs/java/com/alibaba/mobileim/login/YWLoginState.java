package com.alibaba.mobileim.login;

/**
 * Stand-in for the Alibaba IM SDK's YWLoginState: the login state the kit's IM core reports.
 */
public enum YWLoginState {
    idle, success, fail
}
