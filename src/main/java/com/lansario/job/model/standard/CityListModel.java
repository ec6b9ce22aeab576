/*
 * Flat city entry with a name and a code, listed in ProvinceListModel.children.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

/**
 * 城市列表
 */
public class CityListModel extends BaseDataProvider {
	public String name = "";
	public String code = "";
}
