/*
 * Groups four search filter slots (type, area, interview and sort), plus a flag for live
 * recruitment. Each slot is its own FilterSearchInfoItemModel instance, so changing one never
 * affects another.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class FilterSearchInfoModel extends BaseDataProvider //职位的filter搜索
{
	public FilterSearchInfoItemModel jobType = new FilterSearchInfoItemModel();
	public FilterSearchInfoItemModel jobArea = new FilterSearchInfoItemModel();
	public FilterSearchInfoItemModel interview = new FilterSearchInfoItemModel();
	public FilterSearchInfoItemModel sort = new FilterSearchInfoItemModel();
	//-------------------- 附加属性 --------------------
	public boolean isLivingRecruitment = false;//是否是直播招聘
}
