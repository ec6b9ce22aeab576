/*
 * Stand-in for Umeng's com.umeng.update.UpdateConfig: the debug switch; the stand-in logs nothing.
 */
package com.umeng.update;

public class UpdateConfig {

    public static void setDebug(boolean debug) {
    }
}
