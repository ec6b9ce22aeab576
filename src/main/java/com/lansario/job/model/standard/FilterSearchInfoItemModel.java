/*
 * Single filter slot holding a title and a position that starts at -1, below any list index.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class FilterSearchInfoItemModel extends BaseDataProvider //职位的filter搜索
{
	//-------------------- 附加属性 --------------------
	public String title = "";
	public int position = -1;
}
