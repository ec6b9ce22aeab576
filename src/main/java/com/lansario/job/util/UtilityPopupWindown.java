/*
 * Shows a full-screen popup anchored at the bottom, with three linked wheels for picking a
 * province, city and district from RRApplication.provinceBaseModel, then reports the chosen names
 * through selectWorkLocationListener. openSelectWorkLocation builds the popup and fills each wheel
 * with names from the format*List helpers. initWheelView and setWheelViewInitItem then move the
 * wheels to a starting value parsed from a dash-separated string. Changing an upper wheel rebuilds
 * the adapters of the wheels below it. The static mActivity is set only while setup runs, so
 * setWheelViewInitItem works only when called from within openSelectWorkLocation.
 */
package com.lansario.job.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.standard.AreaModelCity;
import com.lansario.job.model.standard.AreaModelCountry;
import com.lansario.job.model.standard.AreaModelProvince;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class UtilityPopupWindown {

	/**
	 * 选择工作的区域
	 * 
	 * @param activity
	 *            当前页面
	 * @param layoutId
	 *            页面的主体布局
	 * @param content
	 *            初始选中的区域，以"-"分隔
	 * @param title
	 *            标题
	 * @param selectWorkLocationListener
	 *            确定按钮的点击事件
	 */
	public static void openSelectWorkLocation(final Activity activity, int layoutId, final String content, String title, final selectWorkLocationListener selectWorkLocationListener) {
		// Kept static because setWheelViewInitItem builds adapters without an activity parameter.
		// It holds the caller only while the selector is being set up.
		mActivity = activity;
		try {
			View popupView = View.inflate(activity, R.layout.view_pop_position_customization_select_worklocation, null);
			final WheelView province = (WheelView) popupView.findViewById(R.id.province);
			final WheelView city = (WheelView) popupView.findViewById(R.id.city);
			final WheelView district = (WheelView) popupView.findViewById(R.id.district);

			TextView tvOK = (TextView) popupView.findViewById(R.id.tvOk);
			TextView tvTitle = (TextView) popupView.findViewById(R.id.tvTitle);
			TextView tvCancel = (TextView) popupView.findViewById(R.id.tvCancel);
			View viewClose = popupView.findViewById(R.id.viewCloseSld);

			tvTitle.setText(title);
			final PopupWindow mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setAnimationStyle(R.style.PopupSelectorAnimation);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
			// Without area data the method returns before showing anything, and the finally block
			// still clears mActivity.
			if (RRApplication.provinceBaseModel == null || RRApplication.provinceBaseModel.c == null) {
				return;
			}

			// The popup is shown only after the data check above passes.
			View rootView = activity.getWindow().getDecorView();
			mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mPopupWindow.update();

			// Each wheel starts from the list found under the current index of the wheel above it.
			// The listeners and the OK handler walk the same chain of c lists.
			province.setViewAdapter(new mWheelViewAdapter(activity, formatProvinceList(RRApplication.provinceBaseModel.c)));
			city.setViewAdapter(new mWheelViewAdapter(activity, formatCityList(RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c)));
			district.setViewAdapter(new mWheelViewAdapter(activity, formatDistrctList(RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c.get(city.getCurrentItem()).c)));

			// 初始化选中值
			initWheelView(content, province, city, district);

			// 监听器
			province.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// A province change resets the city wheel to 0 before swapping its adapter,
					// then rebuilds the district wheel from that first city. If the new province's
					// c list is empty, get throws and the catch leaves the district adapter
					// unchanged.
					try {
						city.setCurrentItem(0);
						city.setViewAdapter(new mWheelViewAdapter(activity, formatCityList(RRApplication.provinceBaseModel.c.get(newValue).c)));
						district.setCurrentItem(0);
						district.setViewAdapter(new mWheelViewAdapter(activity, formatDistrctList(RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c.get(city.getCurrentItem()).c)));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
			city.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					// A city change only resets and rebuilds the district wheel, taking the city
					// index from newValue rather than from the city wheel.
					try {
						district.setCurrentItem(0);
						district.setViewAdapter(new mWheelViewAdapter(activity, formatDistrctList(RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c.get(newValue).c)));
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});

			viewClose.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow.isShowing())
						mPopupWindow.dismiss();
				}
			});

			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mPopupWindow.isShowing())
						mPopupWindow.dismiss();
				}
			});

			tvOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Dismisses first, then reads the current wheel positions. City and district
					// stay empty strings when the selected entry's c list is empty, and any
					// exception skips the listener call entirely.
					if (mPopupWindow.isShowing()) {
						mPopupWindow.dismiss();
					}
					try {
						// 结果的操作
						String mProvince = RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).n;
						String mCity = "";
						if (RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c.size() > 0)
							mCity = RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c.get(city.getCurrentItem()).n;
						String mDistrict = "";
						if (RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c.size() > 0
								&& RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c.get(city.getCurrentItem()).c.size() > 0)
							mDistrict = RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c.get(city.getCurrentItem()).c.get(district.getCurrentItem()).n;
						selectWorkLocationListener.clickOkListener(mProvince, mCity, mDistrict);
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// Runs as soon as setup returns, before any listener fires, so the listeners use the
			// captured activity and never mActivity.
			mActivity = null;
		}
	}

	/**
	 * Set and cleared only by openSelectWorkLocation, and null outside that call.
	 */
	static Activity mActivity;

	/**
	 * Implemented by callers to receive the names picked when OK is pressed.
	 */
	public interface selectWorkLocationListener {
		/**
		 * 确定按钮的点击事件，返回选中的省、市、区
		 */
		public void clickOkListener(String province, String city, String district);
	}

	/**
	 * Accepts two or three dash-separated parts; any other count, or empty content, leaves the
	 * wheels where they are. With two parts, a first part matching one of the four fixed names is
	 * used as both province and city, and the second part becomes the district. Otherwise the two
	 * parts are province and city, and the district wheel starts at 0. Example: "X-Y-Z" selects
	 * province X, city Y and district Z.
	 */
	private static void initWheelView(String content, WheelView province, WheelView city, WheelView district) {
		if (!TextUtils.isEmpty(content)) {
			try {
				String[] arrays = content.split("-");
				if (arrays.length == 2) {
					String mProvince = "";
					String mCity = "";
					String mDistrict = "";
					// 直辖市：省和市相同，第二段为区
					if ("\u5317\u4eac".equals(arrays[0]) || "\u4e0a\u6d77".equals(arrays[0]) || "\u91cd\u5e86".equals(arrays[0]) || "\u5929\u6d25".equals(arrays[0])) {
						mProvince = arrays[0];
						mCity = arrays[0];
						mDistrict = arrays[1];
					} else {
						mProvince = arrays[0];
						mCity = arrays[1];
					}
					setWheelViewInitItem(mProvince, province, mCity, city, mDistrict, district);
				} else if (arrays.length == 3) {
					String mProvince = arrays[0];
					String mCity = arrays[1];
					String mDistrict = arrays[2];
					setWheelViewInitItem(mProvince, province, mCity, city, mDistrict, district);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	private static void setWheelViewInitItem(String sProvince, WheelView province, String sCity, WheelView city, String sDistrict, WheelView district) {
		// Needs both a province and a city name. The city adapter is rebuilt before its item is
		// set because the province wheel has just moved and the old city list belongs to the
		// previous province. A name not found gives indexOf's -1, which is passed straight to
		// setCurrentItem.
		if (!TextUtils.isEmpty(sProvince) && !TextUtils.isEmpty(sCity)) {

			province.setCurrentItem(formatProvinceList(RRApplication.provinceBaseModel.c).indexOf(sProvince));

			city.setViewAdapter(new mWheelViewAdapter(mActivity, formatCityList(RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c)));
			city.setCurrentItem(formatCityList(RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c).indexOf(sCity));

			// With no district name, the district wheel is rebuilt for the chosen city and set to
			// its first item.
			if (!TextUtils.isEmpty(sDistrict)) {
				district.setViewAdapter(new mWheelViewAdapter(mActivity, formatDistrctList(RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c.get(city.getCurrentItem()).c)));
				district.setCurrentItem(formatDistrctList(RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c.get(city.getCurrentItem()).c).indexOf(sDistrict));
			} else {
				district.setViewAdapter(new mWheelViewAdapter(mActivity, formatDistrctList(RRApplication.provinceBaseModel.c.get(province.getCurrentItem()).c.get(city.getCurrentItem()).c)));
				district.setCurrentItem(0);
			}
		}
	}

	/**
	 * 格式化成 List<String>
	 */
	public static List<String> formatProvinceList(List<AreaModelProvince> provinceList) {
		// A null or empty input gives a new empty list. Otherwise the names keep the input order,
		// so a wheel index equals the index in the source list.
		List<String> list = new ArrayList<String>();
		if (provinceList != null && provinceList.size() != 0) {
			for (int i = 0; i < provinceList.size(); i++) {
				list.add(provinceList.get(i).n);
			}
		}
		return list;
	}

	public static List<String> formatCityList(List<AreaModelCity> cityList) {
		// Follows the same rule as formatProvinceList: empty output for null or empty input,
		// otherwise source order is kept.
		List<String> list = new ArrayList<String>();
		if (cityList != null && cityList.size() != 0) {
			for (int i = 0; i < cityList.size(); i++) {
				list.add(cityList.get(i).n);
			}
		}
		return list;
	}

	public static List<String> formatDistrctList(List<AreaModelCountry> distrctList) {
		List<String> list = new ArrayList<String>();
		if (distrctList != null && distrctList.size() != 0) {
			for (int i = 0; i < distrctList.size(); i++) {
				list.add(distrctList.get(i).n);
			}
		}
		return list;
	}

	/**
	 * Wheel adapter that inflates R.layout.wheelview_adapter and puts each string into
	 * R.id.mwheel_text. It keeps a reference to the list it is given, so the item count and texts
	 * follow that list.
	 */
	static class mWheelViewAdapter extends AbstractWheelTextAdapter {
		List<String> list;

		protected mWheelViewAdapter(Context context, List<String> list) {
			super(context, R.layout.wheelview_adapter, NO_RESOURCE);
			setItemTextResource(R.id.mwheel_text);
			this.list = list;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}

		@Override
		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);
		}
	}
}
