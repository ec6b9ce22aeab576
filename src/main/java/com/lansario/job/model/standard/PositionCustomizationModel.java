/*
 * Flat form of a job request, with type, name, salary, an address split into province, city,
 * district and street, and the contact's name, phone, gender and requirements. Every field is a
 * string that starts empty.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

//职位定制化模型

public class PositionCustomizationModel extends BaseDataProvider
{
	public String   jobType      = "";  //职位类型
	public String   jobName      = "";  //职位名称
	public String   salary      = "";  //薪水
	public String   address      = "";  //地址
	public String   detailAddress      = "";  //街道地址
	public String   province      = "";       //省份
	public String   city      = "";       //城市
	public String   district      = "";       //区
	public String     phone      = "";       //手机号
	public String     name      = "";       //姓名
	public String    gender      = "";       //性别
	public String    require      = "";       //要求
}
