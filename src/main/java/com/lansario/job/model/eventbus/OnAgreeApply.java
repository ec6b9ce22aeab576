/*
 * Event carrying the instant message whose communication request was agreed; msg starts null.
 */
package com.lansario.job.model.eventbus;

import com.alibaba.mobileim.conversation.YWMessage;

/**
 * 同意沟通申请事件
 */
public class OnAgreeApply {
    public YWMessage msg;
}
