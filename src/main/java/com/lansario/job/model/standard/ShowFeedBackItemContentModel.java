/*
 * One title and content pair, built by ShowFeedBackItemModel.resetContent from a single content
 * line.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class ShowFeedBackItemContentModel extends BaseDataProvider {
	public String title = "";
	public String content = "";
}
