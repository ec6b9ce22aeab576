package com.lansario.job.model.eventbus;

/**
 * 投递职位过程的信息
 *
 */
public class onLoadUncheckedProgress {
	   /**
     * 是否需要请求网络
     */
    public boolean isRequestNetWork=false;

    /**
     * 未查看流程数量
     */
    public String counts = "0";

}
