/*
 * Describes one interview step: id, letter, state, acstate, photo, the chosen option and its
 * options list, date, reason, and the job, which is created up front.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class processInterviewModel extends BaseDataProvider {
	public String id = "";
	public String letter = "";
	public String state = "";
	public String acphoto = "";
	public String acstate="";
	public ArrayList<String> options = new ArrayList<String>();
	public String choice = "";
	public String date = "";
	public String reason = "";
	public officeItemModel job = new officeItemModel();
}
