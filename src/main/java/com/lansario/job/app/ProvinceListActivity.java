/*
 * Shows the provinces read from a bundled address JSON asset and records the chosen one on a
 * resume model passed in by the caller. onCreate reads the model from the intent, wires the list,
 * then parses the asset into addrInfoModel. Both the adapter and the click handler index
 * addrInfoModel by list position. A tap writes the province onto the model, opens the city/area
 * picker when the province has children, and closes this page in every case.
 */
package com.lansario.job.app;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lansario.job.R;
import com.lansario.job.model.httpinterface.AddrInfoResponseModel;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.util.Utility;
import com.lansario.job.widget.MyAppTitle;

// 页面名称：选择省份界面
public class ProvinceListActivity extends Activity {

	// 列表
	private ListView lvList;

	// 地址资料
	private AddrInfoResponseModel addrInfoModel;
	private MyResumeModel resumeModel;
	private final String fileName = "addrinfo.json";

	// 传递页面数据方法
	public static Intent getIntent(Activity context, MyResumeModel resumeModel) {

		// This is a static overload with arguments. The no-argument getIntent() called in
		// initExtra is Activity's own method, which returns the launching intent.
		Intent intent = new Intent(context, ProvinceListActivity.class);
		intent.putExtra("EXTRA_Model_ResumeModel", resumeModel);
		return intent;
	}

	// 页面启动方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_province_list);
		initExtra();
		initLayout();
		initListener();
		setMyAppTitle();
		initData();
	}

	// 初始化传递页面参数
	private void initExtra() {
		// If the intent has no extras, or the extra is not a MyResumeModel, the exception is
		// caught and an empty model is used instead.
		try {
			resumeModel = (MyResumeModel) getIntent().getExtras()
					.getSerializable("EXTRA_Model_ResumeModel");
		} catch (Exception ex) {
			ex.printStackTrace();
			resumeModel = new MyResumeModel();
		}
	}

	// 初始化控件
	private void initLayout() {
		lvList = (ListView) findViewById(R.id.lvList);
	}

	// 设置界面监听
	private void initListener() {
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			// Click positions map one-to-one to addrInfoModel.children because the adapter draws
			// rows in that order. A province with zero children matches neither branch, so the
			// page just closes with only the province set.
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 设置省份信息
				resumeModel.province = addrInfoModel.children.get(position).name;
				// 如果则省份下显示不只一个城市 就 跳转到城市选择界面
				if (addrInfoModel.children.get(position).children.size() > 1) {
					Intent intent = CityAreaListActivity.getIntent(
							ProvinceListActivity.this, resumeModel);
					startActivity(intent);
				}
				// 如果则省份下只有一个城市 就 跳转到县城选择界面
				else if (addrInfoModel.children.get(position).children.size() == 1) {
					// 设置城市信息
					resumeModel.city = addrInfoModel.children.get(position).name;
					// For a single-city province, the city is set to the province's own name
					// before the picker opens.
					Intent intent = CityAreaListActivity.getIntent(
							ProvinceListActivity.this, resumeModel);
					startActivity(intent);
				}
				// 直接关闭选择省份界面
				ProvinceListActivity.this.finish();
			}
		});
	}

	// 加载展示数据
	private void initData() {
		try {
			// If the asset can't be read or parsed, addrInfoModel stays null and getCount reports
			// zero, so the list shows empty instead of crashing.
			addrInfoModel = new Gson().fromJson(Utility.readFromAssets(this,
					fileName), com.lansario.job.model.httpinterface.AddrInfoResponseModel.class);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// The adapter is set after parsing, so its first getCount already sees the loaded data.
		lvList.setAdapter(new ProvinceAdapter());
	}

	/**
	 * 设置AppTitle校标题
	 */
	private void setMyAppTitle() {
		MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, true, false, false);
		mNewAppTitle
				.setAppTitle(getString(R.string.toptitle_tool_ProvinceListActivity));

		mNewAppTitle
				.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
					@Override
					public void onLeftButtonClick(View v) {
						onBackPressed();
					}
				});
	}

	// 适配器
	class ProvinceAdapter extends BaseAdapter {

		/**
		 * This field holds only the holder of the row being bound; each row keeps its own holder
		 * in its view tag.
		 */
		ViewHolder viewHolder = null;

		// 获取总个数
		@Override
		public int getCount() {
			return addrInfoModel == null || addrInfoModel.children == null ? 0
					: addrInfoModel.children.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.view_select_area_item, null);
				viewHolder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.tvName
					.setText(addrInfoModel.children.get(position).name);
			// The colour is reset on every bind, so a recycled row always gets the same text
			// colour.
			viewHolder.tvName.setTextColor(Color.parseColor("#333333"));
			return convertView;
		}

		// 列表项视图缓存
		class ViewHolder {
			TextView tvName;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is skipped rather than passed on to the base class.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}
}
