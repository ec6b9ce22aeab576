/*
 * Lists the districts of the city held in the passed-in resume model, and returns the chosen
 * district by posting the updated model on the EventBus and finishing. The districts are found by
 * scanning the province and city tree in RRApplication.areaBaseModel for a city whose name equals
 * the model's city. If a city is given but yields no districts, the model is posted at once with
 * an empty district and the page closes.
 */
package com.lansario.job.app;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.standard.AreaModelCountry;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class CityAreaListActivity extends BaseActivity {
	private TextView tvTitle;
	private ListView lvList;
	private MyResumeModel resumeModel;
	private List<AreaModelCountry> lisDistrict = new ArrayList<AreaModelCountry>();

	/**
	 * A null model is replaced with a new one, so the extra is always present.
	 */
	public static Intent getIntent(Activity activity, MyResumeModel model) {

		if (model == null) {
			model = new MyResumeModel();
		}

		Intent myIntent = new Intent(activity, CityAreaListActivity.class);
		myIntent.putExtra("EXTRA_Model_ResumeModel", model);

		return myIntent;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_area_list);

		initExtra();
		initLayout();
		initListener();
		setMyAppTitle();
		initData();
	}

	// 初始化变量
	private void initExtra() {
		// A missing or unreadable extra also falls back to an empty model, so later code never
		// sees a null resumeModel.
		resumeModel = UtilitySecurity.getExtrasSerializable(getIntent(),
				"EXTRA_Model_ResumeModel", MyResumeModel.class);

		if (resumeModel == null) {
			resumeModel = new MyResumeModel();
		}
	}

	// 初始化布局组件
	private void initLayout() {
		tvTitle = (TextView) findViewById(R.id.tvTitle);
		lvList = (ListView) findViewById(R.id.lvList);
	}

	// 初始化监听器
	private void initListener() {
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					backInfo(lisDistrict.get(position).n);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	// 设置主标题及其他动作
	private void setMyAppTitle() {
		MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, true, false, false);// appTitle正常显示的控件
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

	// 数据初始化
	private void initData() {

		if (!TextUtils.isEmpty(resumeModel.city)) {
			// The title adds 市 unless the name already contains it: "杭州" shows as "杭州市", while
			// "杭州市" is left as it is.
			if (resumeModel.city.indexOf("市") != -1) {
				tvTitle.setText(resumeModel.city);
			} else {
				tvTitle.setText(resumeModel.city + "市");
			}

		}

		// initAreaList may already have posted the result and called finish before the adapter is
		// attached.
		initAreaList();
		lvList.setAdapter(new CityAdapter());
	}

	private void initAreaList() {

		try {

			if (!TextUtils.isEmpty(resumeModel.city)) {
				int provinceCounts = RRApplication.areaBaseModel.c.size();
				for (int i = 0; i < provinceCounts; i++) {
					int cityCounts = RRApplication.areaBaseModel.c.get(i).c
							.size();

					// The break only leaves the city loop, so scanning continues through the
					// remaining provinces, and a later city with the same name would replace the
					// list.
					for (int j = 0; j < cityCounts; j++) {
						if (RRApplication.areaBaseModel.c.get(i).c.get(j).n
								.equals(resumeModel.city)) {
							lisDistrict.clear();
							lisDistrict.addAll(RRApplication.areaBaseModel.c.get(i)
									.c.get(j).c);
							break;

						}
					}
				}

				if (lisDistrict.size() == 0) { // 无后级列表，返回上级列表
					backInfo("");
				}

			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Posts the whole resume model with its district set, so subscribers receive a MyResumeModel
	 * rather than a plain string. Any exception is only printed, and the page stays open.
	 */
	private void backInfo(String mCityName) {
		try {
			resumeModel.district = mCityName;
			EventBus.getDefault().post(resumeModel);
			finish();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	class CityAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			if (lisDistrict == null) {
				return 0;
			} else {
				return lisDistrict.size();
			}
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A single holder field is shared by all rows and is reassigned on every getView call.
		 */
		ViewHolder viewHolder = null;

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
			viewHolder.tvName.setText(lisDistrict.get(position).n);
			// Every row gets the same fixed text color, whether the view is new or reused.
			viewHolder.tvName.setTextColor(Color.parseColor("#333333"));
			return convertView;
		}

		class ViewHolder {
			TextView tvName;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

	}

}
