package com.lansario.job.model.eventbus;

/**
 * 选择收到信息事件
 */
public class onSelectRecommendSettingChangeEvent {
    /**
     * 所选的职位id
     */
    public String recommendIDs = "";
}
