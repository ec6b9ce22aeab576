/*
 * Event announcing a process state change: stat holds the new state, while id, officeID and
 * lisOfficeID identify the affected records, and all default to empty.
 */
package com.lansario.job.model.eventbus;

import java.util.ArrayList;
import java.util.List;

/**
 * 改变流程状态事件,某职位名改变了流程状态(拒绝或有意向)
 *
 */
public class ProcessStatChangeEvent {
	/**
	 * 职位名
	 */
	public String id = "";
	/**流程id*/
	public List<String> lisOfficeID = new ArrayList<String>();
	public String stat = "";
	/** 职位id */
	public String officeID = "";

}
