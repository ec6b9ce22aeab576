/*
 * Builds GET request URLs for the job-list, search and feedback endpoints by appending one shared
 * query string to a base address taken from Constant. Each public URL method catches any exception
 * and returns an empty string instead. getFilterPara assembles the parameters in a fixed order:
 * query, location, filter fields, then paging. Callers pass the location and filter models they
 * hold; either may be null, and the matching parameters are then left out.
 */
package com.lansario.job.util;

import android.text.TextUtils;

import com.lansario.job.Constant;
import com.lansario.job.model.standard.AppInfoModel;
import com.lansario.job.model.standard.FilterSearchInfoModel;

import java.util.Calendar;

public class UtilityConstant {
	/**
	 * 首页好工作接口获取
	 * 
	 * @param query
	 *            查询内容
	 * @param mAppInfoModel
	 *            定位条件
	 * @param mFilterSearchInfoModel
	 *            筛选条件
	 * @param offset
	 *            偏移量
	 * @param limit
	 *            数据获取的条数
	 */
	public static String getGoodjobURL(String query, AppInfoModel mAppInfoModel, FilterSearchInfoModel mFilterSearchInfoModel, int offset, int limit) {
		// Stays empty if building the address throws, so the caller receives "" rather than an
		// exception.
		String url = "";
		try {
			url = Constant.GET_URL_GET_GoodJobsIndexList() + getFilterPara(query, mAppInfoModel, mFilterSearchInfoModel, offset, limit);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}

	/**
	 * 推荐精选地址
	 */
	public static String getSelectJobURL(String query, AppInfoModel mAppInfoModel, FilterSearchInfoModel mFilterSearchInfoModel, int offset, int limit) {
		String url = "";
		try {
			url = Constant.GET_URL_SelectJobList() + getFilterPara(query, mAppInfoModel, mFilterSearchInfoModel, offset, limit);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}

	/**
	 * 职位搜索地址
	 */
	public static String getFilterURL(String query, AppInfoModel mAppInfoModel, FilterSearchInfoModel mFilterSearchInfoModel, int offset, int limit) {
		String url = "";
		try {
			url = Constant.GET_URL_GET_Jobs_Search() + getFilterPara(query, mAppInfoModel, mFilterSearchInfoModel, offset, limit);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}

	/**
	 * 分类职位列表地址
	 */
	public static String getClassJobListURL(String query, AppInfoModel mAppInfoModel, FilterSearchInfoModel mFilterSearchInfoModel, int offset, int limit) {
		String url = "";
		try {
			// Uses the same search base address as getFilterURL, so the two produce identical URLs
			// for identical arguments.
			url = Constant.GET_URL_GET_Jobs_Search() + getFilterPara(query, mAppInfoModel, mFilterSearchInfoModel, offset, limit);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}

	/**
	 * 反馈地址
	 */
	public static String getShowFeedbackURL(AppInfoModel mAppInfoModel) {
		String url = "";
		try {
			// Passes a null filter model and limit 0, so only the query and location parameters
			// appear and no paging is added.
			url = Constant.GET_URL_SHOWFEEDBACK_LIST_URL() + getFilterPara("", mAppInfoModel, null, 0, 0);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return url;
	}

	/**
	 * Returns the parameters with no leading separator, and the URL methods concatenate it
	 * straight onto the base address. Example: query "java", a city set, no coordinates, no filter
	 * model, offset 40 and limit 20 give query=java&city=(encoded city)&offset=40&limit=20.
	 */
	public static String getFilterPara(String query, AppInfoModel mAppInfoModel, FilterSearchInfoModel mFilterSearchInfoModel, int offset, int limit) {
		try {
			// The query key is always written first, with a null query sent as an empty value, so
			// every later parameter can begin with &.
			String para = "";

			// query
			para += "query=" + Utility.urlEncode(query == null ? "" : query);
			// 定位信息做为接口的传输参数
			if (mAppInfoModel != null) {
				// City is skipped when null or empty. Coordinates are added only when a point
				// exists, independently of the city.
				if (!TextUtils.isEmpty(mAppInfoModel.city))
					para += "&city=" + Utility.urlEncode(mAppInfoModel.city);
				if (mAppInfoModel.latLonPoint != null) {
					para += "&lat=" + mAppInfoModel.latLonPoint.getLatitude();
					para += "&lon=" + mAppInfoModel.latLonPoint.getLongitude();
				}
			}

			// The type, area and interview filters are each skipped when the item is null, its
			// title is empty, or its title equals the fixed string compared case-insensitively.
			// The code treats that string as no restriction.
			if (mFilterSearchInfoModel != null) {
				// 工作类型
				if (mFilterSearchInfoModel.jobType != null && !TextUtils.isEmpty(mFilterSearchInfoModel.jobType.title) && !"\u4e0d\u9650".equalsIgnoreCase(mFilterSearchInfoModel.jobType.title))
					para += "&category=" + Utility.urlEncode(mFilterSearchInfoModel.jobType.title);
				// 城区
				if (mFilterSearchInfoModel.jobArea != null && !TextUtils.isEmpty(mFilterSearchInfoModel.jobArea.title) && !"\u4e0d\u9650".equalsIgnoreCase(mFilterSearchInfoModel.jobArea.title)) {
					para += "&area=" + Utility.urlEncode(mFilterSearchInfoModel.jobArea.title);
				}
				// 面试时间-dates-毫秒时间戳
				if (mFilterSearchInfoModel.interview != null && !TextUtils.isEmpty(mFilterSearchInfoModel.interview.title) && !"\u4e0d\u9650".equalsIgnoreCase(mFilterSearchInfoModel.interview.title)) {
					// Interview date is sent as epoch milliseconds: the current time shifted by
					// position minus one days. Position 1 gives now, and position 3 gives now plus
					// two days.
					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());
					calendar.add(Calendar.DAY_OF_WEEK, mFilterSearchInfoModel.interview.position - 1);
					para += "&dates=" + calendar.getTimeInMillis();
				}
				// 排序
				if (mFilterSearchInfoModel.sort != null && !TextUtils.isEmpty(mFilterSearchInfoModel.sort.title)) {
					// Only these three exact sort titles add a parameter; any other title adds
					// nothing.
					if ("\u6708\u85aa\u4ece\u9ad8\u5230\u4f4e".equals(mFilterSearchInfoModel.sort.title)) {
						para += "&orderbysalary=-1";
					} else if ("\u8ddd\u79bb\u6700\u8fd1".equals(mFilterSearchInfoModel.sort.title)) {
						para += "&orderByDist=1";
					} else if ("\u516c\u53f8\u89c4\u6a21\u4ece\u5927\u5230\u5c0f".equals(mFilterSearchInfoModel.sort.title)) {
						para += "&orderByCompany=-1";
					}
				}
				// 直招会
				para += "&isFaired=" + mFilterSearchInfoModel.isLivingRecruitment;
			}
			// limit
			if (limit > 0) {
				// Paging is sent only when limit is positive. With limit 0, as from
				// getShowFeedbackURL, offset is omitted too, even when it is non-zero.
				para += "&offset=" + offset;
				para += "&limit=" + limit;
			}
			return para;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Reached only when an exception interrupts building, so a partly built string is never
		// returned.
		return "";
	}
}
