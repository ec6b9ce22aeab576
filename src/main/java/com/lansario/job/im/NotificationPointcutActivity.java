/*
 * Makes new-message notifications show the app name, read from the string resources through the
 * application context.
 */
package com.lansario.job.im;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMNotification;
import com.lansario.job.R;
import com.lansario.job.RRApplication;

/**
 * 自定义切面
 */
public class NotificationPointcutActivity extends IMNotification {
    public NotificationPointcutActivity(Pointcut pointcut) {
        super(pointcut);
    }


    // 通知栏新消息显示为APP的名字
    @Override
    public String getAppName() {
        return RRApplication.getAppContext().getResources().getString(R.string.app_name);
    }


}
