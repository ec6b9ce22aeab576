package com.alibaba.mobileim.utility;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.mobileim.channel.event.IWxCallback;

/**
 * Stand-in for the Alibaba IM SDK's YWTrackUtil: hands customer service the page a user is on.
 * The stand-in records what it is given (getExtraInfo) and answers success on the main looper.
 */
public class YWTrackUtil {

    private static String sExtraInfo;

    public static void init(String userId, String appKey, IWxCallback callback) {
        succeed(callback);
    }

    public static void updateExtraInfo(String extraInfo, String other, IWxCallback callback) {
        sExtraInfo = extraInfo;
        succeed(callback);
    }

    /** The extra info last given to updateExtraInfo, or null. */
    public static String getExtraInfo() {
        return sExtraInfo;
    }

    private static void succeed(final IWxCallback callback) {
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess();
                }
            });
        }
    }
}
