/*
 * One exchange record, with time, state and score all kept as text that starts empty.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

/**
 * 兑换记录
 */

public class ConvertHistoryModel extends BaseDataProvider
{
	public   String name  = "";
	public   String time  = "";
	public   String state  = "";
	public   String score  = "";
}
