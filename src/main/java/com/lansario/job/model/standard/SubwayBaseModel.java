/*
 * Root of a four-level tree running from this model through cities and lines to stations; each
 * level keeps a string n and, above stations, a child list c.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class SubwayBaseModel extends BaseDataProvider {

	/**
	 * 名称
	 */
	public String n = "";
	/**
	 * 城市列表
	 */
	public ArrayList<SubwayCityModel> c = new ArrayList<SubwayCityModel>();
}
