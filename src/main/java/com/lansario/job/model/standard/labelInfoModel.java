/*
 * Groups tags, note, dist, hideAddr and a coordinate; the tag list and the CoordinateModel are
 * created up front, and the strings start empty.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class labelInfoModel extends BaseDataProvider {
	public List<String> tags = new ArrayList<String>();
	public String note = "";
	public String dist = "";
	public String hideAddr = "";
	public CoordinateModel coordinate = new CoordinateModel();
}
