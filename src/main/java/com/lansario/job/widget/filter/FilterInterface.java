/*
 * Contract for the filter panels and their listeners: construction calls prepareData,
 * bindRootView, then setUpView, and showView and dismissView toggle the panel. Each nested
 * selection callback hands the host the chosen row's text and its list position, and
 * OnCloseContentWindow is called on every row click.
 */
package com.lansario.job.widget.filter;

import android.view.View;

public interface FilterInterface {

	public View bindRootView();

	public void prepareData();

	public void setUpView();

	public void showView();

	public void dismissView();

	/**
	 * 岗位类型选择
	 */
	public interface OnJobTypeSelected {
		public void onJobTypeSelected(String selectedJobType, int position);
	}

	/**
	 * 面试时间处理
	 */

	public interface OnInterviewTimeSelected {
		public void onInterviewTimeSelected(String selectedDate, int position);
	}

	/**
	 * 地区选择
	 */
	public interface OnAreaSelected {
		public void onAreaSelected(String provinceCityArea, int position);
	}

	/**
	 * 面试排序选择
	 */
	public interface OnSortSelected {
		public void onSortSelected(String sortType, int position);
	}

	public interface OnCloseContentWindow {
		public void closeWindow();
	}
}
