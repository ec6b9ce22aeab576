/*
 * Event carrying a list of work experience entries, which stays null until the sender sets it.
 */
package com.lansario.job.model.eventbus;

import com.lansario.job.model.standard.WorkExperienceModel;

import java.util.List;

/**
 * 工作经历事件
 * */
public class onWorkExperienceEvent {
    public List<WorkExperienceModel> workExperienceList;
}
