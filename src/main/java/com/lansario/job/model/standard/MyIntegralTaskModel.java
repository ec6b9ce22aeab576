package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class MyIntegralTaskModel extends BaseDataProvider
{
	/**
	 * Inverted sense: true means the task is still open, false means done.
	 */
	public   Boolean signinTask = false; //签到任务  false已经做过 -true  未做
	public   Boolean resumeTask = false; //完善简历任务  false已经做过-true  未做
	public   Boolean acphotoTask = false; //实名认证任务 false已经做过-true  未做
	public   Boolean shareTask = false; //分享任务 false已经做过-true  未做
}
