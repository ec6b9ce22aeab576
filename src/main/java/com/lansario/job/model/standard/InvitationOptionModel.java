/*
 * Selectable interview time option whose flags are Boolean wrappers defaulting to false, so they
 * may also hold null.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

/**
 * 面试邀请对象模型
 */
public class InvitationOptionModel extends BaseDataProvider
{
	public String Date = "";
	public String Time = "";
	public String tip = "";//邀请时间可以点选的时候显示
	public Boolean isSlected = false;//是否已经选了
	public Boolean isPast = false; //是否是过去时间


}
