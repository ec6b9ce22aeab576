/*
 * Stand-in for Umeng's com.umeng.message.UmengMessageHandler: the app's handler of pushed
 * messages overrides dealWithCustomMessage; unhandled messages are dropped.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }
}
