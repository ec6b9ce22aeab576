/*
 * Event pairing a phone number with a result code; both default to empty strings.
 */
package com.lansario.job.model.eventbus;

public class onReciveMessage {
	/**
	 * 反馈的电话号码
	 */
	public String sendNumber = "";

	/**
	 * 是否反馈成功,成功则为空
	 */
	public String code = "";
}
