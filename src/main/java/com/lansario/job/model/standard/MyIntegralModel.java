package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class MyIntegralModel extends BaseDataProvider
{
	public  String score = "0";
	/**
	 * task has no default and starts null; check before reading its flags.
	 */
	public MyIntegralTaskModel task;  //我能做的任务
}
