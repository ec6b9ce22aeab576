/*
 * Groups state, id, title, route, an album list, salary and six labelInfoModel sections. Every
 * reference field besides the three strings starts null, so each must be checked before use.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.List;

public class testModel extends BaseDataProvider {

	public String state = "";
	public String id = "";
	public String title = "";
	public labelInfoModel address;
	public List<ImageInfoModel> album;
	public String route;
	public salaryInfoModel salary;
	public labelInfoModel postscript;
	public labelInfoModel welfare;
	public labelInfoModel requirement;
	public labelInfoModel worktime;
	public labelInfoModel promotion;


}
