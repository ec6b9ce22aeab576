package com.lansario.job.model.eventbus;

/**
 * 退出登录事件
 *
 */
public class onExitLoginEvent {
}
