package com.alibaba.mobileim.aop.custom;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * Stand-in for the Alibaba IM SDK's IMNotification: the naming of IM notifications, bound with
 * PointCutEnum.NOTIFICATION_POINTCUT. The stand-in posts no notifications.
 */
public class IMNotification {

    public IMNotification(Pointcut pointcut) {
    }

    public String getAppName() {
        return null;
    }
}
