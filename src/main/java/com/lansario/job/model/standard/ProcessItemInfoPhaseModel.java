/*
 * Six phases from AUDITING to SIGNING_UP, each a separate ProcessItemInfoModel with empty fields
 * at first. Its INTERVIEWING is independent of the history model's field of the same name.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class ProcessItemInfoPhaseModel extends BaseDataProvider
{
	public ProcessItemInfoModel AUDITING = new ProcessItemInfoModel();
	public ProcessItemInfoModel RESUME_PROCESSING = new ProcessItemInfoModel();
	public ProcessItemInfoModel INTERVIEW_BOOKING = new ProcessItemInfoModel();
	public ProcessItemInfoModel INTERVIEWING = new ProcessItemInfoModel();
	public ProcessItemInfoModel OFFERING = new ProcessItemInfoModel();
	public ProcessItemInfoModel SIGNING_UP = new ProcessItemInfoModel();
}
