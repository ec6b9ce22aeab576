/*
 * Lets the user pick an interview time slot for a session application and then either book that
 * slot or give the session up. The application number comes from the intent, and the slot list is
 * loaded from the server. After loading, each slot is flagged as full or past. A horizontal strip
 * gets one button per day, and a grid shows the agenda of the day at selectDayIndex. A tap in the
 * grid sets selectTimeIndex and the slot's isSelect, which the save button reads before it
 * requests that slot id. Booking and giving up both post a ProcessStatChangeEvent carrying the
 * application number and finish the screen. All three requests set the shared isLoading flag,
 * which back handling also reads.
 */
package com.lansario.job.app;

import android.annotation.SuppressLint;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.httpinterface.ReturnSessionInfoInterViewResponseModel;
import com.lansario.job.model.httpinterface.SelectSessionInterViewDateTimeListResponseModel;
import com.lansario.job.model.standard.SelectSessionInterViewDateTimeItemModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Logger;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 选择专场面试时间
 */
public class SelectSessionViewDateTimeActivity extends BaseActivity {
	/**
	 * llInternetError reloads the data when tapped; the other three layers are hidden while a load
	 * runs and shown again after a valid response.
	 */
	LinearLayout llSessionAddressLayer, llInternetError, llSessionData, llIsSaveSessionTime;
	GridView mGridView;
	HorizontalScrollView mHSView;
	LinearLayout mLLayout;
	Button btnSaveSessionInfo, btnGiveupSession;
	/**
	 * popGiveupSession holds the give-up popup while it is shown and goes back to null whenever
	 * that popup is dismissed.
	 */
	PopupWindow exitPop, sessionInfoPop, popGiveupSession;
	/**
	 * Parsed result of booking a slot; showSessionInfoPop reads its data fields.
	 */
	ReturnSessionInfoInterViewResponseModel resReturnSessionInfoInterViewResponseModel;
	/**
	 * Parsed slot list: null until the first load, and reset to null if building the views from it
	 * throws. Every day and slot index in this class points into its data.dates list.
	 */
	SelectSessionInterViewDateTimeListResponseModel resSelectSessionInterViewDateTimeListResponseModel;
	/**
	 * Intent extra key under which the caller passes the application number.
	 */
	public static final String SELECT_SESSION_DAY_APPLY_NO_FLAG = "SELECT_SESSION_DAY_APPLY_NO_FLAG";
	/**
	 * The index of a reason in arrRefuse is what giveUpSession receives; that reason's text is
	 * URL-encoded into the give-up request.
	 */
	String sessionApplyNo, arrRefuse[] = new String[] { "面试时间不合适", "工资较低", "上班地点太远", "已经入职其他公司" };
	TextView tvSessionSelectDayAddress, tvSessionSelectDayMinutes;
	/**
	 * selectDayIndex indexes data.dates and the strip's children, and selectTimeIndex indexes that
	 * day's agenda. lastDay is the day whose slots the grid adapter last bound.
	 */
	int selectDayIndex = 0, selectTimeIndex = 0, lastDay = 0;
	boolean isHaveSelect = false;
	/**
	 * True from a request's onStart to its onFinish; initData and getSessionInfo do nothing while
	 * it is set.
	 */
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "选择面试时间";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_session);
		// initExtra must run before initData because the load URL needs sessionApplyNo. initLayout
		// must precede initData and initListener because both use the views it finds.
		initExtra();
		setMyAppTitle();
		initLayout();
		initData();
		initListener();
	}

	/**
	 * Posted to the grid so the default selection runs after the grid has laid out its children;
	 * selectDefaultTime posts it again while the grid still has none.
	 */
	private Runnable mRunnable = new Runnable() {
		@Override
		public void run() {
			selectDefaultTime();
		}
	};

	/**
	 * Scans the days in order and stops at the first slot that is neither full nor past.
	 * topSessionDayConfig picks selectDayIndex by the same rule, so this is the day the grid
	 * shows. Example: day 0 agenda [full, past, open] gives j = 2, so child 2 gets border_select
	 * and the checkmark, the slot's isSelect becomes true and selectTimeIndex becomes 2.
	 */
	private void selectDefaultTime() {
		// Only logs the adapter's item count; the result is not used further.
		if (mGridView != null && mGridView.getAdapter() != null) {
			int childCount = mGridView.getCount();
			Logger.d("专场时间测试", "childCount:" + childCount);
		}

		int dataSize = resSelectSessionInterViewDateTimeListResponseModel.data.dates.size();
		for (int i = 0; i < dataSize; i++) {
			List<SelectSessionInterViewDateTimeItemModel> agenda = resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(i).agenda;
			if (agenda != null && agenda.size() > 0) {
				for (int j = 0; j < agenda.size(); j++) {
					SelectSessionInterViewDateTimeItemModel item = agenda.get(j);
					if (!item.isYueman && !item.isOuttime) {
						// The child index equals the slot position only while the grid's first
						// visible position is 0.
						View view = mGridView.getChildAt(j);
						if (view != null) {
							view.findViewById(R.id.rlSessionSelectDateTimeItem).setBackgroundResource(R.drawable.border_select);
							view.findViewById(R.id.iv_session).setVisibility(View.VISIBLE);
							item.isSelect = true;
							isHaveSelect = true;
							selectTimeIndex = j;
							return;
						}
						// 子视图尚未布局，稍后重试
						if (mGridView.getChildCount() == 0)
							mGridView.post(mRunnable);
						// Returns whether or not a retry was posted, so only the first open slot
						// is ever considered.
						return;
					}
				}
			}
		}
	}

	/**
	 * 获得上一个界面的id
	 */
	private void initExtra() {
		// Without extras, sessionApplyNo stays null and String.format writes "null" into the
		// request URLs.
		Bundle extras = getIntent().getExtras();
		if (extras != null)
			sessionApplyNo = extras.getString(SELECT_SESSION_DAY_APPLY_NO_FLAG);
	}

	/**
	 * 初始化监听器
	 */
	private void initListener() {
		llInternetError.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				initData();
			}
		});
		btnGiveupSession.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showGiveUpSessionPop();
			}
		});
		// Does nothing before data is loaded. The slot must exist in the current day and carry
		// isSelect. Example: the day has 3 slots and selectTimeIndex is 5 from an earlier day, so
		// the error toast shows instead of a request.
		btnSaveSessionInfo.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (resSelectSessionInterViewDateTimeListResponseModel != null) {
					if (selectTimeIndex >= resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size() || !resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.get(selectTimeIndex).isSelect) {
						CustomToast.makeTextError(SelectSessionViewDateTimeActivity.this.getString(R.string.info_choose_session_time), "");
					} else {
						String sessionTimeId = resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.get(selectTimeIndex).id;
						if (sessionTimeId != null)
							getSessionInfo(sessionTimeId);
					}
				}
			}
		});
	}

	/**
	 * 设置标题
	 */
	private void setMyAppTitle() {
		MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		myNewAppTitle.initViewsVisible(true, true, false, false);
		myNewAppTitle.setAppTitle(SelectSessionViewDateTimeActivity.this.getString(R.string.toptitle_tool_SelectSessionViewDateTimeActivity));
		myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				// The title's back button goes through onBackPressed, so the same cancel and exit
				// checks apply.
				onBackPressed();
			}
		});
	}

	/**
	 * 初始化布局和字段
	 */
	private void initLayout() {
		mHSView = (HorizontalScrollView) findViewById(R.id.horizontalScrollView);
		mGridView = (GridView) findViewById(R.id.session_gridView);
		// mLLayout receives one child per day in order, so its child index equals the day index;
		// selectTime and the day click handler rely on this.
		mLLayout = (LinearLayout) mHSView.findViewById(R.id.hs_linearLayout);
		btnSaveSessionInfo = (Button) findViewById(R.id.btnSaveSessionInfo);
		btnGiveupSession = (Button) findViewById(R.id.btnGiveupSession);
		llSessionAddressLayer = (LinearLayout) findViewById(R.id.llSessionAddressLayer);
		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
		llSessionData = (LinearLayout) findViewById(R.id.llSessionData);
		llIsSaveSessionTime = (LinearLayout) findViewById(R.id.llIsSaveSessionTime);
		tvSessionSelectDayAddress = (TextView) findViewById(R.id.tvSessionSelectDayAddress);
		tvSessionSelectDayMinutes = (TextView) findViewById(R.id.tvSessionSelectDayMinutes);
	}

	/**
	 * 设置顶部时间线的配置
	 */
	private void topSessionDayConfig() {
		// Builds the day strip and the slot grid. An empty dates list makes the integer division
		// below throw ArithmeticException, which setSessionTimeConfigResponse catches, showing the
		// error layer.
		int dayCounts = resSelectSessionInterViewDateTimeListResponseModel.data.dates.size();
		int btnWidth = Utility.screenWidth / dayCounts;
		boolean isDayHaveSelected = false;
		for (int i = 0; i < dayCounts; i++) {
			View view_session = View.inflate(SelectSessionViewDateTimeActivity.this, R.layout.view_session_button, null);
			TextView tvSessionDay = (TextView) view_session.findViewById(R.id.tvSessionDay);
			TextView tvSessionWeek = (TextView) view_session.findViewById(R.id.tvSessionWeek);
			ImageView ivSessionDaySelectSign = (ImageView) view_session.findViewById(R.id.ivSessionDaySelectSign);
			// With five or more days each button is at least 2/9 of the screen wide, so the strip
			// scrolls. Otherwise the width is split evenly. Example: on a 1080 px screen, 3 days
			// give 360 px each and 6 days give 240 px each.
			view_session.setMinimumWidth(dayCounts >= 5 ? Utility.screenWidth * 2 / 9 : btnWidth);
			// Picks the first day that has an open slot. If no day has one, selectDayIndex keeps
			// its previous value, initially 0.
			if (!isDayHaveSelected) {
				int timeCounts = resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(i).agenda.size();
				for (int j = 0; j < timeCounts; j++) {
					if (!resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(i).agenda.get(j).isOuttime && !resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(i).agenda.get(j).isYueman) {
						selectDayIndex = i;
						isDayHaveSelected = true;
						break;
					} else {
						isDayHaveSelected = false;
						continue;
					}
				}
			}
			// A single day is drawn grey with no marker and disabled, since there is nothing to
			// switch to.
			if (dayCounts == 1) {
				tvSessionDay.setBackgroundColor(0xffeeeeee);
				tvSessionDay.setTextColor(0xff666666);
				tvSessionWeek.setBackgroundColor(0xffeeeeee);
				tvSessionWeek.setTextColor(0xff666666);
				ivSessionDaySelectSign.setVisibility(View.GONE);
				view_session.setEnabled(false);
			} else {
				view_session.setEnabled(true);
				if (i == selectDayIndex) {
					tvSessionDay.setBackgroundColor(0xfff34b4e);
					tvSessionDay.setTextColor(0xffffffff);
					tvSessionWeek.setBackgroundColor(0xfff34b4e);
					tvSessionWeek.setTextColor(0xffffffff);
					ivSessionDaySelectSign.setVisibility(View.VISIBLE);
				} else {
					tvSessionDay.setBackgroundColor(0xffeeeeee);
					tvSessionDay.setTextColor(0xff666666);
					tvSessionWeek.setBackgroundColor(0xffeeeeee);
					tvSessionWeek.setTextColor(0xff666666);
					ivSessionDaySelectSign.setVisibility(View.GONE);
				}
			}
			setTitleDateRule(tvSessionDay, tvSessionWeek, i);
			mLLayout.addView(view_session);

			// Final copy of i for the click listener below.
			final int selectPosition = i;
			view_session.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Scrolls the strip to centre the clicked day, then recolours the buttons so
					// only the clicked one is red with a marker.
					selectDayIndex = selectPosition;
					selectTime();
					for (int j = 0; j < resSelectSessionInterViewDateTimeListResponseModel.data.dates.size(); j++) {
						View view = mLLayout.getChildAt(j);
						if (j == selectDayIndex) {
							selectDayIndex = j;
							((TextView) view.findViewById(R.id.tvSessionDay)).setTextColor(0xffffffff);
							((TextView) view.findViewById(R.id.tvSessionDay)).setBackgroundColor(0xfff34b4e);
							((TextView) view.findViewById(R.id.tvSessionWeek)).setTextColor(0xffffffff);
							((TextView) view.findViewById(R.id.tvSessionWeek)).setBackgroundColor(0xfff34b4e);
							((ImageView) view.findViewById(R.id.ivSessionDaySelectSign)).setVisibility(View.VISIBLE);
						} else {
							((TextView) view.findViewById(R.id.tvSessionDay)).setTextColor(0xff666666);
							((TextView) view.findViewById(R.id.tvSessionDay)).setBackgroundColor(0xffeeeeee);
							((TextView) view.findViewById(R.id.tvSessionWeek)).setTextColor(0xff666666);
							((TextView) view.findViewById(R.id.tvSessionWeek)).setBackgroundColor(0xffeeeeee);
							((ImageView) view.findViewById(R.id.ivSessionDaySelectSign)).setVisibility(View.GONE);
						}
						// When the clicked day is the one the adapter last bound, the handler
						// returns here and the grid adapter is not replaced. Otherwise it clears
						// isSelect on every slot of the new day.
						if (selectDayIndex == lastDay) {
							return;
						} else {
							for (int i = 0; i < resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size(); i++) {
								resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.get(i).isSelect = false;
							}
						}
					}
					// A new adapter makes the grid rebind, and getCount and getView read
					// selectDayIndex at call time, so the grid switches to the new day.
					mGridView.setAdapter(new MyViewPager());
				}
			});
		}

		mGridView.setAdapter(new MyViewPager());
		// Queues the default selection for after the grid has laid out the adapter's views.
		mGridView.post(mRunnable);

		// Only slots that are neither full nor past react to taps. A tap on the selected slot
		// clears it; a tap on another open slot selects it and clears the rest. Any exception in
		// this handler is caught and printed.
		mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
				try {
					if (!resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.get(position).isYueman && !resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.get(position).isOuttime) {
						ImageView session_img = (ImageView) view.findViewById(R.id.iv_session);
						// getVisibility() == 0 means View.VISIBLE; for an open slot the checkmark
						// is visible only while it is selected.
						if (session_img.getVisibility() == 0) {
							// The border depends on the slot's position. Example with 10 slots:
							// positions 0–3 get the top-right-bottom border, 4–5 and 6–8 the
							// right-bottom border, and 9 the bottom-right border. The same rule is
							// repeated below and in getView.
							if (position < 4) {
								view.findViewById(R.id.rlSessionSelectDateTimeItem).setBackgroundResource(R.drawable.border_top_right_bottom_line);
							} else if (position >= resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size() - 4 && position < resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size() - 1) {
								view.findViewById(R.id.rlSessionSelectDateTimeItem).setBackgroundResource(R.drawable.border_right_bottom_line);
							} else if (position == resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size() - 1) {
								view.findViewById(R.id.rlSessionSelectDateTimeItem).setBackgroundResource(R.drawable.border_bottom_right_line);
							} else {
								view.findViewById(R.id.rlSessionSelectDateTimeItem).setBackgroundResource(R.drawable.border_right_bottom_line);
							}
							resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.get(position).isSelect = false;
							view.findViewById(R.id.iv_session).setVisibility(View.GONE);
							isHaveSelect = false;
						} else {
							List<SelectSessionInterViewDateTimeItemModel> lisItem = resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda;
							int counts = lisItem.size();
							for (int i = 0; i < counts; i++) {
								// Converts a slot position to a child index by subtracting the
								// first visible position; slots scrolled off screen give null
								// here.
								View viewItem = mGridView.getChildAt(i - mGridView.getFirstVisiblePosition());
								if (!lisItem.get(i).isYueman && !lisItem.get(i).isOuttime) {
									if (position == i) {
										lisItem.get(i).isSelect = true;
										viewItem.findViewById(R.id.rlSessionSelectDateTimeItem).setBackgroundResource(R.drawable.border_select);
										viewItem.findViewById(R.id.iv_session).setVisibility(View.VISIBLE);
										isHaveSelect = true;
										// selectTimeIndex changes only when a slot becomes
										// selected. Deselecting leaves the old index, and the save
										// button then rejects it through isSelect.
										selectTimeIndex = position;
									} else {
										lisItem.get(i).isSelect = false;
										if (viewItem == null)
											continue;
										viewItem.findViewById(R.id.iv_session).setVisibility(View.GONE);
										if (i < 4) {
											viewItem.findViewById(R.id.rlSessionSelectDateTimeItem).setBackgroundResource(R.drawable.border_top_right_bottom_line);
										} else if (i >= resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size() - 4 && i < resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size() - 1) {
											viewItem.findViewById(R.id.rlSessionSelectDateTimeItem).setBackgroundResource(R.drawable.border_right_bottom_line);
										} else if (i == resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size() - 1) {
											viewItem.findViewById(R.id.rlSessionSelectDateTimeItem).setBackgroundResource(R.drawable.border_bottom_right_line);
										} else {
											viewItem.findViewById(R.id.rlSessionSelectDateTimeItem).setBackgroundResource(R.drawable.border_right_bottom_line);
										}
									}
								}
							}
						}
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});
	}

	/**
	 * 保存并加载专场信息
	 * 
	 * @param sessionTimeId
	 */
	private void getSessionInfo(String sessionTimeId) {
		// isLoading blocks a second request while one is running. It is set in onStart and cleared
		// in onFinish.
		if (!isLoading) {
			// Books the chosen slot with a request that carries the application number and the
			// slot id.
			String url = String.format(Constant.GET_URL_RETURN_SESSION_INFO(), sessionApplyNo, sessionTimeId);
			mHttpClient.HttpGet(url, new HttpRequestInterFace() {
				@Override
				public void onStart() {
					isLoading = true;
					getStatusTip().showProgress(true);
				}

				@Override
				public void onResponse(String content) {
					// A response that fails CheckResponseString is not parsed and the screen stays
					// as it is.
					if (UtilityData.CheckResponseString(content)) {
						try {
							setReturnSessionInfoResponse(content);
						} catch (Exception e) {
							CustomToast.makeTextError(SelectSessionViewDateTimeActivity.this.getString(R.string.info_loaddata_error), "");
						}
					}
				}

				@Override
				public void onFinish() {
					isLoading = false;
					getStatusTip().hideProgress();
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					CustomToast.makeTextError(SelectSessionViewDateTimeActivity.this.getString(R.string.info_loaddata_error), "");
				}
			});
		}
	}

	/**
	 * Response
	 * 
	 * @param content
	 */
	protected void setReturnSessionInfoResponse(String content) {
		// Parses the booking result. A parse failure shows the JSON error toast, and no event or
		// dialog follows.
		try {
			resReturnSessionInfoInterViewResponseModel = mHttpClient.GetGsonInstance().fromJson(content, ReturnSessionInfoInterViewResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(this.getString(R.string.info_json_error), "");
			return;
		}
		if (resReturnSessionInfoInterViewResponseModel != null) {
			// 发送EventBus
			ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
			eventModel.id = sessionApplyNo;
			// Subscribers on the default EventBus learn that this application's state changed,
			// before the confirmation dialog opens.
			EventBus.getDefault().post(eventModel);
			// 显示对应面试结果对话框
			showSessionInfoPop(resReturnSessionInfoInterViewResponseModel.result.score);
		}
	}

	/**
	 * 设置专场标题显示规则，今天，或者明天什么的
	 * 
	 * @param tvSessionDay
	 * @param tvSessionWeek
	 * @param i
	 */
	private void setTitleDateRule(TextView tvSessionDay, TextView tvSessionWeek, int i) {
		// Fills the two labels of day button i. The week label reads today, yesterday or tomorrow
		// when the date is that close, and the weekday otherwise. The day label uses sdf_12 within
		// the current year and sdf_13 across years.
		Date date;
		try {
			Long nowTime = System.currentTimeMillis();
			// One day is 1000*60*60*24 = 86,400,000 ms, which fits in int before widening to Long.
			Long addOneDayTime = nowTime + (1000 * 60 * 60 * 24);
			Long reduceOneDayTime = nowTime - (1000 * 60 * 60 * 24);
			date = new Date(nowTime);// 当前日期
			// The session date string is read as epoch milliseconds. Both dates pass through the
			// same sdf_2 format-and-parse round trip so they compare in the same form.
			Date sessionDate = UtilityTime.sdf_2.parse(UtilityTime.sdf_2.format(new Date(Long.valueOf(resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(i).date) // 专场日期
							))), currentDate = UtilityTime.sdf_2.parse(UtilityTime.sdf_2.format(date)); // 当前日期
			// Uses the Date accessors: getYear and getMonth (month is 0-based) and getDate (day of
			// month).
			if (sessionDate.getYear() == currentDate.getYear()) { // 是否为同年
				if (sessionDate.getMonth() == currentDate.getMonth()) { // 是否为同月
					if ((sessionDate.getDate() - currentDate.getDate()) == 0) {
						tvSessionWeek.setText("今天");
					} else if ((sessionDate.getDate() - currentDate.getDate()) == -1) {
						tvSessionWeek.setText("昨天");
					} else if ((sessionDate.getDate() - currentDate.getDate()) == 1) {
						tvSessionWeek.setText("明天");
					} else {
						tvSessionWeek.setText(getWeek(sessionDate));
					}
				} else if ((sessionDate.getMonth() - currentDate.getMonth()) == 1) { // 当前日期月份加1
					if (UtilityTime.sdf_2.parse(UtilityTime.sdf_2.format(addOneDayTime)).getDate() == sessionDate.getDate() && sessionDate.getMonth() == UtilityTime.sdf_2.parse(UtilityTime.sdf_2.format(addOneDayTime)).getMonth()) {
						tvSessionWeek.setText("明天");
					} else {
						tvSessionWeek.setText(getWeek(sessionDate));
					}
				} else if ((sessionDate.getMonth() - currentDate.getMonth()) == -1) { // 当前日期月份减1
					if (UtilityTime.sdf_2.parse(UtilityTime.sdf_2.format(reduceOneDayTime)).getDate() == sessionDate.getDate() && sessionDate.getMonth() == UtilityTime.sdf_2.parse(UtilityTime.sdf_2.format(reduceOneDayTime)).getMonth()) {
						tvSessionWeek.setText("昨天");
					} else {
						tvSessionWeek.setText(getWeek(sessionDate));
					}
				} else {
					tvSessionWeek.setText(getWeek(sessionDate));
				}
				tvSessionDay.setText(Utility.sdf_12.format(sessionDate));
			} else if ((sessionDate.getYear() - currentDate.getYear()) == 1) { // 跨年情况，比当前时间年份多一年
				// 如果当前时间加1天和本次专场日期的年份与月份相同
				if (UtilityTime.sdf_2.parse(UtilityTime.sdf_2.format(addOneDayTime)).getDate() == sessionDate.getDate() && sessionDate.getMonth() == UtilityTime.sdf_2.parse(UtilityTime.sdf_2.format(addOneDayTime)).getMonth()) { // 与当前日期加1相同
					tvSessionWeek.setText("明天");
				} else {
					tvSessionWeek.setText(getWeek(sessionDate));
				}
				tvSessionDay.setText(Utility.sdf_13.format(sessionDate));
			} else if ((sessionDate.getYear() - currentDate.getYear()) == -1) { // 跨年情况，比当前时间年份少一年
				if (UtilityTime.sdf_2.parse(UtilityTime.sdf_2.format(reduceOneDayTime)).getDate() == sessionDate.getDate() && sessionDate.getMonth() == UtilityTime.sdf_2.parse(UtilityTime.sdf_2.format(reduceOneDayTime)).getMonth()) {
					tvSessionWeek.setText("昨天");
				} else {
					tvSessionWeek.setText(getWeek(sessionDate));
				}
				tvSessionDay.setText(Utility.sdf_13.format(sessionDate));
			} else {
				// Dates more than one year away get only the weekday and the sdf_13 day label.
				tvSessionWeek.setText(getWeek(sessionDate));
				tvSessionDay.setText(Utility.sdf_13.format(sessionDate));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 将阳历转换为周
	 * 
	 * @param date
	 */
	private String getWeek(Date date) {
		// Maps Calendar.DAY_OF_WEEK, where 1 is Sunday and 7 is Saturday, to 周日 through 周六.
		String Week = "周";
		String pTime = UtilityTime.sdf_2.format(date);

		Calendar c = Calendar.getInstance();
		try {
			// If the parse fails, the Calendar keeps the current time, so today's weekday is
			// returned.
			c.setTime(UtilityTime.sdf_2.parse(pTime));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		switch (c.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			Week += "日";
			break;
		case 2:
			Week += "一";
			break;
		case 3:
			Week += "二";
			break;
		case 4:
			Week += "三";
			break;
		case 5:
			Week += "四";
			break;
		case 6:
			Week += "五";
			break;
		case 7:
			Week += "六";
			break;
		}
		return Week;
	}

	/**
	 * 加载可选的专场数据
	 */
	private void initData() {
		// Hides the data layers before requesting so a reload never shows stale content.
		if (!isLoading) {
			resetVisibility(llIsSaveSessionTime, View.GONE);
			resetVisibility(llSessionAddressLayer, View.GONE);
			resetVisibility(llSessionData, View.GONE);
			// The slot list request carries only the application number.
			String url = String.format(Constant.GET_URL_CHOOSE_SESSION_TIME(), sessionApplyNo);
			mHttpClient.HttpGet(url, new HttpRequestInterFace() {
				@Override
				public void onStart() {
					isLoading = true;
					getStatusTip().showProgress();
				}

				@Override
				public void onResponse(String content) {
					// If the response fails the check, the data layers stay hidden and the error
					// layer keeps its current visibility.
					if (UtilityData.CheckResponseString(content)) {
						resetVisibility(llIsSaveSessionTime, View.VISIBLE);
						resetVisibility(llSessionAddressLayer, View.VISIBLE);
						resetVisibility(llSessionData, View.VISIBLE);
						resetVisibility(llInternetError, View.GONE);
						try {
							// Any exception from building the views falls to the toast below.
							setSessionTimeConfigResponse(content);
						} catch (Exception e) {
							CustomToast.makeTextError(SelectSessionViewDateTimeActivity.this.getString(R.string.info_loaddata_error), "");
						}
					}
				}

				@Override
				public void onFinish() {
					isLoading = false;
					getStatusTip().hideProgress();
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// On a network error, the save-time layer and the error layer, which reloads on
					// tap, are visible; the session data and address are hidden.
					resetVisibility(llIsSaveSessionTime, View.VISIBLE);
					resetVisibility(llSessionAddressLayer, View.GONE);
					resetVisibility(llSessionData, View.GONE);
					resetVisibility(llInternetError, View.VISIBLE);
					CustomToast.makeTextError(SelectSessionViewDateTimeActivity.this.getString(R.string.info_loaddata_error), "");
				}
			});
		}
	}

	/**
	 * setResponse
	 */
	private void setSessionTimeConfigResponse(String content) {
		// Parses the slot list. A parse failure shows a toast and returns, leaving the data layers
		// visible but unfilled.
		try {
			resSelectSessionInterViewDateTimeListResponseModel = mHttpClient.GetGsonInstance().fromJson(content, SelectSessionInterViewDateTimeListResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(this.getString(R.string.info_json_error), "");
			return;
		}
		if (resSelectSessionInterViewDateTimeListResponseModel != null) {
			try {
				// Any exception while setting values or building the strip discards the model and
				// the strip. It then shows the error layer, so a tap starts a fresh load.
				setSessionSpecialValue();
			} catch (Exception ex) {
				ex.printStackTrace();
				resSelectSessionInterViewDateTimeListResponseModel = null;
				mLLayout.removeAllViews();
				resetVisibility(llSessionAddressLayer, View.GONE);
				resetVisibility(llSessionData, View.GONE);
				resetVisibility(llInternetError, View.VISIBLE);
				CustomToast.makeTextError(this.getString(R.string.info_loaddata_error), "");
			}
		}
	}

	/**
	 * 赋值操作
	 */
	private void setSessionSpecialValue() {
		// Sets the duration and address text, flags every slot as full or past, then builds the
		// strip and grid.
		tvSessionSelectDayMinutes.setText("预计需要" + resSelectSessionInterViewDateTimeListResponseModel.data.minutes + "分钟");
		tvSessionSelectDayAddress.setText(resSelectSessionInterViewDateTimeListResponseModel.data.address);
		int dayCounts = resSelectSessionInterViewDateTimeListResponseModel.data.dates.size();
		for (int i = 0; i < dayCounts; i++) {
			int timeCounts = resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(i).agenda.size();
			for (int j = 0; j < timeCounts; j++) {
				SelectSessionInterViewDateTimeItemModel selectSessionInterViewDateTimeItemModel = resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(i).agenda.get(j);
				// A slot is full when booking equals quota. Example: 5 booked out of a quota of 5
				// makes it full.
				if (selectSessionInterViewDateTimeItemModel.booking.equals(selectSessionInterViewDateTimeItemModel.quota)) {
					selectSessionInterViewDateTimeItemModel.isYueman = true;
				} else {
					selectSessionInterViewDateTimeItemModel.isYueman = false;
				}
				// startTime is epoch milliseconds. The flag is computed once per load, so a slot
				// that passes while the screen is open keeps its open flag until the next reload.
				if (Long.valueOf(selectSessionInterViewDateTimeItemModel.startTime) < System.currentTimeMillis()) {
					selectSessionInterViewDateTimeItemModel.isOuttime = true;
				} else {
					selectSessionInterViewDateTimeItemModel.isOuttime = false;
				}
			}
		}
		// Runs after the flags are set because the default day and slot choice reads them.
		topSessionDayConfig();
	}

	/**
	 * Grid adapter over the agenda of the day at selectDayIndex; getCount is 0 while the model's
	 * data is null.
	 */
	private class MyViewPager extends BaseAdapter {
		@Override
		public int getCount() {
			return resSelectSessionInterViewDateTimeListResponseModel.data == null ? 0 : resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size();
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
			// Ignores a null observer instead of passing it to the base class.
			if (observer != null) {
				super.unregisterDataSetObserver(observer);
			}
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(SelectSessionViewDateTimeActivity.this).inflate(R.layout.session_item, null);
				holder = new ViewHolder();
				holder.tvSession = (TextView) convertView.findViewById(R.id.session_tv);
				holder.ivSession = (ImageView) convertView.findViewById(R.id.iv_session);
				holder.rlSessionSelectDateTimeItem = (LinearLayout) convertView.findViewById(R.id.rlSessionSelectDateTimeItem);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (resSelectSessionInterViewDateTimeListResponseModel.data != null) {
				// Shows the slot's start time, taken as epoch milliseconds, through sdf_4.
				holder.tvSession.setText(Utility.sdf_4.format(new Date(Long.valueOf(resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.get(position).startTime))));
				holder.tvSession.setTextColor(0xff666666);
				// Full and past slots show their own icon. An open slot gets the checkmark
				// drawable hidden, and selection shows it later.
				if (resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.get(position).isYueman) {
					holder.ivSession.setBackgroundResource(R.drawable.list_ic_yueman_disabled2x);
					holder.ivSession.setVisibility(View.VISIBLE);
				} else if (resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.get(position).isOuttime) {
					holder.ivSession.setBackgroundResource(R.drawable.list_ic_guoqi_disabled2x);
					holder.ivSession.setVisibility(View.VISIBLE);
				} else {
					holder.ivSession.setVisibility(View.GONE);
					holder.ivSession.setBackgroundResource(R.drawable.list_ic_gou_normal2x);
				}
				if (position < 4) {
					holder.rlSessionSelectDateTimeItem.setBackgroundResource(R.drawable.border_top_right_bottom_line);
				} else if (position >= resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size() - 4 && position < resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size() - 1) {
					holder.rlSessionSelectDateTimeItem.setBackgroundResource(R.drawable.border_right_bottom_line);
				} else if (position == resSelectSessionInterViewDateTimeListResponseModel.data.dates.get(selectDayIndex).agenda.size() - 1) {
					holder.rlSessionSelectDateTimeItem.setBackgroundResource(R.drawable.border_bottom_right_line);
				} else {
					holder.rlSessionSelectDateTimeItem.setBackgroundResource(R.drawable.border_right_bottom_line);
				}
				// Records which day's slots were last bound, for the day click handler's
				// comparison.
				lastDay = selectDayIndex;
			}
			return convertView;
		}

		class ViewHolder {
			TextView tvSession;
			ImageView ivSession;
			LinearLayout rlSessionSelectDateTimeItem;
		}
	}

	/**
	 * 将选中的日期滚动到屏幕中间
	 */
	public void selectTime() {
		// Scrolls the strip so the selected day button is centred. Example: a 240 px button at
		// left 960 on a 1080 px screen gives 120 + 960 − 540 = 540. A result below zero, as for
		// the first button, leaves the strip at its start.
		View view = mLLayout.getChildAt(selectDayIndex);
		int viewWidth = view.getMeasuredWidth();
		int leftWidth = view.getLeft();
		int smoothWidth = ((viewWidth / 2) + leftWidth) - Utility.screenWidth / 2;
		mHSView.smoothScrollTo(smoothWidth, 0);
	}

	/**
	 * 显示无面试安排时离开对话框
	 */
	public void showExitPop() {
		// The left button, 稍后再选, closes the screen; the right button, 继续, only closes the dialog
		// so the user can keep choosing.
		UtilityAlertDialog.showViewTwoButton(this, "还未选择面试时间", "稍后再选", "继续", new UtilityAlertDialog.showViewTwoButtonListener() {
			@Override
			public void onRightButtonOnclick() {

			}

			@Override
			public void onLeftButtonOnclick() {
				finish();
			}
		});
	}

	/**
	 * 显示选择专场信息框界面，只有正常选择的情况下才有
	 * 
	 * @param score
	 */
	public void showSessionInfoPop(final String score) {
		// Shows the booked choice, interview number and address. Confirming shows a points toast
		// unless score is "0", then closes the screen.
		UtilityAlertDialog.showViewSessionTimeInfo(this, "您已成功预约面试", resReturnSessionInfoInterViewResponseModel.data.choice, resReturnSessionInfoInterViewResponseModel.data.interviewNo, resReturnSessionInfoInterViewResponseModel.data.address, "知道了", new UtilityAlertDialog.showViewOneButtonListener() {
			@Override
			public void onButtonOnclick() {
				if (!"0".equals(score))
					CustomToast.makeTextAddIntegral(score, "选择专场面试时间");
				finish();
			}
		});
	}

	/**
	 * 显示放弃专场对话框
	 */
	public void showGiveUpSessionPop() {
		// Builds a new full-screen popup each time with one row per reason in arrRefuse. Both
		// close controls dismiss it and clear the field.
		View refuseView = View.inflate(SelectSessionViewDateTimeActivity.this, R.layout.view_refuse_choice_pop, null);
		LinearLayout llRefuse = (LinearLayout) refuseView.findViewById(R.id.llRefuse);
		refuseView.findViewById(R.id.tvCancelSld).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popGiveupSession != null) {
					popGiveupSession.dismiss();
					popGiveupSession = null;
				}
			}
		});
		refuseView.findViewById(R.id.viewRefuseClose).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (popGiveupSession != null) {
					popGiveupSession.dismiss();
					popGiveupSession = null;
				}
			}
		});
		llRefuse.removeAllViews();
		for (int i = 0; i < arrRefuse.length; i++) {
			final View refuseItem = View.inflate(getApplicationContext(), R.layout.view_process_interview_refuse_item, null);
			((TextView) refuseItem.findViewById(R.id.tvName)).setText(arrRefuse[i]);
			final int position = i;
			refuseItem.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					giveUpSession(position);
				}
			});
			llRefuse.addView(refuseItem);
		}
		// The popup is focusable, so it takes touch and back input while shown.
		popGiveupSession = new PopupWindow(refuseView, LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, true);
		popGiveupSession.setAnimationStyle(R.style.PopupSelectorAnimation);
		popGiveupSession.showAtLocation((View) findViewById(R.id.rlSessionSelectDayLayout), Gravity.CENTER, 0, 0);
		popGiveupSession.update();
	}

	/**
	 * 放弃专场面试时间
	 * 
	 * @param position
	 */
	private void giveUpSession(final int position) {
		// Sends the chosen reason text, URL-encoded, together with the application number.
		String url = String.format(Constant.GET_URL_GET_GIVEUP_SESSION(), sessionApplyNo, Utility.urlEncode(arrRefuse[position]));
		mHttpClient.HttpGet(url, new HttpRequestInterFace() {
			@Override
			public void onStart() {
				isLoading = true;
				getStatusTip().showProgress();
			}

			@Override
			public void onResponse(String content) {
				// On a valid response: post the change event, show the success toast, dismiss the
				// popup and close the screen. Otherwise the popup stays open.
				if (UtilityData.CheckResponseString(content)) {
					// 发送EventBus
					ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
					eventModel.id = sessionApplyNo;
					EventBus.getDefault().post(eventModel);
					CustomToast.makeTextSucess(getApplicationContext(), SelectSessionViewDateTimeActivity.this.getString(R.string.info_giveup_session), "");
					if (popGiveupSession != null) {
						popGiveupSession.dismiss();
						popGiveupSession = null;
					}
					finish();
				}
			}

			@Override
			public void onFinish() {
				isLoading = false;
				getStatusTip().hideProgress();
			}

			@Override
			public void onErrorResponse(VolleyError volleyError) {
				CustomToast.makeTextError(SelectSessionViewDateTimeActivity.this.getString(R.string.info_loaddata_error), "");
			}
		});
	}

	@Override
	public void onBackPressed() {
		// While a request runs, back cancels it and clears isLoading here rather than waiting for
		// onFinish; the screen stays open.
		if (isLoading) {
			isLoading = false;
			mHttpClient.StopHttpRequest();
		} else if (exitPop == null && llInternetError.getVisibility() == View.GONE && sessionInfoPop == null) {
			showExitPop();
		} else if (exitPop == null || !exitPop.isShowing()) {
			super.onBackPressed();
		}
	}
}
