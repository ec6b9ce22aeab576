/*
 * List wrapper for ConvertHistoryModel entries.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.List;

public class ConvertHistoryListModel extends BaseDataProvider
{
	/**
	 * Null by default, unlike the empty lists elsewhere, so check it before iterating.
	 */
	public List<ConvertHistoryModel> exchanges         = null; //兑换记录

}
