package com.lansario.job.model.eventbus;

/**
 * 选择城市后的事件
 */
public class onSelectAreaChangedEvent {
    /** 选中的城市 */
    public String areaName = "";
    /** 打开选择页的页面给的标识，原样带回 */
    public double fromFlag = 0;
}
