/*
 * Event carrying only the id of a session whose process state changed.
 */
package com.lansario.job.model.eventbus;

/**
 * 改变流程状态时间
 */
public class SessionProcessStatChangeEvent {
    public String id = "";
}
