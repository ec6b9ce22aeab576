/*
 * Leaf of the subway tree, holding only the string n.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class SubwayStationModel extends BaseDataProvider {
	public String n = ""; // 站点名称
}
