/*
 * Bundles a hit count, banners, sessions and category strings for one list response. The jobs list
 * is null by default, while the other three lists start empty, so jobs must be checked before use.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class SessionsInfoListModel extends BaseDataProvider {
	public List<officeItemModel> jobs;
	public String hits = "0";
	public List<bannersItemModel> banners = new ArrayList<bannersItemModel>();
	public List<SessionsInfoModel> sessions = new ArrayList<SessionsInfoModel>();//专场列表
	public List<String> categories = new ArrayList<String>();//推荐的职位分类
}
