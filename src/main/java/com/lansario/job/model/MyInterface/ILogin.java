/*
 * Two callbacks whose names differ in capitalisation, loginSuccess and LoginFail, which
 * implementers must match exactly.
 */
package com.lansario.job.model.MyInterface;

/**
 * 做登录成功或失败的操作
 */
public interface ILogin {
    void loginSuccess();
    void LoginFail();
}
