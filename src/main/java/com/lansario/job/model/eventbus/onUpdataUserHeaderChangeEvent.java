package com.lansario.job.model.eventbus;

/**
 * 用户头像更改事件,主要是用于申请主界面，当申请任务完成以后，修改头像文件
 *
 */
public class onUpdataUserHeaderChangeEvent {
	/**
	 * 是否更新用户信息
	 */
	public boolean isUpdateUserHeader = false;
}
