/*
 * Groups one date string with its list of time slots; the agenda list starts empty rather than
 * null, so callers can add to it directly.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class SelectSessionInterViewDateTimeItemListModel extends
		BaseDataProvider {
	public String date = "";
	public List<SelectSessionInterViewDateTimeItemModel> agenda = new ArrayList<SelectSessionInterViewDateTimeItemModel>();
}
