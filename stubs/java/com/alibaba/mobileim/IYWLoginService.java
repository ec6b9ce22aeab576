package com.alibaba.mobileim;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the Alibaba IM SDK's IYWLoginService (YWIMKit.getLoginService()): logs the app's IM
 * account in and out. Callbacks arrive on the main looper; a null callback is allowed.
 */
public interface IYWLoginService {

    void login(YWLoginParam param, IWxCallback callback);

    void logout(IWxCallback callback);
}
