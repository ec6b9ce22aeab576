/*
 * Holds one page of job results: paging values as strings, banners, search jobs and recommended
 * jobs. The lists start empty and hits starts at "0".
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;
import java.util.List;

public class officeListModel extends BaseDataProvider {

	public String limit = "";
	public String offset = "";
	public String archived = "";
	public String surplus = "";
	public List<bannersItemModel> banners = new ArrayList<bannersItemModel>();
	public List<officeItemModel> jobs = new ArrayList<officeItemModel>();//搜索列表职位
	public List<officeItemModel> recommJobs = new ArrayList<officeItemModel>();//推荐列表职位
	public String title = "";
	public String hits = "0";
}
