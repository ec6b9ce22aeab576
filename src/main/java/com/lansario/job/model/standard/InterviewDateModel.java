/*
 * One interview slot with an id, start and end dates as text, and a state.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class InterviewDateModel extends BaseDataProvider
{
	public String id = "";
	public String ivDate = "";
	public String state = "";
	public String  ivDateEnd = "";
}
