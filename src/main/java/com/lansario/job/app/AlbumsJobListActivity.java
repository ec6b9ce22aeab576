/*
 * Shows the jobs of one album, fetched over HTTP using the album id and the device's location, in
 * an animated list where tapping a row opens that job's detail page. onCreate reads the album id,
 * wires the views and listeners, and registers for status events; then initData builds the adapter
 * and starts loadData. The request callbacks, back-key handling and setDataStyle share isLoading
 * and switch between the list, a retry view and an empty view. Posted application-status events
 * update matching entries in mJobs, the list that both the adapter and the click handler read.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.nhaarman.listviewanimations.swinginadapters.prepared.ScaleInAnimationAdapter;
import com.nhaarman.listviewanimations.swinginadapters.prepared.SwingBottomInAnimationAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.httpinterface.officeListResponseModel;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.OfficeItem;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 合集详细页-JOB列表页
 * 
 */
public class AlbumsJobListActivity extends BaseActivity {

	private PullToRefreshListView src_list;
	private List<officeItemModel> mJobs;
	private jobListAdapter mAdapter;
	private View viewFood;
	private LinearLayout llInternetError, llEmpty;

	/**
	 * Set in onStart and cleared in onFinish or by onBackPressed; it decides whether back cancels
	 * the request or leaves the page.
	 */
	private boolean isLoading = false; // 是否正在联网
	private officeListResponseModel res;
	public static final String EXTRA_String_AlbumId = "EXTRA_String_AlbumId";
	/**
	 * Empty until initExtras reads EXTRA_String_AlbumId, and formatted into the request URL by
	 * loadData.
	 */
	private String albumId = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_operationsjob_list);
		pageTitle = getString(R.string.toptitle_tool_AlbumsJobListActivity);
		// initExtras must run before initData, because loadData builds its URL from albumId.
		// initListener must follow initLayout, because it attaches handlers to viewFood and
		// llInternetError.
		initExtras();
		initLayout();
		initListener();
		initEventBus();
		setMyAppTitle();
		initData();
	}

	// 初始化变量
	private void initExtras() {
		albumId = UtilitySecurity.getExtrasString(getIntent(),
				EXTRA_String_AlbumId);
	}

	// 初始化布局组件
	private void initLayout() {
		src_list = (PullToRefreshListView) findViewById(R.id.src_list);
		// Pull gestures are off, but the load callbacks still call onRefreshComplete on this list.
		src_list.setMode(PullToRefreshBase.Mode.DISABLED);

		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
		llEmpty = (LinearLayout) findViewById(R.id.llEmpty);

		// llEmpty背景及提示文字
		resetVisibility(llEmpty.findViewById(R.id.llLoadDown), View.GONE);
		// The footer is added below the job rows with its empty text hidden; its own subscription
		// button is wired in initListener.
		viewFood = View.inflate(getApplicationContext(),
				R.layout.view_list_emptyorfooter, null);
		resetVisibility(viewFood.findViewById(R.id.tvEmpty), View.GONE);
		src_list.getRefreshableView().addFooterView(viewFood);
	}

	// 初始化监听器
	private void initListener() {

		src_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				try {
					Intent myIntent = new Intent(AlbumsJobListActivity.this,
							OfficeInfoActivity.class);
					// The click position is shifted down by one before indexing mJobs, so position
					// 1 opens mJobs.get(0). An out-of-range index lands in the catch below and
					// nothing opens.
					myIntent.putExtra(
							"EXTRA_String_OfficeID",
							mJobs.get(position - 1).id);
					startActivity(myIntent);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		llInternetError.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Retrying sends the same request again; setResponse appends its jobs to mJobs.
				loadData();
			}
		});

		// 职位订阅
		findViewById(R.id.llsubscription).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						// The header and footer subscription buttons differ only in the type value
						// sent with the CustomizeJob event: 6 here and 5 for the footer. Both open
						// PositionCustomization.
						map.put("type", "6");
						sendUMEvent("CustomizeJob", map);
						Intent intent = new Intent(AlbumsJobListActivity.this,
								PositionCustomization.class);
						startActivity(intent);
					}
				});
		viewFood.findViewById(R.id.llsubscription).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("type", "5");
						sendUMEvent("CustomizeJob", map);
						Intent intent = new Intent(AlbumsJobListActivity.this,
								PositionCustomization.class);
						startActivity(intent);
					}
				});

	}

	// 初始化数据
	private void initData() {
		// mJobs and mAdapter must exist before loadData runs, since setResponse adds to one and
		// notifies the other.
		mJobs = new ArrayList<officeItemModel>();
		mAdapter = new jobListAdapter();

		// 设置动画
		ScaleInAnimationAdapter jobAdapter = new ScaleInAnimationAdapter(
				new SwingBottomInAnimationAdapter(mAdapter));
		jobAdapter.setAbsListView(src_list.getRefreshableView());

		src_list.setAdapter(jobAdapter);
		loadData();
	}

	/**
	 * 加载数据
	 */
	private void loadData() {

		// The URL template is filled in order with the album id, latitude and longitude, taken
		// from the static GoodJobActivity.mAppInfoModel.
		String url = String.format(Constant.GET_URL_GET_album(), albumId,
				GoodJobActivity.mAppInfoModel.latLonPoint.getLatitude(),
				GoodJobActivity.mAppInfoModel.latLonPoint.getLongitude());

		mHttpClient.HttpGet(url, new HttpRequestInterFace() {

			@Override
			public void onStart() {
				isLoading = true;
				// The progress tip is shown only when the list is not already showing its own
				// refresh state.
				if (src_list.getState() != PullToRefreshBase.State.REFRESHING) {
					getStatusTip().showProgress(true);
				}

				setDataStyle(PublicEnum.LoadType.Loading);
			}

			@Override
			public void onResponse(String response) {
				// A response that fails this check shows the retry view.
				if (UtilityData.CheckResponseString(response)) {
					try {
						// JSON errors are handled inside setResponse. Any other exception from it,
						// for example a response with no data, shows the retry view here.
						setResponse(response);
					} catch (Exception e) {
						CustomToast
								.makeTextError(R.string.info_loaddata_error);
						setDataStyle(PublicEnum.LoadType.LoadFailure);
					}
				} else {
					setDataStyle(PublicEnum.LoadType.LoadFailure);
				}
			}

			@Override
			public void onFinish() {
				isLoading = false;
				getStatusTip().hideProgress();
				src_list.onRefreshComplete();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				CustomToast.makeTextError(R.string.info_loaddata_error);
				setDataStyle(PublicEnum.LoadType.LoadFailure);
			}

		});

	}

	/**
	 * Parses the body into res. A parse failure shows a toast and returns with the views
	 * unchanged, while onFinish still hides the progress. A non-empty job list is appended and the
	 * adapter is notified.
	 */
	private void setResponse(String response) {
		try {
			res = mHttpClient.GetGsonInstance().fromJson(response,
					officeListResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(R.string.info_json_error);
			return;
		}

		if (res != null) {
			// An empty jobs list selects the empty view; any other list shows the list view.
			setDataStyle(res.data.jobs.isEmpty() ? PublicEnum.LoadType.LoadEmpty
					: PublicEnum.LoadType.LoadSucess);
			mJobs.addAll(res.data.jobs);
			mAdapter.notifyDataSetChanged();
		}
	}

	// 设置主标题
	private void setMyAppTitle() {
		MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		myNewAppTitle.initViewsVisible(true, true, false, false);
		myNewAppTitle
				.setAppTitle(getString(R.string.toptitle_tool_AlbumsJobListActivity));
		myNewAppTitle
				.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

					@Override
					public void onLeftButtonClick(View v) {
						onBackPressed();
					}
				});
	}

	/**
	 * 初始化事件总线
	 */
	private void initEventBus() {
		// Registers by method name, so the public method ProcessStatChangeEvent below receives the
		// posted ProcessStatChangeEvent objects.
		EventBus.getDefault().register(this, "ProcessStatChangeEvent");
	}

	/**
	 * 接收投递状态改变事件
	 */
	public void ProcessStatChangeEvent(ProcessStatChangeEvent eventModel) {

		if (eventModel == null || eventModel.lisOfficeID == null) {
			return;
		}
		if (mJobs.size() == 0 || mJobs == null || mAdapter == null) {
			return;
		}

		try {
			boolean statIsChange = false;
			// Only events whose stat equals "applied", ignoring case, change anything. Each job
			// whose id is in lisOfficeID takes that state, and its applied count string goes up by
			// one, for example "12" becomes "13". A non-numeric count throws, which ends the loop
			// and skips the refresh.
			for (int i = 0; i < mJobs.size(); i++) {
				if (eventModel.lisOfficeID.contains(mJobs.get(i).id)
						&& eventModel.stat.equalsIgnoreCase("applied")) {
					mJobs.get(i).state = eventModel.stat;
					mJobs.get(i).applied = (Integer.parseInt(mJobs.get(i).applied) + 1)
							+ "";
					statIsChange = true;
				}
			}

			if (statIsChange) {
				mAdapter.notifyDataSetChanged();
			}

		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void setDataStyle(PublicEnum.LoadType loadType) {
		// Loading only hides the two overlays and leaves the list's visibility as it was. Each
		// other case shows exactly one of the list, the retry view or the empty view.
		switch (loadType) {

		case Loading:

			resetVisibility(llInternetError, View.GONE);
			resetVisibility(llEmpty, View.GONE);

			break;

		case LoadSucess:

			resetVisibility(src_list, View.VISIBLE);

			resetVisibility(llInternetError, View.GONE);
			resetVisibility(llEmpty, View.GONE);

			break;

		case LoadFailure:

			// The failure case also stops the progress indicators itself, because onBackPressed
			// and the error callbacks can reach it outside onFinish.
			getStatusTip().hideProgress();
			src_list.onRefreshComplete();

			resetVisibility(src_list, View.GONE);

			resetVisibility(llInternetError, View.VISIBLE);
			resetVisibility(llEmpty, View.GONE);

			break;

		case LoadEmpty:

			resetVisibility(src_list, View.GONE);

			resetVisibility(llInternetError, View.GONE);
			resetVisibility(llEmpty, View.VISIBLE);

			break;
		}
	}

	@Override
	public void onBackPressed() {
		// While a request is running, the first back press cancels it and shows the retry view.
		// Only a later press leaves the page.
		if (isLoading) {
			isLoading = false;
			getStatusTip().hideProgress();
			src_list.onRefreshComplete();

			mHttpClient.StopHttpRequest();
			setDataStyle(PublicEnum.LoadType.LoadFailure);
		} else {
			super.onBackPressed();
		}

	}

	// 工作列表 适配器
	class jobListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Row count follows mJobs directly. getItem and getItemId return placeholders, so
			// callers must read data from mJobs by position.
			if (mJobs == null || mJobs.size() == 0) {
				return 0;
			} else {
				return mJobs.size();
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

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder mViewHolder;

			if (convertView == null) {

				// Each new row is an OfficeItem held in a tag holder, so a recycled row reuses it
				// and only rebinds the job at this position.
				convertView = new OfficeItem(getApplicationContext()); // 视图重用
				mViewHolder = new viewHolder();
				mViewHolder.mOfficeItem = (OfficeItem) convertView;
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (viewHolder) convertView.getTag();
			}

			if (mViewHolder != null && mViewHolder.mOfficeItem != null) {
				mViewHolder.mOfficeItem.setDataSession(mJobs.get(position),
						position);
			}

			return convertView;
		}

		class viewHolder {
			OfficeItem mOfficeItem;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// Null observers are ignored here, and only non-null ones reach the base class.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}
	}
}
