/*
 * Province entry with a name and code whose children list holds its CityListModel entries, empty
 * by default.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * 省份列表
 */
public class ProvinceListModel extends BaseDataProvider {
	public String name = "";
	public String code = "";
	public List<CityListModel> children = new ArrayList<>();
}
