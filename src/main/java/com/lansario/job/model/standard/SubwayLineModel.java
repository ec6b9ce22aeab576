/*
 * Line level of the subway tree: c holds SubwayStationModel entries, and isSelected, a Boolean,
 * starts false.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class SubwayLineModel extends BaseDataProvider {
	public String n = ""; // 线路名称
	public ArrayList<SubwayStationModel> c = new ArrayList<SubwayStationModel>(); // 站点列表
	public Boolean isSelected = false;; // 是否选中
}
