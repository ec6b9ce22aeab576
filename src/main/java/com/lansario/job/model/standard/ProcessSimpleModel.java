/*
 * Short process entry with job and company names, a title, a datetime and stat, all text that
 * defaults to empty.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

/**
 * 简要进程对象模型，用在消息精灵里面
 */

public class ProcessSimpleModel extends BaseDataProvider
{
	public String officeName = "";
	public String companyName = "";
	public String processTitle = ""; //进程内容
	public   String datetime = "";
	public String stat = "";

}
