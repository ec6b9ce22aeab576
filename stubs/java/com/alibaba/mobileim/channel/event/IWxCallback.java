package com.alibaba.mobileim.channel.event;

/**
 * Stand-in for the Alibaba IM SDK's IWxCallback: the answer of an asynchronous IM call
 * (login, sending, track sync). The stand-in calls it on the main looper.
 */
public interface IWxCallback {

    void onSuccess(Object... result);

    void onError(int code, String info);

    void onProgress(int progress);
}
