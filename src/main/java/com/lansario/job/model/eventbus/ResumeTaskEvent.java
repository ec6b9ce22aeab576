/*
 * Event flag telling subscribers whether the resume task finished; it is boxed and defaults to
 * false.
 */
package com.lansario.job.model.eventbus;

/**
 * 接收简历获取任务事件
 */
public class ResumeTaskEvent {
    public Boolean ResumeTaskIsComplete=false;
}
