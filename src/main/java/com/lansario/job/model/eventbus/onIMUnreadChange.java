package com.lansario.job.model.eventbus;

/**
 * 未读消息数改变
 */
public class onIMUnreadChange {
}
