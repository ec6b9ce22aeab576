/*
 * Stand-in for Umeng's com.umeng.socialize.PlatformConfig: the keys of the share platforms. The
 * stand-in shares through Android's own chooser, which needs no keys, so they are not kept.
 */
package com.umeng.socialize;

public class PlatformConfig {

    public static void setQQZone(String appId, String appKey) {
    }

    public static void setWeixin(String appId, String appSecret) {
    }

    public static void setSinaWeibo(String appKey, String appSecret) {
    }
}
