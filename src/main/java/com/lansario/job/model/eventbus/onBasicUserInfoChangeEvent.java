package com.lansario.job.model.eventbus;

/**
 * 基本信息发生变化的事件
 */
public class onBasicUserInfoChangeEvent {
}
