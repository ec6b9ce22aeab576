/*
 * Carries an interview number, a chosen option and an address as strings, each empty by default.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class ReturnSessionInfoViewResponseModel extends BaseDataProvider {
	public String interviewNo = "";
	public String choice = "";
	public String address = "";
}
