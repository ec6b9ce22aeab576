package com.alibaba.mobileim.contact;

/**
 * Stand-in for the Alibaba IM SDK's IYWContact: one IM account as a chat shows it.
 */
public interface IYWContact {

    String getUserId();

    String getAppKey();

    String getAvatarPath();

    String getShowName();
}
