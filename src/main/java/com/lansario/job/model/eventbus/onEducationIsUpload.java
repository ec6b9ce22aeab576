package com.lansario.job.model.eventbus;

/**
 * 是否已上传过学历
 */
public class onEducationIsUpload {
    /**
     * 0为没有上传  1为已上传
     */
    public String educationIsUpload = "";
    /** * 流程id */
    public String officeID = "";
}
