/*
 * Shows the user's job application progress as a pull-to-refresh list. initData fetches the list
 * from the server, setProcessResponse parses it into responseJobs and installs a new jobsAdapter,
 * and each row's action area is chosen by the job's state string. Reloads come from onCreate,
 * pull-down, tapping the error panel, a ProcessStatChangeEvent on the EventBus, and onStart when
 * the static isRefresh flag is set. responseJobs is shared by the adapter and initFirstTip, and
 * isLoading lets the back button cancel a running request. After a successful load, initFirstTip
 * may schedule a one-time tip dialog through mHandler.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshBase.State;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lansario.job.AboutProcess;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum.LoadType;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.eventbus.onLoginEvent;
import com.lansario.job.model.httpinterface.officeListResponseModel;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.zxing.CaptureActivity;

import de.greenrobot.event.EventBus;

public class ProgressActivity extends BaseActivity implements OnClickListener {
	/**
	 * When this is true at onStart, the list reloads once and the flag is cleared, so each time it
	 * is set causes a single reload.
	 */
	public static boolean isRefresh = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The page title is assigned and the layout is set before super.onCreate, so the base
		// class runs with both already in place; the init calls after it look up views from that
		// layout.
		pageTitle = "进展页 (首页)";
		sendUMEvent("TabClickProgress");
		setContentView(R.layout.activity_progress);
		super.onCreate(savedInstanceState);
		initLayout();
		initListener();
		setMyAppTitle();
		// The first load starts before the EventBus registration, so an event posted before this
		// point does not trigger a second load.
		initData();
		initEventBus();
	}

	@Override
	protected void onStart() {
		// A reload here runs before super.onStart, and the flag is cleared right after the request
		// is started, not when it finishes.
		if (isRefresh) {
			initData();
			isRefresh = false;
		}
		super.onStart();
	}

	PullToRefreshListView src_list;// 列表view
	TextView tvRequestCounts, tvShowHistory;
	LinearLayout llInternetError;

	private void initLayout() {
		src_list = (PullToRefreshListView) findViewById(R.id.src_list);
		// Only pull-from-start is enabled, so onPullUpToRefresh below never fires and is left
		// empty.
		src_list.setMode(Mode.PULL_FROM_START);
		ListView refreshableView = src_list.getRefreshableView();
		// Seeds the "last updated" label; onFinish stamps it again after each request.
		UtilityData.setLastUpdateTime(src_list, System.currentTimeMillis());
		src_list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				initData();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
			}
		});

		View mFooter = View.inflate(getApplicationContext(),
				R.layout.view_process_footervew, null);
		// The footer is added here, before any adapter is set in setProcessResponse, which older
		// Android list views require for footers.
		refreshableView.addFooterView(mFooter);

		tvRequestCounts = (TextView) findViewById(R.id.tvRequestCounts);
		tvShowHistory = (TextView) findViewById(R.id.tvShowHistory);
		tvShowHistory.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		tvShowHistory.getPaint().setAntiAlias(true);
		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
	}

	private void initListener() {
		tvShowHistory.setOnClickListener(this);
		llInternetError.setOnClickListener(this);
	}

	private void initData() {
		mHttpClient.HttpGet(
				Constant.GET_URL_GET_LIST_PROCESS(),
				new HttpRequestInterFace() {

					@Override
					public void onStart() {
						isLoading = true;
						// A pull-down already shows the list's own refresh indicator, so the
						// status spinner is shown only for loads that are not pull-to-refresh.
						if (src_list.getState() != State.REFRESHING) {
							getStatusTip().showProgress();
						}
						// Loading only hides the error panel and leaves the list's visibility as
						// it was, so old rows stay on screen during a reload.
						setDataStyle(LoadType.Loading);
					}

					@Override
					public void onResponse(String content) {
						// If the response check fails, nothing here changes the page state; the
						// view keeps whatever style was set before.
						if (UtilityData.CheckResponseString(
								content)) {
							// Catches failures after parsing, for example a response whose data
							// object is null, which throws at the first field access and turns the
							// page into the failure panel.
							try {
								setProcessResponse(content);
							} catch (Exception e) {
								setDataStyle(LoadType.LoadFailure);
								CustomToast
										.makeTextError(
												getString(R.string.info_loaddata_error),
												"");
							}
						}
					}

					@Override
					public void onFinish() {
						// Clears the loading flag read by onBackPressed, ends the pull animation
						// and updates the refresh time.
						isLoading = false;
						getStatusTip().hideProgress();
						src_list.onRefreshComplete();
						UtilityData.setLastUpdateTime(src_list,
								System.currentTimeMillis());
					}

					@Override
					public void onErrorResponse(VolleyError volleyError) {
						CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
						setDataStyle(LoadType.LoadFailure);
					}

				});
	}

	/**
	 * Replaced on each successful parse; the adapter and initFirstTip read it directly rather than
	 * through a copy.
	 */
	officeListResponseModel responseJobs;
	jobsAdapter mAdapter;
	boolean isLoading = false;

	private void setProcessResponse(String content) {
		try {
			// If parsing throws, the previous responseJobs stays in place and no style change is
			// made, so the page stays in its Loading style with the old rows.
			responseJobs = mHttpClient.GetGsonInstance().fromJson(content,
					officeListResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(getString(R.string.info_json_error), "");
			return;
		}
		// Gson can return null (for example for empty input); in that case the method does nothing
		// further.
		if (responseJobs != null) {
			setDataStyle(LoadType.LoadSucess);
			tvRequestCounts.setText(responseJobs.data.surplus);
			// A null archived value is not "0", so the history link is shown for it.
			if (!"0".equals(responseJobs.data.archived)) {
				tvShowHistory.setVisibility(View.VISIBLE);
			} else {
				tvShowHistory.setVisibility(View.GONE);
			}
			try {
				// checkStat's result replaces the model; if it throws, the unprocessed model is
				// kept and used below.
				responseJobs = Utility.checkStat(responseJobs);
			} catch (Exception e) {
			}
			// The empty view is attached only when there are no jobs and nothing archived. With no
			// jobs but an archived count of "3", the list stays blank and only the history link is
			// offered.
			if (responseJobs.data.jobs.size() == 0
					&& "0".equals(responseJobs.data.archived)) {
				setEmptyView();
			}

			// A fresh adapter is created on every load instead of notifying the old one, and it
			// reads responseJobs live.
			mAdapter = new jobsAdapter();
			src_list.setAdapter(mAdapter);

			// Runs after the adapter is installed, so any tip dialog appears over the new rows.
			initFirstTip();
		}
	}

	/**
	 * Message codes for mHandler; initFirstTip uses 0 to mean that no tip is due, so neither code
	 * may be 0.
	 */
	int showInterView = 1;
	int showOffered = 2;
	/**
	 * Both branches show the same dialog, and its button stores the matching flag so that tip is
	 * not offered again on later loads.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == showInterView) {
				UtilityAlertDialog.showSessionProgressTip(
						ProgressActivity.this,
						new UtilityAlertDialog.showViewOneButtonListener() {

							@Override
							public void onButtonOnclick() {
								EditSharedPreferences
										.setIsProgressInterviewTip(true);
							}
						});
			} else if (msg.what == showOffered) {
				UtilityAlertDialog.showSessionProgressTip(
						ProgressActivity.this,
						new UtilityAlertDialog.showViewOneButtonListener() {

							@Override
							public void onButtonOnclick() {
								EditSharedPreferences
										.setIsProgressOfferedTip(true);
							}
						});
			}
		}
	};

	private void initFirstTip() {
		// Jobs are scanned in list order. With jobs [Offered, Interview_invited] and neither flag
		// set, index 0 matches the offered check, so only the offered tip is shown; the interview
		// tip waits for a later load.
		int counts = responseJobs.data.jobs.size();
		if (counts != 0) {
			// If either tip flag is still unset, the scan runs. The first job in list order whose
			// state matches a tip that is still unset decides which single tip is shown.
			if (!EditSharedPreferences.getIsProgressInterviewTip()
					|| !EditSharedPreferences.getIsProgressOfferedTip()) {
				int showHaveDealwithtype = 0;
				for (int i = 0; i < counts; i++) {
					if (!EditSharedPreferences.getIsProgressInterviewTip()
							&& AboutProcess.StatFalg_RESUME_PROCESSING_Interview_invited.statName
							.equals(responseJobs.data.jobs.get(i).state)) {
						showHaveDealwithtype = showInterView;
						break;
					} else if (!EditSharedPreferences.getIsProgressOfferedTip()
							&& AboutProcess.StatFalg_OFFERING_Offered.statName
							.equals(responseJobs.data.jobs.get(i).state)) {
						showHaveDealwithtype = showOffered;
						break;
					}
				}
				if (showHaveDealwithtype != 0) {
					final int showType = showHaveDealwithtype;
					// The message is queued through the list's post and then delayed a further 200
					// ms, so the dialog is shown after the current pass on the UI thread.
					src_list.post(new Runnable() {
							@Override
							public void run() {
								mHandler.sendEmptyMessageDelayed(showType, 200);
							}
					});
				}
			}
		}
	}

	/**
	 * Builds rows straight from responseJobs.data.jobs. getItem returns null and getItemId returns
	 * 0, so clicks are handled by listeners set in getView, not by item lookups.
	 */
	class jobsAdapter extends BaseAdapter {

		/**
		 * DataSetObservable throws on a null observer, so a null is skipped here instead of being
		 * passed to super.
		 */
		@Override
		public void unregisterDataSetObserver(DataSetObserver observer) {
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@Override
		public int getCount() {
			return responseJobs.data.jobs.size();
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
		 * Holds one row's child views and is stored as the row's tag, so recycled rows skip
		 * repeated findViewById calls.
		 */
		class viewHolder {
			View viewLine;
			TextView tvOfficeName, tvCompanyName, tvProcessName, tvDateTime,
					tvOpration, tvScanning;
			LinearLayout llButton, llScanning;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			viewHolder mViewHolder;
			if (convertView == null) {
				mViewHolder = new viewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.view_process_index_item, null);
				mViewHolder.viewLine = convertView.findViewById(R.id.viewLine);
				mViewHolder.tvOfficeName = (TextView) convertView
						.findViewById(R.id.tvOfficeName);
				mViewHolder.tvCompanyName = (TextView) convertView
						.findViewById(R.id.tvCompanyName);
				mViewHolder.tvProcessName = (TextView) convertView
						.findViewById(R.id.tvProcessName);
				mViewHolder.tvDateTime = (TextView) convertView
						.findViewById(R.id.tvDateTime);
				mViewHolder.llButton = (LinearLayout) convertView
						.findViewById(R.id.llButton);
				mViewHolder.tvOpration = (TextView) convertView
						.findViewById(R.id.tvOpration);
				mViewHolder.llScanning = (LinearLayout) convertView
						.findViewById(R.id.llScanning);
				mViewHolder.tvScanning = (TextView) convertView
						.findViewById(R.id.tvScanning);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (viewHolder) convertView.getTag();
			}

			// 第一个隐藏顶部分行线
			if (position == 0) {
				mViewHolder.viewLine.setVisibility(View.GONE);
			} else {
				// A recycled row may come from position 0 with its divider hidden, so the divider
				// is shown again for every other position.
				if (mViewHolder.viewLine.getVisibility() != View.VISIBLE) {
					mViewHolder.viewLine.setVisibility(View.VISIBLE);
				}
			}

			final officeItemModel mOfficeItemModel = responseJobs.data.jobs
					.get(position);

			// 职位
			try {
				mViewHolder.tvOfficeName
						.setText(mOfficeItemModel.job.title);
				// The session icon is cleared in the else branch because a recycled row may still
				// carry the icon from a previous job.
				if(!TextUtils.isEmpty(mOfficeItemModel.job.session.id)){
					mViewHolder.tvOfficeName
							.setCompoundDrawables(null, null,
									Utility.getDrawableSessionIcon(), null);
				}else{
					mViewHolder.tvOfficeName
							.setCompoundDrawables(null, null,
									null, null);
				}
			} catch (Exception e) {
				mViewHolder.tvOfficeName.setText("");
			}

			// 公司
			try {
				mViewHolder.tvCompanyName
						.setText(mOfficeItemModel.job.company.name);
			} catch (Exception e) {
				mViewHolder.tvCompanyName.setText("");
			}

			// 进度
			try {
				final String stat = Utility
						.getProcessTextByStat(mOfficeItemModel);// 进度文本内容
				mViewHolder.tvProcessName.setText(stat);
				// Both colors are set explicitly so a recycled row never keeps the gray used for a
				// cancelled session.
				if (AboutProcess.sessionCancel.equals(stat)) {
					mViewHolder.tvProcessName
							.setTextColor(0xFF666666);
				} else {
					mViewHolder.tvProcessName
							.setTextColor(0xFFF04D52);
				}
			} catch (Exception e) {
				mViewHolder.tvProcessName.setText("");
			}

			// 时间
			try {
				mViewHolder.tvDateTime.setText(UtilityTime
						.getShowProcessDateTime(mOfficeItemModel.time));
			} catch (Exception e) {
				mViewHolder.tvDateTime.setText("");
			}

			// Each state maps to one of three action layouts from setProcessItemButton: 1 hides
			// the action area, 2 shows the operation button with a state-specific target, and 3
			// shows the sign-in scanner. Any state not listed falls to the final else and is
			// hidden. Listeners capture the final mOfficeItemModel, so a click always uses this
			// row's id.
			if (AboutProcess.StatFalg_AUDITING_Auditing.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_AUDITING_Ineligible.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_AUDITING_Eligible.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 2);
				mViewHolder.tvOpration.setText("马上处理");
				mViewHolder.tvOpration.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProgressActivity.this,
								SelectSessionViewDateTimeActivity.class);
						intent.putExtra(
								SelectSessionViewDateTimeActivity.SELECT_SESSION_DAY_APPLY_NO_FLAG,
								mOfficeItemModel.id);
						startActivity(intent);
					}
				});
			} else if (AboutProcess.StatFalg_RESUME_PROCESSING_To_process_resume.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_RESUME_PROCESSING_Resume_viewed.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_RESUME_PROCESSING_APplication_rejected.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_RESUME_PROCESSING_Interview_invited.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 2);
				mViewHolder.tvOpration.setText("马上处理");
				mViewHolder.tvOpration.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentInterViewActivity = new Intent(
								ProgressActivity.this,
								ProcessInterViewActivity.class);
						intentInterViewActivity
								.putExtra(
										ProcessInterViewActivity.ProcessInterViewActivity_RequestID_FLAG,
										mOfficeItemModel.id);
						startActivity(intentInterViewActivity);
					}
				});
			} else if (AboutProcess.StatFalg_RESUME_PROCESSING_Invitation_rejected.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_RESUME_PROCESSING_Invitation_accepted.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 2);
				mViewHolder.tvOpration.setText("查看详情");
				mViewHolder.tvOpration.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intentInterViewActivity = new Intent(
								ProgressActivity.this,
								ProcessInterViewActivity.class);
						intentInterViewActivity
								.putExtra(
										ProcessInterViewActivity.ProcessInterViewActivity_RequestID_FLAG,
										mOfficeItemModel.id);
						startActivity(intentInterViewActivity);
					}
				});
			} else if (AboutProcess.StatFalg_INTERVIEW_BOOKING_To_book_interview.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 2);
				mViewHolder.tvOpration.setText("马上处理");
				mViewHolder.tvOpration.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProgressActivity.this,
								SelectSessionViewDateTimeActivity.class);
						intent.putExtra(
								SelectSessionViewDateTimeActivity.SELECT_SESSION_DAY_APPLY_NO_FLAG,
								mOfficeItemModel.id);
						startActivity(intent);
					}
				});
			} else if (AboutProcess.StatFalg_INTERVIEW_BOOKING_Booking_expired.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_INTERVIEW_BOOKING_No_vacancy.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_INTERVIEW_BOOKING_Interview_booked.statName
					.equals(mOfficeItemModel.state)) {
				// Both booked and to-sign-in states open the scanner and pass the application id
				// and the interview number.
				setProcessItemButton(mViewHolder, 3);
				mViewHolder.tvScanning.setText("签到");
				mViewHolder.llScanning.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProgressActivity.this,
								CaptureActivity.class);
						intent.putExtra(
								CaptureActivity.CaptureActivity_Request_Flag,
								mOfficeItemModel.id);
						intent.putExtra(
								CaptureActivity.CaptureActivity_EntryNumber_Flag,
								mOfficeItemModel.interviewNo);
						startActivity(intent);
					}
				});
			} else if (AboutProcess.StatFalg_INTERVIEWING_To_sign_in.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 3);
				mViewHolder.tvScanning.setText("签到");
				mViewHolder.llScanning.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProgressActivity.this,
								CaptureActivity.class);
						intent.putExtra(
								CaptureActivity.CaptureActivity_Request_Flag,
								mOfficeItemModel.id);
						intent.putExtra(
								CaptureActivity.CaptureActivity_EntryNumber_Flag,
								mOfficeItemModel.interviewNo);
						startActivity(intent);
					}
				});
			} else if (AboutProcess.StatFalg_INTERVIEWING_Signed_in.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_INTERVIEWING_Interview_aborted.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_OFFERING_Interviewing.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_OFFERING_Rejected.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_OFFERING_Offered.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 2);
				mViewHolder.tvOpration.setText("马上处理");
				mViewHolder.tvOpration.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProgressActivity.this,
								ProcessEntryActivity.class);
						intent.putExtra(
								ProcessEntryActivity.ProcessEntryActivity_RequestID_FLAG,
								mOfficeItemModel.id);
						startActivity(intent);
					}
				});
			} else if (AboutProcess.StatFalg_OFFERING_Offer_rejected.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_OFFERING_Offer_accepted.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 2);
				mViewHolder.tvOpration.setText("查看详情");
				mViewHolder.tvOpration.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent(ProgressActivity.this,
								ProcessEntryActivity.class);
						intent.putExtra(
								ProcessEntryActivity.ProcessEntryActivity_RequestID_FLAG,
								mOfficeItemModel.id);
						startActivity(intent);
					}
				});
			} else if (AboutProcess.StatFalg_SIGNING_UP_To_sign_up.statName
					.equals(mOfficeItemModel.state)) {
				// Confirming entry is offered only when the job's date is today; on any other day
				// the action area is hidden.
				if (Utility.isToday(mOfficeItemModel.date)) {
					setProcessItemButton(mViewHolder, 2);
					mViewHolder.tvOpration.setText("马上处理");
					mViewHolder.tvOpration
							.setOnClickListener(new OnClickListener() {

								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											ProgressActivity.this,
											ProcessConfirmEntry.class);
									intent.putExtra(
											ProcessConfirmEntry.ProcessConfirmEntry_RequestID_Falg,
											mOfficeItemModel.id);
									startActivity(intent);
								}
							});
				} else {
					setProcessItemButton(mViewHolder, 1);
				}
			} else if (AboutProcess.StatFalg_SIGNING_UP_Defaulted.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else if (AboutProcess.StatFalg_SIGNING_UP_Signed_up.statName
					.equals(mOfficeItemModel.state)) {
				setProcessItemButton(mViewHolder, 1);
			} else {
				setProcessItemButton(mViewHolder, 1);
			}

			// A tap on the whole row opens the detail page. The listener is reset on every bind,
			// so a recycled row never opens the previous job; taps on the action buttons are
			// handled by the buttons' own listeners instead.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ProgressActivity.this,
							SessionProcessDetailInfoActivity.class);
					intent.putExtra(
							SessionProcessDetailInfoActivity.SessionProcessDetailInfoActivity_PROCESS_ID_FLAG,
							mOfficeItemModel.id);
					startActivity(intent);
				}
			});

			return convertView;
		}

		/**
		 * stat 1为隐藏按钮区，2为显示操作按钮，3为显示签到按钮
		 */
		public void setProcessItemButton(viewHolder mViewHolder, int stat) {
			// Visibility is changed only when it differs. When a control is hidden in case 2 or 3,
			// its listener is also cleared so a recycled row cannot fire the previous job's
			// action. Values other than 1 to 3 leave the row unchanged.
			switch (stat) {
			case 1:
				if (mViewHolder.llButton.getVisibility() != View.GONE) {
					mViewHolder.llButton.setVisibility(View.GONE);
				}
				break;
			case 2:
				if (mViewHolder.llButton.getVisibility() != View.VISIBLE) {
					mViewHolder.llButton.setVisibility(View.VISIBLE);
				}
				if (mViewHolder.tvOpration.getVisibility() != View.VISIBLE) {
					mViewHolder.tvOpration.setVisibility(View.VISIBLE);
				}

				if (mViewHolder.llScanning.getVisibility() != View.GONE) {
					mViewHolder.llScanning.setVisibility(View.GONE);
					mViewHolder.llScanning.setOnClickListener(null);
				}

				break;
			case 3:
				if (mViewHolder.llButton.getVisibility() != View.VISIBLE) {
					mViewHolder.llButton.setVisibility(View.VISIBLE);
				}
				if (mViewHolder.tvOpration.getVisibility() != View.GONE) {
					mViewHolder.tvOpration.setVisibility(View.GONE);
					mViewHolder.tvOpration.setOnClickListener(null);
				}

				if (mViewHolder.llScanning.getVisibility() != View.VISIBLE) {
					mViewHolder.llScanning.setVisibility(View.VISIBLE);
				}
				break;
			}
		}
	}

	/**
	 * A new empty view is inflated on each call; its apply button is routed to onClick under
	 * tvRequestJobNow.
	 */
	private void setEmptyView() {
		View mEmptyView = View.inflate(getApplicationContext(),
				R.layout.view_process_empty, null);
		src_list.setEmptyView(mEmptyView);
		mEmptyView.findViewById(R.id.tvRequestJobNow).setOnClickListener(this);
	}

	private void initEventBus() {
		// Registers by method name, so ProcessStatChangeEvent below is the handler that receives
		// these events.
		EventBus.getDefault().register(this, "ProcessStatChangeEvent");
	}

	/**
	 * Any non-null event reloads the whole list; the event's contents are not read.
	 */
	public void ProcessStatChangeEvent(ProcessStatChangeEvent eventModel) {
		if (eventModel != null) {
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
		// A back press during a load cancels the request and hides the spinner instead of leaving;
		// a second back press then leaves the page. When hosted inside MainActivity, leaving is
		// delegated to the parent.
		if (isLoading) {
			isLoading = false;
			getStatusTip().hideProgress();
			mHttpClient.StopHttpRequest();
		} else {
			if (getParent() instanceof MainActivity) {
				((MainActivity) getParent()).onBackPressed();
			} else {
				finish();
			}
		}
	}

	@Override
	public void setDataStyle(LoadType loadType) {
		// Empty and failure share the same layout. Loading does not touch the list, so old rows
		// stay visible until the result arrives.
		switch (loadType) {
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
		}
	}

	@Override
	public void onClick(View v) {
		// The error panel retries the load, the history link opens past applications, and the
		// empty view's button posts an onLoginEvent with the index login type instead of starting
		// an activity here.
		switch (v.getId()) {
		case R.id.llInternetError:
			initData();
			break;
		case R.id.tvShowHistory:
			startActivity(new Intent(this, RequestHistoryActivity.class));
			break;
		case R.id.tvRequestJobNow:
			onLoginEvent eventModel = new onLoginEvent();
			eventModel.LoginType = LoginActivity.LoginType_Index;
			EventBus.getDefault().post(eventModel);
			break;
		default:
			break;
		}
	}

}
