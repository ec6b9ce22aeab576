package com.lansario.job.model.eventbus;

/**
 * 上传头像
 */
public class onUpdataUserHeaderEvent {
	/**
	 * 是否已经上传了用户头像
	 */
	public boolean isUpDate = false;
}
