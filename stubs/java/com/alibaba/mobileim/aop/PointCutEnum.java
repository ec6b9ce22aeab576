package com.alibaba.mobileim.aop;

/**
 * Stand-in for the Alibaba IM SDK's PointCutEnum: the places of the IM pages an app's advice
 * class can be bound to with YWIMKit.bindAdvice.
 */
public enum PointCutEnum {
    CHATTING_FRAGMENT_UI_POINTCUT,
    CHATTING_FRAGMENT_OPERATION_POINTCUT,
    CONVERSATION_FRAGMENT_UI_POINTCUT,
    CONVERSATION_FRAGMENT_OPERATION_POINTCUT,
    NOTIFICATION_POINTCUT
}
