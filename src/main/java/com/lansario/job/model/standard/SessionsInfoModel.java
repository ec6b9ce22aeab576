/*
 * Describes one session and its jobs. Counts and dates are kept as strings, cancelled defaults to
 * the text "false", and jobs starts null.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.List;

public class SessionsInfoModel extends BaseDataProvider {
	public List<officeItemModel> jobs;
	public String id = "";
	public String name = "";
	public String quota = "";
	public String enrolled = "";
	public String enrolmentDeadline = "";
	public String interviewStartDate = "";
	public String cancelled = "false";
}
