package com.lansario.job.model.eventbus;

/**
 * 流程简历是否变更事件
 */
public class onResumeIsOk {
    /**
     * 流程id
     */
    public String officeID="";
}
