/*
 * Event carrying the login source as text, which is empty by default.
 */
package com.lansario.job.model.eventbus;

/**
 * 如果不为空，则判断是登陆键或忽略
 *
 */
public class onLoginEvent {
	public String LoginType = "";//这个是来源
}
