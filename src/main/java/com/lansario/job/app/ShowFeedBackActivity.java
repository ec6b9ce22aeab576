package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.eventbus.onLoadUncheckedProgress;
import com.lansario.job.model.eventbus.onLoginEvent;
import com.lansario.job.model.httpinterface.officeListResponseModel;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityConstant;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.OfficeItem;
import com.lansario.job.widget.zxing.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class ShowFeedBackActivity extends BaseActivity implements View.OnClickListener {
	private officeListResponseModel response;
	private jobsAdapter mAdapter;
	private PullToRefreshListView src_list;
	private View viewHistory;
	private TextView tvRequestCounts, tvShowHistory;
	private View viewEmpty;
	private LinearLayout llInternetError;
	public static boolean isRefresh = false;
	private boolean isLoading = false;
	private List<String> lisUnCheck = new ArrayList<String>();

	private final int showInterView = 1, showOffered = 2;
	private boolean isShowFirstTip = false;
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == showInterView) {
				UtilityAlertDialog.showSessionProgressTip(ShowFeedBackActivity.this, new UtilityAlertDialog.showViewOneButtonListener() {
					@Override
					public void onButtonOnclick() {
						EditSharedPreferences.setIsProgressInterviewTip(true);
						isShowFirstTip = false;
					}
				});
			} else if (msg.what == showOffered) {
				UtilityAlertDialog.showSessionProgressTip(ShowFeedBackActivity.this, new UtilityAlertDialog.showViewOneButtonListener() {
					@Override
					public void onButtonOnclick() {
						EditSharedPreferences.setIsProgressOfferedTip(true);
						isShowFirstTip = false;
					}
				});
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "进展页 (首页)";
		sendUMEvent("TabClickProgress");
		setContentView(R.layout.activity_progress);
		super.onCreate(savedInstanceState);
		initLayout();
		initListener();
		setMyAppTitle();
		initEventBus();
		initData();
	}

	@Override
	protected void onStart() {
		// 退出登录后（SettingActivity 设置 isRefresh）回到这一页时重新加载
		if (isRefresh) {
			initData();
			isRefresh = false;
		}
		super.onStart();
	}

	private void initLayout() {
		src_list = (PullToRefreshListView) findViewById(R.id.src_list);
		src_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		UtilityData.setLastUpdateTime(src_list, System.currentTimeMillis());
		src_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			}
		});
		tvRequestCounts = (TextView) findViewById(R.id.tvRequestCounts);
		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);

		viewHistory = View.inflate(getApplicationContext(), R.layout.view_process_footervew, null);
		tvShowHistory = (TextView) viewHistory.findViewById(R.id.tvShowHistory);

		viewEmpty = View.inflate(getApplicationContext(), R.layout.view_process_empty, null);
	}

	private void initListener() {
		viewHistory.findViewById(R.id.tvShowHistory).setOnClickListener(this);
		llInternetError.setOnClickListener(this);
		viewEmpty.findViewById(R.id.tvRequestJobNow).setOnClickListener(this);
		src_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					int headerViewCounts = src_list.getRefreshableView().getHeaderViewsCount();
					if (arg2 >= headerViewCounts - 1) {
						sendUMEvent("appliedjobsRecommend");
						Intent intent = new Intent(ShowFeedBackActivity.this, OfficeInfoActivity.class);
						// Maps a list position to a recommended job. The position counts the
						// ListView header views first, then the adapter's progress rows and
						// history row (showFeedbackCounts). Example: 1 header and 3 jobs give
						// showFeedbackCounts 4, so position 5 opens recommJobs[0].
						intent.putExtra("EXTRA_String_OfficeID", response.data.recommJobs.get(arg2 - headerViewCounts - mAdapter.showFeedbackCounts).id);
						startActivity(intent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	private void initData() {
		String url = UtilityConstant.getShowFeedbackURL(GoodJobActivity.mAppInfoModel);
		mHttpClient.HttpGet(url, new HttpRequestInterFace() {
			@Override
			public void onStart() {
				isLoading = true;
				// During pull-to-refresh the list shows its own indicator, so the progress tip is
				// skipped.
				if (src_list.getState() != PullToRefreshBase.State.REFRESHING) {
					getStatusTip().showProgress(response == null ? false : true);
				}
				setDataStyle(PublicEnum.LoadType.Loading);
			}

			@Override
			public void onResponse(String content) {
				if (UtilityData.CheckResponseString(content)) {
					try {
						setProcessResponse(content);
					} catch (Exception e) {
						setDataStyle(PublicEnum.LoadType.LoadFailure);
						CustomToast.makeTextError(R.string.info_loaddata_error);
					}
				}
			}

			@Override
			public void onFinish() {
				isLoading = false;
				getStatusTip().hideProgress();
				src_list.onRefreshComplete();
				UtilityData.setLastUpdateTime(src_list, System.currentTimeMillis());
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				CustomToast.makeTextError(R.string.info_loaddata_error);
				setDataStyle(PublicEnum.LoadType.LoadFailure);
			}

		});
	}

	private void setProcessResponse(String content) {
		try {
			// If parsing fails, the old response is kept, so the list keeps showing the previous
			// data.
			response = mHttpClient.GetGsonInstance().fromJson(content, officeListResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(R.string.info_json_error);
			return;
		}

		if (response != null) {
			setDataStyle(PublicEnum.LoadType.LoadSucess);
			tvRequestCounts.setText(response.data.surplus);

			// The history link is hidden only when the archived value is exactly "0".
			tvShowHistory.setVisibility(("0".equals(response.data.archived)) ? View.GONE : View.VISIBLE);
			tvShowHistory.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			tvShowHistory.getPaint().setAntiAlias(true);
			// An empty list stands in for null, because getCount and the visibility checks call
			// size() on recommJobs.
			if (response.data.recommJobs == null) {
				response.data.recommJobs = new ArrayList<officeItemModel>();
			}
			resetVisibility(viewHistory.findViewById(R.id.llRecommendJobs), response.data.recommJobs.size() == 0 ? View.GONE : View.VISIBLE);
			resetVisibility(viewEmpty.findViewById(R.id.llRecommendJobs), response.data.recommJobs.size() == 0 ? View.GONE : View.VISIBLE);

			// The unread list is rebuilt from scratch on every load. Its size is sent to other
			// screens as a string count.
			lisUnCheck.clear();
			for (int i = 0; i < response.data.jobs.size(); i++) {
				if ("true".equals(response.data.jobs.get(i).unchecked)) {
					lisUnCheck.add(response.data.jobs.get(i).id);
				}
			}

			onLoadUncheckedProgress eventModel = new onLoadUncheckedProgress();
			eventModel.isRequestNetWork = false;
			eventModel.counts = "" + lisUnCheck.size();
			de.greenrobot.event.EventBus.getDefault().post(eventModel);

			// A new adapter is created for each response, so its cached counts always match this
			// response.
			mAdapter = new jobsAdapter();
			src_list.setAdapter(mAdapter);
			// Waits until the new adapter has been applied before looking for a first-use tip.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					initFirstTip();
				}
			}, 100);
		}
	}

	private void initFirstTip() {
		// isShowFirstTip stays true until the dialog button is pressed, so the tip is not queued
		// again while one is waiting or on screen.
		if (isShowFirstTip || response == null || response.data.jobs.size() == 0) {
			return;
		}
		try {
			// The tip is only shown while the progress tab is the current one. If the parent or
			// tab host lookup throws, the error is only logged and the tip still goes ahead.
			TabHost tabHost = (TabHost) getParent().findViewById(R.id.mainactivity_maintabhost);
			if (!tabHost.getCurrentTabTag().equalsIgnoreCase("showFeedBackTab")) {
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		int counts = response.data.jobs.size();
		// The offer tip is only considered after the interview tip has been acknowledged. Only the
		// first matching job queues a tip.
		if (!EditSharedPreferences.getIsProgressInterviewTip()) {
			for (int i = 0; i < counts; i++) {
				if ("TO_PROCESS_INVITATION".equals(response.data.jobs.get(i).action)) {
					isShowFirstTip = true;
					src_list.post(new Runnable() {
						@Override
						public void run() {
							// The message code must match a what value handled by mHandler: 1 for
							// interview, 2 for offer.
							mHandler.sendEmptyMessageDelayed(showInterView, 150);
						}
					});
					return;
				}
			}
		} else if (!EditSharedPreferences.getIsProgressOfferedTip()) {
			for (int i = 0; i < counts; i++) {
				if ("TO_PROCESS_OFFER".equals(response.data.jobs.get(i).action)) {
					isShowFirstTip = true;
					src_list.post(new Runnable() {
						@Override
						public void run() {
							mHandler.sendEmptyMessageDelayed(showOffered, 150);
						}
					});
					return;
				}
			}
		}
	}

	class jobsAdapter extends BaseAdapter {
		int counts = 0;
		int showFeedbackCounts = 0;

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Clears the cached row count so the next getCount rebuilds it from the current
			// response.
			counts = 0;
		}

		/**
		 * Null observers are ignored instead of being passed to BaseAdapter.
		 */
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		};

		@Override
		public int getCount() {
			// Progress items plus the history footer, followed by the recommended jobs
			if (counts == 0) {
				counts = response.data.jobs.size() + 1;
				showFeedbackCounts = counts;
				counts = counts + response.data.recommJobs.size();
			}
			return counts;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		int type_Empty = 1;
		int type_ShowFeedbackItem = 2;
		int type_HistoryItem = 3;
		int type_OfficeItem = 4;

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			if (getItemViewType(position) == type_Empty) {
				view = viewEmpty;
			} else if (getItemViewType(position) == type_ShowFeedbackItem) {
				showFeedBackviewHolder mViewHolder = null;
				// getViewTypeCount is not overridden, so the ListView can hand back a recycled
				// view of any row type. The tag type check makes sure only a progress row is
				// reused here.
				if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof showFeedBackviewHolder)) {
					mViewHolder = new showFeedBackviewHolder();
					convertView = View.inflate(getApplicationContext(), R.layout.view_process_index_item, null);
					mViewHolder.viewLine = convertView.findViewById(R.id.viewLine);
					mViewHolder.ivIsVideo = (ImageView) convertView.findViewById(R.id.ivIsVideo);
					mViewHolder.tvOfficeName = (TextView) convertView.findViewById(R.id.tvOfficeName);
					mViewHolder.tvCompanyName = (TextView) convertView.findViewById(R.id.tvCompanyName);
					mViewHolder.tvProcessName = (TextView) convertView.findViewById(R.id.tvProcessName);
					mViewHolder.tvDateTime = (TextView) convertView.findViewById(R.id.tvDateTime);

					mViewHolder.ivUnchecked = (ImageView) convertView.findViewById(R.id.ivUnchecked);

					mViewHolder.llButton = (LinearLayout) convertView.findViewById(R.id.llButton);
					mViewHolder.tvOpration = (TextView) convertView.findViewById(R.id.tvOpration);
					mViewHolder.llSign = (LinearLayout) convertView.findViewById(R.id.llSign);
					convertView.setTag(mViewHolder);
				} else {
					mViewHolder = (showFeedBackviewHolder) convertView.getTag();
				}
				final ImageView innternalivUnchecked = mViewHolder.ivUnchecked;
				// The separator line above the first progress row is hidden.
				resetVisibility(mViewHolder.viewLine, position == 0 ? View.GONE : View.VISIBLE);
				final officeItemModel mOfficeItemModel = response.data.jobs.get(position);
				try {
					mViewHolder.tvOfficeName.setText(mOfficeItemModel.job.title);
					mViewHolder.ivIsVideo.setVisibility(TextUtils.isEmpty(mOfficeItemModel.audio) ? View.GONE : View.VISIBLE);
				} catch (Exception e) {
					mViewHolder.tvOfficeName.setText("");
				}
				try {
					mViewHolder.tvCompanyName.setText(mOfficeItemModel.job.company.name);
				} catch (Exception e) {
					mViewHolder.tvCompanyName.setText("");
				}

				if ("true".equals(mOfficeItemModel.unchecked)) {
					mViewHolder.ivUnchecked.setVisibility(View.VISIBLE);
				} else {
					mViewHolder.ivUnchecked.setVisibility(View.GONE);
				}

				mViewHolder.tvProcessName.setText(mOfficeItemModel.title);
				try {
					mViewHolder.tvDateTime.setText(UtilityTime.getShowProcessDateTime(mOfficeItemModel.time));
				} catch (Exception e) {
					mViewHolder.tvDateTime.setText("");
				}

				// These listeners are rebuilt on every bind, so each one refers to the model of
				// the row it is currently showing.
				View.OnClickListener ItemOnclickOpertion = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShowFeedBackActivity.this, ShowFeedBackDetailInfoActivity.class);
						intent.putExtra("EXTRA_String_ProcessID", mOfficeItemModel.id);
						startActivity(intent);
						// The unread count is only lowered when the marker is still showing, so
						// clicking the same row again does not change the count a second time.
						if (innternalivUnchecked.getVisibility() == View.VISIBLE) {
							innternalivUnchecked.setVisibility(View.GONE);
							mOfficeItemModel.unchecked = "false";
							lisUnCheck.remove(mOfficeItemModel.id);
							onLoadUncheckedProgress eventModel = new onLoadUncheckedProgress();
							eventModel.isRequestNetWork = false;
							eventModel.counts = "" + lisUnCheck.size();
							de.greenrobot.event.EventBus.getDefault().post(eventModel);
						}
					}
				};
				View.OnClickListener ItemOnclickSign = new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ShowFeedBackActivity.this, CaptureActivity.class);
						intent.putExtra("CaptureActivity_Request_Flag", mOfficeItemModel.id);
						intent.putExtra("CaptureActivity_EntryNumber_Flag", mOfficeItemModel.interviewNo);
						startActivity(intent);
					}
				};

				if (TextUtils.isEmpty(mOfficeItemModel.action)) {
					resetVisibility(mViewHolder.llButton, View.GONE);
					resetVisibility(mViewHolder.llSign, View.GONE);
				} else if ("TO_SIGN_IN".equals(mOfficeItemModel.action)) {
					resetVisibility(mViewHolder.llButton, View.GONE);
					resetVisibility(mViewHolder.llSign, View.VISIBLE);
					mViewHolder.llSign.setOnClickListener(ItemOnclickSign);
				} else {
					resetVisibility(mViewHolder.llButton, View.VISIBLE);
					resetVisibility(mViewHolder.llSign, View.GONE);
					mViewHolder.llButton.setOnClickListener(ItemOnclickOpertion);
				}

				convertView.setBackgroundResource(R.drawable.list_bg_selector);
				convertView.setOnClickListener(ItemOnclickOpertion);
				view = convertView;
			} else if (getItemViewType(position) == type_HistoryItem) {
				if (response.data.jobs.size() == 0 && "0".equals(response.data.archived)) {
					resetVisibility(viewHistory, View.GONE);
				} else {
					resetVisibility(viewHistory, View.VISIBLE);
				}
				view = viewHistory;
			} else if (getItemViewType(position) == type_OfficeItem) {
				officeItemViewHolder mOfficeItemViewHolder = null;
				// Same as above: any recycled view whose tag is not an officeItemViewHolder is
				// replaced.
				if (convertView == null || convertView.getTag() == null || !(convertView.getTag() instanceof officeItemViewHolder)) {
					convertView = new OfficeItem(getApplicationContext());
					mOfficeItemViewHolder = new officeItemViewHolder();
					mOfficeItemViewHolder.mOfficeItem = (OfficeItem) convertView;
					convertView.setTag(mOfficeItemViewHolder);
				} else {
					mOfficeItemViewHolder = (officeItemViewHolder) convertView.getTag();
				}
				try {
					// Recommended rows begin after the progress rows and the history row, so
					// showFeedbackCounts is subtracted to get the index into recommJobs.
					mOfficeItemViewHolder.mOfficeItem.setDataSession(response.data.recommJobs.get(position - showFeedbackCounts), position - showFeedbackCounts);
				} catch (Exception e) {
					e.printStackTrace();
				}
				view = convertView;
			}
			return view;
		}

		@Override
		public int getItemViewType(int position) {
			int viewType;
			// Rows are laid out as: progress rows at 0..jobs.size()-1, the history row at
			// jobs.size(), then recommended jobs. With no jobs and nothing archived, row 0 shows
			// the empty view instead of the history row.
			if (position == 0 && response.data.jobs.size() == 0 && "0".equals(response.data.archived)) {
				viewType = type_Empty;
			} else {
				if (position < response.data.jobs.size()) {
					viewType = type_ShowFeedbackItem;
				} else if (position == response.data.jobs.size()) {
					viewType = type_HistoryItem;
				} else {
					viewType = type_OfficeItem;
				}
			}
			return viewType;
		}

		class showFeedBackviewHolder {
			View viewLine;
			ImageView ivIsVideo;
			TextView tvOfficeName;
			TextView tvCompanyName;
			TextView tvProcessName;
			TextView tvDateTime;
			ImageView ivUnchecked;
			LinearLayout llButton;
			TextView tvOpration;
			LinearLayout llSign;
		}

		class officeItemViewHolder {
			OfficeItem mOfficeItem;
		}
	}

	private void initEventBus() {
		// The subscriber methods are registered by name, so renaming ProcessStatChangeEvent or
		// onLoginEvent stops these events from arriving.
		de.greenrobot.event.EventBus.getDefault().register(this, "ProcessStatChangeEvent");
		de.greenrobot.event.EventBus.getDefault().register(this, "onLoginEvent");
	}

	public void ProcessStatChangeEvent(ProcessStatChangeEvent event) {
		if (event != null) {
			initData();
		}
	}

	public void onLoginEvent(onLoginEvent event) {
		if (event != null) {
			initData();
		}
	}

	private void setMyAppTitle() {
		MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		myNewAppTitle.initViewsVisible(false, true, false, false);
		myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_ProgressActivity));
	}

	@Override
	public void onBackPressed() {
		// A back press during a load cancels the request instead of leaving. The flag is cleared
		// so the next back press moves on.
		if (isLoading) {
			isLoading = false;
			getStatusTip().hideProgress();
			mHttpClient.StopHttpRequest();
		} else if (getParent() instanceof MainActivity) {
			((MainActivity) getParent()).onBackPressed();
		} else {
			finish();
		}
	}

	@Override
	public void setDataStyle(PublicEnum.LoadType itemType) {
		switch (itemType) {
			// While loading, only the error panel is hidden; the list keeps whatever visibility it
			// had.
			case Loading:
				resetVisibility(llInternetError, View.GONE);
				break;

			case LoadSucess:
				resetVisibility(src_list, View.VISIBLE);
				resetVisibility(llInternetError, View.GONE);
				break;

			case LoadFailure:
			case LoadEmpty:
				resetVisibility(src_list, View.GONE);
				resetVisibility(llInternetError, View.VISIBLE);
				break;

			default:
				break;
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks that come too quickly one after another are dropped.
		if (!Utility.isFastDoubleClick()) {
			switch (v.getId()) {
				case R.id.tvShowHistory:
					Intent intent = new Intent(this, RequestHistoryActivity.class);
					startActivity(intent);
					break;

				case R.id.llInternetError:
					initData();
					break;

				case R.id.tvRequestJobNow:
					try {
						// This starts a job search by clicking the host screen's view. If there is
						// no parent or no such view, the exception is only logged.
						getParent().findViewById(R.id.rlGodJob).callOnClick();
					} catch (Exception e) {
						e.printStackTrace();
					}

					break;

				default:
					break;
			}
		}

	}
}
