package com.lansario.job.model.eventbus;

/**
 * 选择面试时间后的事件
 */
public class onSelectInterViewDateTimeEvent {
    /** 选中的面试时间在 options 中的位置 */
    public int position = -1;
}
