/*
 * One education entry held in MyResumeModel.educations, where interval reuses salaryItemInfoModel
 * for the period.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class EduExperienceModel extends BaseDataProvider
{
	public String college = "";
	public String major = ""; //专业名称
	public salaryItemInfoModel  interval = new salaryItemInfoModel();
	public String education    = ""; //学历水平
	public String  content = ""; //在校经历
}
