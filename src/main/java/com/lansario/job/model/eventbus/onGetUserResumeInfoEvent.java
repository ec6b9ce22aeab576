/*
 * Event carrying the resume score as text, which defaults to "0".
 */
package com.lansario.job.model.eventbus;

/**
 * 变更简历事件
 */
public class onGetUserResumeInfoEvent {
    public String resumeScore = "0";
}
