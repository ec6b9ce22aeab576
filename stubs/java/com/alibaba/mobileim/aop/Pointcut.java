package com.alibaba.mobileim.aop;

/**
 * Stand-in for the Alibaba IM SDK's Pointcut: what YWIMKit.bindAdvice hands to the
 * (Pointcut) constructor of each advice class it creates, one per PointCutEnum.
 */
public class Pointcut {

    public Pointcut(PointCutEnum pointCut) {
    }
}
