/*
 * City level of the subway tree; its c list holds SubwayLineModel entries and starts empty.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class SubwayCityModel extends BaseDataProvider {
	/**
	 * 北京地铁 上海地铁.....
	 */
	public String n = "";
	/**
	 * 2号线 13号线.....
	 */
	public ArrayList<SubwayLineModel> c = new ArrayList<SubwayLineModel>();
}
