/*
 * Stand-in for iFlytek's com.iflytek.cloud.InitListener (iFlytek's MSC needs the microphone,
 * iFlytek's cloud and a vendor library): told when the recogniser is ready (code 0).
 */
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
