/*
 * Lists the user's job-application history from the server in pages, with pull-up to load more, a
 * swipe-out delete action and a tap that opens the detail page. loadData fetches a page at an
 * offset taken from mJobs, and setResponse parses it and appends it to mJobs. historyAdapter draws
 * rows straight from that list. Loading and deleting share the isLoading flag, so only one of
 * these requests runs at a time. setDataStyle switches between the list and the llInternetError
 * view, which reloads from scratch when tapped.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.httpinterface.officeListResponseModel;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.CustomPullToRefreshSwipeMenuListView;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.swipemenuList.SwipeMenu;
import com.lansario.job.widget.swipemenuList.SwipeMenuCreator;
import com.lansario.job.widget.swipemenuList.SwipeMenuItem;
import com.lansario.job.widget.swipemenuList.SwipeMenuListView;

import java.util.ArrayList;
import java.util.List;

// 页面名称：申请职位历史
public class RequestHistoryActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * This is the pull-to-refresh wrapper; its inner ListView is the one that carries the swipe
	 * menu.
	 */
	private CustomPullToRefreshSwipeMenuListView lvList;
	private historyAdapter mHistoryAdapter;
	/**
	 * Backing list for the adapter: initData replaces it, loadData clears or extends it, and
	 * deleteHistory removes rows from it.
	 */
	private List<officeItemModel> mJobs = new ArrayList<officeItemModel>();
	/**
	 * Holds the last parsed page; onBackPressed treats null as meaning nothing has loaded yet.
	 */
	private officeListResponseModel responseJobs;
	private LinearLayout llInternetError;
	private boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "申请历史页";
		// The layout is set before super.onCreate here. initData runs before initListener, so the
		// first request can start before the click and refresh listeners are attached.
		setContentView(R.layout.activity_requesthistory);
		super.onCreate(savedInstanceState);
		initLayout();
		setMyAppTitle();
		initData();
		initListener();
	}

	private void initLayout() {
		// Only pulling up from the end triggers a refresh, and onPullDownToRefresh is empty.
		lvList = (CustomPullToRefreshSwipeMenuListView) findViewById(R.id.lvList);
		// 设置上拉加载列表
		lvList.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		ListView innerListView = lvList.getRefreshableView();
		// The swipe menu is set up only when the inner list is a SwipeMenuListView; the list is
		// then cast to the wrapper's SwipeListView type.
		if (innerListView instanceof SwipeMenuListView) {
			initSwipe((CustomPullToRefreshSwipeMenuListView.SwipeListView) innerListView);
		}

		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
	}

	private void initListener() {
		lvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				Intent intent = new Intent(RequestHistoryActivity.this,
						ShowFeedBackDetailInfoActivity.class);
				// The list's click position is one ahead of the mJobs index, so position 1 opens
				// mJobs[0].
				intent.putExtra("EXTRA_String_ProcessID",
						mJobs.get(position - 1).id);
				startActivity(intent);
			}
		});

		lvList.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			// 下拉不处理
			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
			}

			// 上拉加载更多（老数据）
			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// false means append, so the next page is requested from the current size of
				// mJobs.
				loadData(false);
			}
		});

		llInternetError.setOnClickListener(this);
	}

	/**
	 * 设置AppTitle校标题
	 *
	 */
	private void setMyAppTitle() {
		MyAppTitle mNewMyAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewMyAppTitle.initViewsVisible(true, true, false, false);
		mNewMyAppTitle.setAppTitle("申请职位历史");

		mNewMyAppTitle
				.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
					@Override
					public void onLeftButtonClick(View v) {
						onBackPressed();
					}
				});
	}

	private void initData() {
		// A fresh list and adapter are created every time, including on retry from the error view.
		mJobs = new ArrayList<officeItemModel>();
		mHistoryAdapter = new historyAdapter();
		lvList.setAdapter(mHistoryAdapter);
		loadData(true);
	}

	/**
	 * 说明：加载数据的核心算法
	 *
	 * @param isLoadHeader
	 *            true：加载新数据,false:加载老数据
	 */
	private void loadData(final boolean isLoadHeader) {

		// The flag goes true in onStart and false in onFinish, so a call made while any load or
		// delete is running is dropped.
		if (!isLoading) {
			int offset;
			// A fresh load empties the list and redraws it before requesting offset 0. Otherwise
			// the offset is the current row count; for example, 20 loaded rows request offset 20.
			if (isLoadHeader) {
				mJobs.clear();
				mHistoryAdapter.notifyDataSetChanged();
				offset = 0;
			} else
				offset = mJobs.size();
			String url = String.format(Constant
					.GET_URL_GET_LIST_PROCESS_HISTORY(), offset);

			mHttpClient.HttpGet(url, new HttpRequestInterFace() {

				@Override
				public void onStart() {
					isLoading = true;
					// The progress dialog is skipped when the list is already in REFRESHING state,
					// as during a pull-up, so only one indicator shows.
					if (lvList.getState() != PullToRefreshBase.State.REFRESHING)
						getStatusTip().showProgress();
					// Entering the Loading state hides any earlier error view while the request
					// runs, and leaves the list's visibility as it was.
					setDataStyle(PublicEnum.LoadType.Loading);
				}

				@Override
				public void onResponse(String content) {
					if (UtilityData.CheckResponseString(content)) {
						// A response whose data or jobs field is missing throws inside setResponse
						// and lands here, which shows the failure view.
						try {
							// 处理加载数据
							setResponse(content, isLoadHeader);
						} catch (Exception e) {
							CustomToast.makeTextError(R.string.info_loaddata_error);
							setDataStyle(PublicEnum.LoadType.LoadFailure);
						}
					}
				}

				@Override
				public void onFinish() {
					isLoading = false;
					getStatusTip().hideProgress();
					// onRefreshComplete releases the pull-up indicator whatever the outcome.
					lvList.onRefreshComplete();
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					CustomToast.makeTextError(R.string.info_loaddata_error);
					setDataStyle(PublicEnum.LoadType.LoadFailure);
				}

			});
		}
	}

	/**
	 * 说明：设置加载回来的数据到页面
	 *
	 * @param content
	 *            JSON数据
	 */
	private void setResponse(String content, boolean isLoadHeader) {
		try {
			responseJobs = mHttpClient.GetGsonInstance().fromJson(content,
					officeListResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(R.string.info_json_error);
			// On a parse failure of a fresh load the retry view is shown before returning.
			if (isLoadHeader)
				setDataStyle(PublicEnum.LoadType.LoadFailure);
			return;
		}
		// The list is shown first. An empty fresh page then switches to the failure view, while an
		// empty later page only toasts that there is no more.
		setDataStyle(PublicEnum.LoadType.LoadSucess);
		if (responseJobs.data.jobs.size() == 0) {
			if (!isLoadHeader) {
				CustomToast.makeTextWarn(R.string.info_nomore_string);
			} else {
				setDataStyle(PublicEnum.LoadType.LoadFailure);
			}
		} else {
			// New rows are appended, so pages accumulate in the order they were requested.
			mJobs.addAll(responseJobs.data.jobs);
			mHistoryAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * 说明：初始化可侧滑的列表项
	 */
	private void initSwipe(SwipeMenuListView listView) {
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F,
						0x25)));
				// set item width
				deleteItem.setWidth(Utility.dp2px(70, getApplicationContext()));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(16);
				deleteItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		// set creator
		listView.setMenuCreator(creator);

		listView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The menu holds a single item, so index 0 is the delete action and any other
				// index does nothing.
				switch (index) {
				case 0:
					// delete
					deleteHistory(position);
					break;
				}
			}
		});
	}

	/**
	 * 说明：删除某一条申请历史记录
	 */
	private void deleteHistory(final int position) {
		// Sharing isLoading with loadData keeps a delete from starting while a page is loading,
		// and the reverse.
		if (!isLoading) {

			// The record id of the swiped row is formatted into the delete URL and sent with a GET
			// request.
			String url = String.format(
					Constant.GET_URL_POST_DELTE_PROCESS_HISTORY(), mJobs
							.get(position).id);

			mHttpClient.HttpGet(url, new HttpRequestInterFace() {

				@Override
				public void onStart() {
					isLoading = true;
					// 显示等待框
					getStatusTip().showProgress(true);
				}

				@Override
				public void onResponse(String content) {
					if (UtilityData.CheckResponseString(content)) {
						try {
							// The row is removed locally only after the server accepts the delete.
							// An exception while removing it shows the generic load-error toast.
							mJobs.remove(position);
							mHistoryAdapter.notifyDataSetChanged();
							CustomToast.makeTextSucess("删除成功！");
						} catch (Exception e) {
							CustomToast.makeTextError(R.string.info_loaddata_error);
						}
					}
				}

				@Override
				public void onFinish() {
					isLoading = false;
					getStatusTip().hideProgress();
					// onRefreshComplete runs here as well, so the list leaves any refreshing state
					// after a delete.
					lvList.onRefreshComplete();
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					CustomToast.makeTextError(R.string.info_loaddata_error);
				}
			});
		}
	}

	@Override
	public void setDataStyle(PublicEnum.LoadType loadType) {
		switch (loadType) {
		case Loading:

			resetVisibility(llInternetError, View.GONE);
			break;
		case LoadSucess:

			resetVisibility(lvList, View.VISIBLE);
			resetVisibility(llInternetError, View.GONE);
			break;
		case LoadFailure:
		case LoadEmpty:

			// 设置数据为空和加载失败同等处理
			resetVisibility(lvList, View.GONE);
			resetVisibility(llInternetError, View.VISIBLE);
			break;
		}
	}

	// 返回键监听
	@Override
	public void onBackPressed() {
		if (isLoading) {
			isLoading = false;
			// 隐藏加载提示框
			getStatusTip().hideProgress();
			// 停止请求数据
			mHttpClient.StopHttpRequest();

			// If the cancelled request was the first one, nothing has been shown yet, so the retry
			// view appears instead of a blank page. Back stays on this page in this case.
			if (responseJobs == null)
				setDataStyle(PublicEnum.LoadType.LoadFailure);
		} else {
			super.onBackPressed();
		}
	}

	/***************************************************
	 * 历史申请订单列表数据适配器
	 ***************************************************/
	class historyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// The count is the size of mJobs. getItem and getItemId carry no data, so rows are
			// read from mJobs by position.
			return mJobs.size() == 0 ? 0 : mJobs.size();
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
				convertView = View.inflate(getApplicationContext(),
						R.layout.view_request_history_item, null);
				// 初始化复用
				mViewHolder = new viewHolder();
				mViewHolder.tvOfficeName = (TextView) convertView.findViewById(R.id.tvOfficeName);
				mViewHolder.tvProcessName = (TextView) convertView
						.findViewById(R.id.tvProcessName);
				mViewHolder.tvCompanyName = (TextView) convertView
						.findViewById(R.id.tvCompanyName);
				mViewHolder.tvDateTime = (TextView) convertView
						.findViewById(R.id.tvDateTime);

				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (viewHolder) convertView.getTag();
			}

			// If a row lacks a nested object, filling stops at that field. The remaining views
			// are left blank.
			mViewHolder.tvOfficeName.setText("");
			mViewHolder.tvCompanyName.setText("");
			mViewHolder.tvProcessName.setText("");
			mViewHolder.tvDateTime.setText("");
			// Blanking the texts first matters because rows are recycled; without it, a row that
			// throws partway would keep the previous item's text.
			try {
				mViewHolder.tvOfficeName.setText(mJobs.get(position).job.title);
				mViewHolder.tvCompanyName.setText(mJobs.get(position).job.company.name);
				mViewHolder.tvProcessName.setText(mJobs.get(position).title);
				mViewHolder.tvDateTime.setText(UtilityTime.getShowProcessDateTime(
						mJobs.get(position).time));
			} catch (Exception ex) {
				ex.printStackTrace();
			}

			return convertView;
		}

		class viewHolder {
			TextView tvOfficeName, tvProcessName, tvCompanyName, tvDateTime;
		}

		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			// A null observer is ignored here instead of reaching BaseAdapter.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llInternetError:
			// Tapping the error view restarts from scratch, with a new list and adapter and a load
			// from offset 0.
			initData();
			break;
		default:
			break;
		}
	}

}
