/*
 * Stand-in for iFlytek's com.iflytek.cloud.RecognizerResult: one result of the recogniser as
 * iFlytek's JSON, {"sn":1,"ls":true,"ws":[{"cw":[{"w":"..."}]},...]}.
 */
package com.iflytek.cloud;

public class RecognizerResult {
    private final String json;

    public RecognizerResult(String json) {
        this.json = json;
    }

    public String getResultString() {
        return json;
    }
}
