/*
 * Shows the recommendation categories fetched from the server in a grid and lets the user pick at
 * most two of them. initData requests the list, and setResponse parses it and pre-marks categories
 * already in FindJobActivity.lisRecommendSetting. The grid's click listener then edits lisSelect,
 * which the adapter reads to draw the marks. Submitting copies lisSelect into that shared static
 * list and, for logged-in users, first sends it to the server; it then records, broadcasts and
 * stores the choice and closes after a second. isLoading blocks overlapping requests, and isBack
 * decides whether the screen may be left with nothing selected.
 */
package com.lansario.job.app;

import android.database.DataSetObserver;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.eventbus.onSelectRecommendSettingChangeEvent;
import com.lansario.job.model.httpinterface.recommendSettingResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RecommendSettingActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Intent extra key, defaulting to true; when the extra is false, the first-use info panel is
	 * shown and back is refused until something is selected.
	 */
	public final static String RecommendSettingActivity_IsBack_FLAG = "RecommendSettingActivity_IsBack_FLAG";

	// 初始化变量
	boolean isBack = true;
	/**
	 * True from a request's onStart until its onFinish; while it is set, initData and submitSelect
	 * do nothing, and onBackPressed cancels the request instead of closing.
	 */
	boolean isLoading = false;
	/**
	 * Becomes false on any selection toggle, after which the title back button asks for
	 * confirmation instead of leaving.
	 */
	boolean isSave = true;

	// 声明控件
	GridView gvList;
	ScrollView svData;
	LinearLayout llInternetError;

	// 异步加载数据缓存
	PopupWindow popConfirm;
	/**
	 * Parsed server response; the adapter reads its categories list directly, so it must be set
	 * before the adapter is attached.
	 */
	recommendSettingResponseModel res;
	/**
	 * Names of selected categories, matched against each item's label text; the click listener
	 * refuses to add a third entry.
	 */
	List<String> lisSelect = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "推荐设置页";
		setContentView(R.layout.activity_recommend_setting);
		super.onCreate(savedInstanceState);
		// 初始化扩展属性
		initExtra();
		// 初始化布局控件
		initLayout();
		// 初始化监听
		initListener();
		// 加载标题栏
		setMyAppTitle();
		// 加载数据
		initData();
	}

	/** 初始化扩展属性 */
	private void initExtra() {
		// Read before initLayout and setMyAppTitle, because both use isBack.
		isBack = getIntent().getBooleanExtra(
				RecommendSettingActivity_IsBack_FLAG, true);
	}

	/** 初始化布局控件 */
	private void initLayout() {
		gvList = (GridView) findViewById(R.id.gvList);
		svData = (ScrollView) findViewById(R.id.svData);
		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
		findViewById(R.id.llFirstInfo).setVisibility(isBack ? View.GONE : View.VISIBLE);
	}

	/** 初始化监听 */
	private void initListener() {
		gvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, int position,
					long id) {
				TextView tvName = ((TextView) itemView.findViewById(R.id.tvName));
				ImageView ivSelectFlag = ((ImageView) itemView
						.findViewById(R.id.ivSelectFlag));
				// Selection is keyed by the item's label text, so categories with the same name
				// share one entry in lisSelect.
				if (lisSelect.contains(((TextView) itemView.findViewById(R.id.tvName))
						.getText().toString())) {
					ivSelectFlag.setVisibility(View.GONE);
					lisSelect.remove(tvName
							.getText().toString());
					// Deselecting restores the position-based border that getView uses, so the
					// first four cells keep their top edge.
					if (position < 4)
						itemView.setBackgroundResource(R.drawable.border_top_right_bottom_line);
					else
						itemView.setBackgroundResource(R.drawable.border_bottom_right_line);
					isSave = false;
				} else if (lisSelect.size() >= 2) {
					// A third pick is refused with a warning; the user must remove a selected item
					// first.
					CustomToast.makeTextWarn("您已经选中两个了！","");
				} else {
					// Uses the same highlighted border that getView applies to selected items.
					itemView.setBackgroundResource(R.drawable.border_bottom_right_select_line);
					isSave = false;
					ivSelectFlag.setVisibility(View.VISIBLE);
					lisSelect.add(tvName
							.getText().toString());
				}
			}
		});
		llInternetError.setOnClickListener(this);
	}

	/** 初始化数据 */
	private void initData() {
		// Skips the request while another one is running, so retries from the error view cannot
		// overlap.
		if (!isLoading) {
			String url = Constant.GET_URL_GET_RecommendSetting();
			mHttpClient.HttpGet(url, new HttpRequestInterFace() {
				@Override
				public void onStart() {
					isLoading = true;
					getStatusTip().showProgress();
					// Hides both the content view and the error view until the response decides
					// which one to show.
					resetVisibility(svData, View.GONE);
					resetVisibility(llInternetError, View.GONE);
				}

				@Override
				public void onResponse(String response) {
					if (UtilityData.CheckResponseString(
							response))
						try {
							// An exception thrown while applying the response, such as from a
							// missing data field, lands in the catch and switches to the error
							// view.
							setResponse(response);
						} catch (Exception e) {
							CustomToast.makeTextError(
									getString(R.string.info_loaddata_error),"");
							resetVisibility(svData, View.GONE);
							resetVisibility(llInternetError, View.VISIBLE);
						}
				}

				@Override
				public void onFinish() {
					isLoading = false;
					getStatusTip().hideProgress();
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					getStatusTip().hideProgress();
					CustomToast.makeTextError(
							getString(R.string.info_loaddata_error),"");
					resetVisibility(svData, View.GONE);
					resetVisibility(llInternetError, View.VISIBLE);
				}
			});
		}
	}

	/** 提交修改 */
	private void submitSelect() {
		if (!isLoading) {
			// The shared static list is overwritten before any request, so it holds the new picks
			// even if the server call below fails.
			FindJobActivity.lisRecommendSetting.clear();
			FindJobActivity.lisRecommendSetting.addAll(lisSelect);
			// Users who are not logged in skip the server and only save locally.
			if (!RRApplication.getUserInfo().isLogin) {
				submitRecommentSetting();
			} else {
				// The request URL is built from Utility.getStrCategories() rather than from
				// lisSelect.
				String url = String.format(Constant.GET_URL_SET_RecommendSetting(),
						Utility.getStrCategories());
				mHttpClient.HttpGet(url, new HttpRequestInterFace() {

					@Override
					public void onStart() {
						isLoading = true;
						getStatusTip().showProgress(true);
					}

					@Override
					public void onResponse(String response) {
						if (UtilityData.CheckResponseString(
								response)) {
							try {
								// The local save, event and close happen only after the response
								// passes CheckResponseString.
								submitRecommentSetting();
							} catch (Exception e) {
								CustomToast.makeTextError(
										getString(R.string.info_loaddata_error),"");
							}
						}
					}

					@Override
					public void onFinish() {
						isLoading = false;
						getStatusTip().hideProgress();
					}

					@Override
					public void onErrorResponse(VolleyError error) {
						getStatusTip().hideProgress();
						CustomToast.makeTextError(
								getString(R.string.info_loaddata_error),"");
					}
				});
			}
		}
	}

	/** 设置服务器数据 */
	private void setResponse(String response) {
		try {
			res = mHttpClient.GetGsonInstance().fromJson(response,
					recommendSettingResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextWarn(getString(R.string.info_json_error),"");
			return;
		}
		// On a null response or an empty category list, nothing changes: the content view stays
		// hidden from onStart and no adapter is set.
		if (res == null
				|| res.data.categories == null 
				|| res.data.categories.size() == 0) {
		} else {
			int counts = res.data.categories.size();
			for (int i = 0; i < counts; i++) {
				// Categories already in the shared list start selected; for example, with the
				// shared list holding A and categories A, B and C, lisSelect becomes [A].
				if (FindJobActivity.lisRecommendSetting.contains(res.data.categories.get(i).name))
					lisSelect.add(res.data.categories.get(i).name);
			}
			svData.setVisibility(View.VISIBLE);
			llInternetError.setVisibility(View.GONE);
			// The adapter is attached only after lisSelect is filled, so the first drawing already
			// shows the marks.
			gvList.setAdapter(new mAdapter());
		}
	}

	/** 加载标题栏 */
	private void setMyAppTitle() {
		// 设置标题
		MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_RecommendSettingActivity));
		// 是否显示返回按钮
		myNewAppTitle.initViewsVisible(isBack, true, false, true);
		// 设置监听
		// 返回
		myNewAppTitle
				.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
					@Override
					public void onLeftButtonClick(View v) {
						// An unchanged selection leaves directly; after any toggle, the user is
						// asked whether to discard the changes.
						if (isSave) {
							onBackPressed();
						} else {
							showSaveDialog();
						}
					}
				});
		myNewAppTitle.setRightTitle("选好了");
		myNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
							@Override
							public void OnRightButtonClick(View v) {
								// Quick repeated taps are ignored so that submitSelect is not
								// started twice.
								if (!Utility.isFastDoubleClick())
									submitSelect();
							}
						});
	}

	private void submitRecommentSetting() {
		HashMap<String, String> map = new HashMap<String, String>();
		// Builds the event map from the first two picks: [A, B] gives first=A and second=B, [A]
		// gives only first=A, and an empty list gives only second=none.
		if (lisSelect.size() == 0) {
			map.put("second", "none");
		}
		if (lisSelect.size() > 0) {
			map.put("first", lisSelect.get(0));
		}
		if (lisSelect.size() > 1) {
			map.put("second", lisSelect.get(1));
		}
		sendUMEvent("recommwordset", map);
		onSelectRecommendSettingChangeEvent eventModel = new onSelectRecommendSettingChangeEvent();
		EventBus.getDefault().post(eventModel);
		EditSharedPreferences.setRecommendSetting(lisSelect);
		CustomToast.makeTextSucess(getApplicationContext(), "设置成功","");
		// Finishing waits 1000 ms after the success toast is shown.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				finish();
			}
		}, 1000);
	}

	@Override
	public void onBackPressed() {
		// A back press during a request cancels it and shows the error view instead of leaving, so
		// the user can retry.
		if (isLoading) {
			isLoading = false;
			getStatusTip().hideProgress();
			mHttpClient.StopHttpRequest();
			setDataStyle(PublicEnum.LoadType.LoadFailure);
		} else {
			// On the first-use screen, the user cannot leave with no category chosen.
			if (!isBack) {
				if (lisSelect.size() == 0) {
					CustomToast.makeTextWarn("至少选择一个推荐设置！","");
					return;
				}
			}
			finish();
		}
	}

	// 列表数据适配器
	class mAdapter extends BaseAdapter {
		/**
		 * These fields hold only the views from the most recent getView call.
		 */
		ImageView ivSelectFlag, ivBg;
		TextView tvName;
		View view;
		RelativeLayout rlLayer;

		@Override
		public int getCount() {
			// Relies on res being set; setResponse attaches the adapter only when categories is
			// non-empty.
			return res.data.categories.size();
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
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are ignored rather than passed to the base class.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A fresh item view is inflated on every call and convertView is never reused, so no
			// state carries over from a recycled view.
			view = View.inflate(RRApplication.getAppContext(),
					R.layout.view_recommendsetting_item, null);
			// The minimum height is a quarter of the screen width.
			view.setMinimumHeight(Utility.screenWidth / 4);
			tvName = (TextView) view.findViewById(R.id.tvName);
			ivBg = (ImageView) view.findViewById(R.id.ivBg);
			ivSelectFlag = ((ImageView) view.findViewById(R.id.ivSelectFlag));
			rlLayer = (RelativeLayout) view.findViewById(R.id.rlLayer);
			tvName.setText(res.data.categories.get(position).name);
			UtilityImage.setClassTypeImage(ivBg, res.data.categories.get(position).icon);
			// The first four positions get a border with a top edge; later positions get only the
			// bottom and right edges.
			if (position < 4) 
				rlLayer.setBackgroundResource(R.drawable.border_top_right_bottom_line);
			else
				rlLayer.setBackgroundResource(R.drawable.border_bottom_right_line);

			// Marks come from the current selection in lisSelect.
			if (lisSelect.contains(res.data.categories.get(position).name)) {
				ivSelectFlag.setVisibility(View.VISIBLE);
				rlLayer.setBackgroundResource(R.drawable.border_bottom_right_select_line);
			} else {
				ivSelectFlag.setVisibility(View.GONE);
			}
			// 如果有图标就设置图标;
			if (!TextUtils
					.isEmpty(res.data.categories.get(position).icon)) {
				UtilityImage.setClassTypeImage(ivBg, res.data.categories.get(position));
			} else {
				ivBg.setImageResource(GoodJobActivity.arrPresetClasstypeIcon[position]);
			}
			return view;
		}
	}

	/** 根据加载状态设置视图 **/
	@Override
	public void setDataStyle(PublicEnum.LoadType type) {
		// Loading only hides the error view; failure and empty both show the error view, and
		// clicking it retries initData.
		switch (type) {
		case Loading:
			resetVisibility(llInternetError, View.GONE);
			break;
		case LoadSucess:
			resetVisibility(svData, View.VISIBLE);
			resetVisibility(llInternetError, View.GONE);
			break;
		case LoadFailure:
		case LoadEmpty:
			resetVisibility(svData, View.GONE);
			resetVisibility(llInternetError, View.VISIBLE);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Fast double clicks are dropped; only the error view is handled here, and clicking it
		// reloads the data.
		if (!Utility.isFastDoubleClick()) {
			switch ((v.getId())) {
			case R.id.llInternetError:
				initData();
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Shown when leaving with unsaved toggles; the left button goes through onBackPressed, so the
	 * loading and first-use rules still apply, and the right button does nothing here.
	 */
	public void showSaveDialog() {
		UtilityAlertDialog.showViewTwoButton(this,
				"内容没有保存，确定要放弃编辑么？", "放弃", "继续",
				new UtilityAlertDialog.showViewTwoButtonListener() {
					@Override
					public void onRightButtonOnclick() {
					}

					@Override
					public void onLeftButtonOnclick() {
						onBackPressed();
					}
				});
	}
}
