/*
 * Describes one time slot: start and end times, id, booking and quota, all as strings, plus three
 * boolean flags that start false.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class SelectSessionInterViewDateTimeItemModel extends BaseDataProvider {
	public String startTime = "";
	public String endTime = "";
	public String id = "";
	public String booking = "";
	public String quota = "";
	public boolean isYueman = false;
	public boolean isSelect = false;
	public boolean isOuttime = false;
}
