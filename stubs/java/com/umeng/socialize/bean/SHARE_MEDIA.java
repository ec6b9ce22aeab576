/*
 * Stand-in for Umeng's com.umeng.socialize.bean.SHARE_MEDIA (Umeng share needs the other apps'
 * SDKs and keys): the platforms the app offers. The stand-in hands every share to Android's own
 * chooser, so the platform is only reported back to the listener.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
