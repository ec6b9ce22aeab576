package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class MyEducationModel extends BaseDataProvider
{
	public String  imgUrl = "";
	/**
	 * flag is text, so compare it with "0" to "3" as strings, not integers.
	 */
	public String  flag = "";//图片类型 0无图 1正常 2面试真人秀 3视频
}
