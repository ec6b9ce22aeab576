/*
 * Stand-in for iFlytek's com.iflytek.cloud.InitListener (iFlytek's MSC needs the microphone,
 * iFlytek's cloud and a vendor library): only the type of SpeechRecognizer.createRecognizer's
 * parameter, to which the app passes null.
 */
package com.iflytek.cloud;

public interface InitListener {
}
