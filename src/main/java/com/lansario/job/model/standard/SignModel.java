/*
 * Carries a choice, an interview number, a name, a photo and a title as strings, all empty by
 * default.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class SignModel extends BaseDataProvider {
	public String choice = "";
	public String interviewNo = "";
	public String name = "";
	public String photo = "";
	public String title = "";
}
