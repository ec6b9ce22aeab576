/*
 * Latitude and longitude are kept as strings and stay empty until set.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class CoordinateModel extends BaseDataProvider
{
	public String lat = ""; //百度坐标,高德坐标
	public String lon = "";
}
