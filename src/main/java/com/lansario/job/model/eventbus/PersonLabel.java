/*
 * Event carrying a list of label texts, which stays null until the sender fills it.
 */
package com.lansario.job.model.eventbus;

import java.util.List;

public class PersonLabel {
	/**
	 * 标签文字
	 */
	public List<String> textList=null;
}
