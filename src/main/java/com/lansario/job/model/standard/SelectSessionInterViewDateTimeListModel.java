/*
 * Top of the time-slot tree: a minutes string, an address, and a list of per-date groups, each of
 * which holds its own slot list.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class SelectSessionInterViewDateTimeListModel extends BaseDataProvider {
	public String minutes = "";
	public String address = "";
	public List<SelectSessionInterViewDateTimeItemListModel> dates = new ArrayList<SelectSessionInterViewDateTimeItemListModel>();
}
