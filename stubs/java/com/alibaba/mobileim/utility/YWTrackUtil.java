package com.alibaba.mobileim.utility;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the Alibaba IM SDK's YWTrackUtil: hands customer service the page a user is on.
 * The stand-in has no customer-service desk to show it to: it answers success on the main looper.
 */
public class YWTrackUtil {

    public static void init(String userId, String appKey, IWxCallback callback) {
        succeed(callback);
    }

    public static void updateExtraInfo(String extraInfo, String other, IWxCallback callback) {
        succeed(callback);
    }

    private static void succeed(final IWxCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess();
            }
        });
    }
}
