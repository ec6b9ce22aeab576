/*
 * Holds salary, job type, job name and requirement text as strings, each empty by default.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class UserPositionCustomizationModel extends BaseDataProvider {
	public String salary = "";
	public String jobType = "";
	public String jobName = "";
	public String require = "";
}
