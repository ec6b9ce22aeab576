package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class MyModel extends BaseDataProvider
{
   public String acphoto = "";//实名照
   public String gender = ""; //M
   public String name = "";
   public String photo = ""; //头像
	public String acstate = ""; //nowPass-认证过  reject-拒绝过 wait等待中
	public String reason = ""; //拒绝原因

	//-------------------- 附加属性 --------------------
	public   String  resumeScore = "0"; //简历的分数
	/**
	 * Starts false, so a fresh object counts as not yet filled from the network.
	 */
	public   boolean isLoadData = false; //已经从网络上加载信息
}
