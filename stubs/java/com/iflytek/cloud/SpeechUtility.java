/*
 * Stand-in for iFlytek's com.iflytek.cloud.SpeechUtility (iFlytek's MSC needs the microphone,
 * iFlytek's cloud and a vendor library): the SDK's set-up with the app id, which the stand-in
 * does not need.
 */
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {

    public static SpeechUtility createUtility(Context context, String params) {
        return new SpeechUtility();
    }
}
