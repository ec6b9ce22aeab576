/*
 * One work-history entry held in MyResumeModel.experiences.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class ExperiencesModel extends BaseDataProvider
{
	public String employer = "";
	public String title = "";
	public salaryItemInfoModel interval   = new salaryItemInfoModel();
	/**
	 * Unlike the other fields, content has no initializer and starts null.
	 */
	public String content;
}
