/*
 * Holds a list of RecommendSettingModel entries in categories2, starting empty.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class recommendSettingListModel extends BaseDataProvider {
	public List<RecommendSettingModel> categories2 = new ArrayList<RecommendSettingModel>();
}
