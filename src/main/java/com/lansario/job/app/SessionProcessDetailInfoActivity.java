/*
 * Shows the progress of one job application as a vertical timeline. It takes the application id
 * from the launching intent, fetches its detail, and fills a header with the job title, company
 * and salary range. It then appends one row per phase to llContent; each row is a status header
 * from getviewTop followed by a body that depends on the phase. Ordinary jobs show audit, resume
 * screening, interview, result and onboarding, while session jobs show interview booking in place
 * of resume screening. Rows for finished or failed phases call drawStatusStamp, which measures the
 * row after layout and hands a position to mHandler, which paints a stamp bitmap across the list.
 * The page reloads on a matching ProcessStatChangeEvent or a tap on the error panel, and the
 * isLoading flag shared by both requests lets back cancel a running load.
 */
package com.lansario.job.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.AboutProcess;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum.PrarType;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.httpinterface.ProcessDetailInfoResponseModel;
import com.lansario.job.model.httpinterface.ReturnSessionInfoInterViewResponseModel;
import com.lansario.job.model.standard.ProcessItemInfoModel;
import com.lansario.job.model.standard.StatModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.MyAppTitle.OnLeftButtonClickListener;
import com.lansario.job.widget.zxing.CaptureActivity;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SessionProcessDetailInfoActivity extends BaseActivity implements OnClickListener {

	/**
	 * Intent extra key read by initExtra. Its value is formatted into the detail URL, so a
	 * launcher that omits it produces a URL containing the text "null".
	 */
	public static final String SessionProcessDetailInfoActivity_PROCESS_ID_FLAG = "SessionProcessDetailInfoActivity_PROCESS_ID_FLAG";
	/**
	 * Static registry of open instances. Each onCreate adds its activity once, the contains check
	 * preventing duplicates, and onDestroy removes it again.
	 */
	public static List<Activity> lisSessionAboutActivity = new ArrayList<Activity>();

	// 页面
	MyAppTitle myNewAppTitle;
	/**
	 * Parsed detail, replaced on every successful load. The click listeners created during
	 * rendering read this field when clicked, so they act on the latest response rather than the
	 * one present when they were attached.
	 */
	ProcessDetailInfoResponseModel response;

	/**
	 * Overlay that receives the stamp bitmap as its background. handleMessage stretches its height
	 * to llContent's height so the bitmap can cover the whole list.
	 */
	ImageView ivBadge;
	// 图片
	Bitmap originalBitmap;
	/**
	 * Reassigned by each drawStatusStamp call and read later by mHandler. Every queued draw
	 * message therefore paints whichever stamp image was decoded last.
	 */
	Canvas canvas;
	Bitmap bitmap;
	/**
	 * llContent receives the phase rows in on-screen order and is emptied at the start of every
	 * load and render.
	 */
	LinearLayout llContent, llOfficeInfo;// 所有的view的父类
	ScrollView svContent;

	// 一行的View
	View viewTop, viewInfo;

	/**
	 * These header view fields are overwritten by each getviewTop call, so after rendering they
	 * point at the last header built.
	 */
	ImageView ivStat, llStatWaitTop, llStatWaitBottom;
	TextView tvStatTitle, tvDateTime, tvOfficeName, tvCompanyName, tvMoney, tvMoneyTitle;

	View myView, viewLineOffice;

	// 网络错误
	LinearLayout llInternetError;

	// 传入的进展ID
	String processID = "";

	/**
	 * Phase list from AboutProcess that contains the overall application state. getviewTop marks a
	 * row as current when the row's state belongs to this list.
	 */
	List<StatModel> lisThisStat;// 在主流程的模块
	/**
	 * Entry of lisThisStat whose statName equals the overall state, or null when no list matches.
	 * Several row builders check its value or prarType to decide whether an action link is shown.
	 */
	StatModel thisStat;// 当前的stat的具体数据

	// 是否正在加载model
	boolean isLoading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		pageTitle = "专场进展详情页";
		setContentView(R.layout.activity_sessionprocess_detailinfo);
		super.onCreate(savedInstanceState);

		if (lisSessionAboutActivity != null && !lisSessionAboutActivity.contains(this))
			lisSessionAboutActivity.add(this);

		// initExtra must run before initData because processID goes into the request URL.
		// initLayout must run before initListener and initData because both use the views it looks
		// up.
		initExtra();
		setMyAppTitle();
		initLayout();
		initListener();
		initData();
		// Events are filtered by processID in ProcessStatChangeEvent, so registering after the
		// first request has started only affects which later changes trigger a reload.
		initEventBus();
	}

	@Override
	protected void onDestroy() {

		lisSessionAboutActivity.remove(this);
		super.onDestroy();
	}

	// 从过来的intent中获取相应的对象
	private void initExtra() {

		Intent intent = getIntent();
		// processID stays null when the extra is absent.
		processID = intent.getStringExtra(SessionProcessDetailInfoActivity_PROCESS_ID_FLAG);
	}

	// 加载布局文件
	private void initLayout() {

		llOfficeInfo = (LinearLayout) findViewById(R.id.llOfficeInfo);
		svContent = (ScrollView) findViewById(R.id.svContent);
		llContent = (LinearLayout) findViewById(R.id.llContent);
		ivBadge = (ImageView) findViewById(R.id.ivBadge);
		tvOfficeName = (TextView) findViewById(R.id.tvOfficeName);
		tvCompanyName = (TextView) findViewById(R.id.tvCompanyName);
		tvMoney = (TextView) findViewById(R.id.tvMoney);
		tvMoneyTitle = (TextView) findViewById(R.id.tvMoneyTitle);
		viewLineOffice = findViewById(R.id.viewLineOffice);
		llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
	}

	// 初始化事件监听器
	private void initListener() {

		llInternetError.setOnClickListener(this);
	}

	/**
	 * Clears the old rows before requesting, so a reload never shows stale phases beside new ones.
	 * A network failure shows the error panel, while a response that fails CheckResponseString
	 * leaves the page as it is.
	 */
	private void initData() {

		llContent.removeAllViews();

		// The format string receives processID as its only argument.
		String url = String.format(Constant.GET_URL_GET_PROCESS_DETAILINFO(), processID);
		mHttpClient.HttpGet(url, new HttpRequestInterFace() {

			@Override
			public void onStart() {

				// isLoading stays true from onStart until onFinish. onBackPressed and
				// getSessionSelectDateTimeInfo both depend on it.
				isLoading = true;
				getStatusTip().showProgress();
			}

			@Override
			public void onResponse(String content) {

				// Only responses accepted by CheckResponseString reach parsing. A rejected body
				// changes nothing and shows no toast.
				if (UtilityData.CheckResponseString(content)) {

					try {
						// Any exception thrown while rendering, for example from a missing session
						// object, ends here and shows the load-error toast. Rows added before the
						// exception stay on screen.
						setResponse(content);
					} catch (Exception e) {

						CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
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

				CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");

				// "1" hides the header and the list and shows llInternetError, whose click calls
				// initData again.
				setErrorStyle("1");
			}
		});
	}

	// 填充响应数据
	private void setResponse(String content) {
		try {
			// A parse exception shows the JSON error toast. A null result returns silently and
			// keeps the current visibility state.
			response = mHttpClient.GetGsonInstance().fromJson(content, ProcessDetailInfoResponseModel.class);
			if (response == null)
				return;
		} catch (Exception e) {

			CustomToast.makeTextError(getString(R.string.info_json_error), "");
			return;
		}

		// Restores the header and the list, undoing an error panel left by an earlier failed load.
		setErrorStyle("0");

		// 填充内容
		setTopOfficeInfo();

		// Two-step lookup: first the phase list that holds the overall state, then the entry
		// inside it. Both results are null when the state matches no list.
		lisThisStat = getLisStatModel(response.data.state);
		thisStat = getLisStatModel(lisThisStat, response.data.state);

		// An empty session id selects the ordinary layout, and any non-empty id selects the
		// session layout. response.data.job.session must be non-null here.
		if (TextUtils.isEmpty(response.data.job.session.id)) {

			setProcessDetailInfo();
		} else {

			setSessionProcessDetailInfo();
		}

		if (svContent != null) {

			// Scrolling is posted so it runs after the new rows are laid out. Called directly,
			// fullScroll would still measure the old, empty content.
			svContent.post(new Runnable() {

				@Override
				public void run() {

					svContent.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
		}

	}

	// 填充响应的内容（顶部职位信息）
	private void setTopOfficeInfo() {

		// Any exception here, such as a missing company object, is printed and skipped. The header
		// may then be only partly filled, but the rows below still render.
		try {

			tvOfficeName.setText(response.data.job.title);
			if (!TextUtils.isEmpty(response.data.job.session.id)) {

				// The else branch clears the icon because the same TextView is reused on reload,
				// and a session icon from an earlier response would otherwise remain.
				tvOfficeName.setCompoundDrawables(null, null, Utility.getDrawableSessionIcon(), null);
			} else {

				tvOfficeName.setCompoundDrawables(null, null, null, null);
			}

			tvCompanyName.setText(response.data.job.company.name);

			// A missing salary or total blanks the amount and hides its title. Otherwise the range
			// is shown as lb-ub, so lb 8000 and ub 12000 give "8000-12000".
			if (response.data.job.salary == null || response.data.job.salary.total == null) {

				tvMoney.setText("");
				resetVisibility(tvMoneyTitle, View.GONE);
			} else {

				tvMoney.setText(response.data.job.salary.total.lb + "-" + response.data.job.salary.total.ub);
				tvMoneyTitle.setVisibility(View.VISIBLE);
			}

			llOfficeInfo.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(SessionProcessDetailInfoActivity.this, OfficeInfoActivity.class);
					// The company id is passed under a literal key, next to OfficeInfoActivity's
					// constant for the job id.
					intent.putExtra(OfficeInfoActivity.EXTRA_String_OfficeID, response.data.job.id);
					intent.putExtra("CompanyInfoActivity_Company_ID", response.data.job.company.id);
					startActivity(intent);
				}
			});

		} catch (Exception ex) {

			ex.printStackTrace();
		}

	}

	// 普通职位进展的内容
	private void setProcessDetailInfo() {
		// Each add method appends a header and then a body, so the call order here is the
		// top-to-bottom order on screen. Every phase object must be non-null.
		llContent.removeAllViews();

		// 审核
		addCheckArea(response.data.phase.AUDITING);

		// 简历筛选
		AddResumeFilter(response.data.phase.RESUME_PROCESSING);

		// 面试
		addViewInfoSign(response.data.phase.INTERVIEWING);

		// 面试结果
		addViewInfoResult(response.data.phase.OFFERING);

		// 是否入职
		addViewInfoEntry(response.data.phase.SIGNING_UP);
	}

	// 专场进展的内容
	private void setSessionProcessDetailInfo() {
		// Same sequence as the ordinary layout, except that interview booking replaces resume
		// screening.
		llContent.removeAllViews();

		// 审核
		addCheckArea(response.data.phase.AUDITING);

		// 专场约面
		addViewInfoBooking(response.data.phase.INTERVIEW_BOOKING);

		// 面试
		addViewInfoSign(response.data.phase.INTERVIEWING);

		// 面试结果
		addViewInfoResult(response.data.phase.OFFERING);

		// 是否入职
		addViewInfoEntry(response.data.phase.SIGNING_UP);

		// 专场已作废时额外提示
		if ("true".equalsIgnoreCase(response.data.job.session.cancelled)) {

			// Runs only when the session's cancelled field equals "true", ignoring case. The
			// posted runnable sends message 1 to mHandler after llContent's next layout pass.
			findViewById(R.id.llContent).post(new Runnable() {

				@Override
				public void run() {

					mHandler.sendEmptyMessageAtTime(1, 200);
				}
			});
		}
	}

	// 加载标题
	private void setMyAppTitle() {

		myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		// The title's left button is routed to onBackPressed, so it follows the same
		// cancel-or-leave logic as the hardware back key.
		myNewAppTitle.initViewsVisible(true, true, false, false);
		myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_ProcessDetailInfoActivity));
		myNewAppTitle.setOnLeftButtonClickListener(new OnLeftButtonClickListener() {

			@Override
			public void onLeftButtonClick(View v) {

				onBackPressed();
			}
		});
	}

	private void initEventBus() {

		// The subscriber method is looked up by the name given here, so renaming the
		// ProcessStatChangeEvent method stops event delivery.
		EventBus.getDefault().register(this, "ProcessStatChangeEvent");
	}

	// 进展状态变化时刷新页面
	public void ProcessStatChangeEvent(ProcessStatChangeEvent eventModel) {

		// A non-null event must carry a non-null id. Only an id equal to processID triggers a full
		// reload, and events for other applications are ignored.
		if (eventModel != null) {

			if (eventModel.id.equals(processID)) {

				initData();
			}
		}
	}

	/**
	 * "0" shows the header and the list, "1" shows only the error panel, and any other value
	 * leaves visibility unchanged.
	 */
	private void setErrorStyle(String stat) {

		if ("0".equals(stat)) {// 无错误

			resetVisibility(llOfficeInfo, View.VISIBLE);
			resetVisibility(viewLineOffice, View.VISIBLE);
			resetVisibility(svContent, View.VISIBLE);
			resetVisibility(llInternetError, View.GONE);
		} else if ("1".equals(stat)) {// 有错误

			resetVisibility(llOfficeInfo, View.GONE);
			resetVisibility(viewLineOffice, View.GONE);
			resetVisibility(svContent, View.GONE);
			resetVisibility(llInternetError, View.VISIBLE);
		}
	}

	// 普通的获取上部的stat的方法
	private View getviewTop(String itemStat, String statTitle, String datetime) {
		// Non-final rows pass false, so a waiting row keeps its lower connector visible.
		return getviewTop(itemStat, statTitle, datetime, false);
	}

	// 在上面加线和图标的固定方法
	// 如果是juhua等待，则进行特殊处理
	private View getviewTop(String itemStat, String statTitle, String datetime, boolean isEnd) {

		// Inflated with no parent, so the view gets its layout params only when it is added to
		// llContent.
		viewTop = View.inflate(getApplicationContext(), R.layout.view_sessionprocess_detailinfo_top, null);

		ivStat = (ImageView) viewTop.findViewById(R.id.ivStat);
		llStatWaitTop = (ImageView) viewTop.findViewById(R.id.llStatWaitTop);
		llStatWaitBottom = (ImageView) viewTop.findViewById(R.id.llStatWaitBottom);
		tvStatTitle = (TextView) viewTop.findViewById(R.id.tvStatTitle);
		tvDateTime = (TextView) viewTop.findViewById(R.id.tvDateTime);

		tvStatTitle.setText(statTitle);
		tvDateTime.setText(datetime);

		if (!TextUtils.isEmpty(itemStat)) {

			boolean isInThisStat = false;

			// A null lisThisStat is replaced by an empty list, so every non-empty row is then
			// styled as finished.
			for (StatModel statModel : lisThisStat != null ? lisThisStat : new ArrayList<StatModel>()) {

				if (itemStat.equals(statModel.statName)) {

					isInThisStat = true;
					break;
				}
			}

			if (isInThisStat) {

				ivStat.setImageResource(R.drawable.process_stat_now);
				resetVisibility(llStatWaitTop, View.GONE);
				resetVisibility(llStatWaitBottom, View.GONE);

				tvStatTitle.setTextColor(getResources().getColor(R.color.session_processdetailinfo_top_stat_now));
				tvStatTitle.setTextSize(16);
			} else {

				ivStat.setImageResource(R.drawable.process_stat_icon_finish);

				resetVisibility(llStatWaitTop, View.GONE);
				resetVisibility(llStatWaitBottom, View.GONE);

				tvStatTitle.setTextColor(getResources().getColor(R.color.session_processdetailinfo_top_stat_finish));

				tvStatTitle.setTextSize(15);
			}
		} else {

			ivStat.setImageResource(R.drawable.process_stat_wait);

			llStatWaitTop.setVisibility(View.VISIBLE);
			if (isEnd) {

				// isEnd only matters for waiting rows. INVISIBLE keeps the connector's space but
				// hides the line below the last row.
				llStatWaitBottom.setVisibility(View.INVISIBLE);
			} else {

				llStatWaitBottom.setVisibility(View.VISIBLE);
			}

			tvStatTitle.setTextColor(getResources().getColor(R.color.session_processdetailinfo_top_stat_wait));

			tvStatTitle.setTextSize(15);
		}

		resetVisibility(tvDateTime, View.VISIBLE);

		return viewTop;
	}

	// 添加审核的方法
	private void addCheckArea(ProcessItemInfoModel auditing) {

		viewInfo = View.inflate(getApplicationContext(), R.layout.view_session_processdetailinfo_content_check, null);
		TextView tvCheckResult = (TextView) viewInfo.findViewById(R.id.tvCheckResult);
		LinearLayout llCheckReason = (LinearLayout) viewInfo.findViewById(R.id.llCheckReason);

		if (TextUtils.isEmpty(auditing.state)) {

			viewTop = getviewTop(auditing.state, "平台审核", "");
			llContent.addView(viewTop);

			resetVisibility(tvCheckResult, View.GONE);
			resetVisibility(llCheckReason, View.GONE);
			resetVisibility(viewInfo.findViewById(R.id.viewLineCenter), View.GONE);

			// Minimum height given in dp and converted to pixels, so 45dp becomes 135 px at a
			// density of 3.
			viewInfo.setMinimumHeight(Utility.dp2px(45, getApplicationContext()));

			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_AUDITING_Auditing.statName.equals(auditing.state)) {

			viewTop = getviewTop(auditing.state, "审核中", "");
			llContent.addView(viewTop);

			resetVisibility(tvCheckResult, View.VISIBLE);
			resetVisibility(llCheckReason, View.GONE);

			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_AUDITING_Ineligible.statName.equals(auditing.state)) {

			viewTop = getviewTop(auditing.state, "审核未通过", "");
			llContent.addView(viewTop);

			TextView tvCheckReasonTitle = (TextView) viewInfo.findViewById(R.id.tvCheckReasonTitle);
			if (!TextUtils.isEmpty(auditing.reason)) {

				// The reason is shown only when non-empty, with a fixed prefix in front.
				tvCheckReasonTitle.setText("原因：" + auditing.reason);
				resetVisibility(tvCheckReasonTitle, View.VISIBLE);
			} else {

				resetVisibility(tvCheckReasonTitle, View.GONE);
			}

			TextView tvCheckReasonReapter = (TextView) viewInfo.findViewById(R.id.tvCheckReasonReapter);
			tvCheckReasonReapter.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(SessionProcessDetailInfoActivity.this, ConfirmEducationActivity.class);
					startActivity(intent);
				}
			});
			resetVisibility(tvCheckReasonReapter, View.GONE);

			resetVisibility(tvCheckResult, View.GONE);
			resetVisibility(llCheckReason, View.VISIBLE);
			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_AUDITING_Eligible.statName.equals(auditing.state)) {

			viewTop = getviewTop(auditing.state, "审核通过", "");
			llContent.addView(viewTop);

			resetVisibility(tvCheckResult, View.GONE);
			resetVisibility(llCheckReason, View.GONE);
			llContent.addView(viewInfo);
		} else {

			resetVisibility(tvCheckResult, View.GONE);
			resetVisibility(llCheckReason, View.GONE);
			llContent.addView(viewInfo);
		}
	}

	/**
	 * 简历筛选
	 * 
	 * @param resume_processing
	 */
	public void AddResumeFilter(ProcessItemInfoModel resume_processing) {

		// Each recognised state shows one of the four body sections: wait text, result text,
		// invitation prompt or interview info. The empty state hides all four and collapses to
		// 45dp. An unrecognised state appends nothing at all, neither header nor body.
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_session_processdetailinfo_content_resumefilter, null);
		TextView tvResumeWait = (TextView) viewInfo.findViewById(R.id.tvResumeWait);
		TextView tvResumeResult = (TextView) viewInfo.findViewById(R.id.tvResumeResult);
		LinearLayout llShowSession = (LinearLayout) viewInfo.findViewById(R.id.llShowSession);
		RelativeLayout rlInterViewInfo = (RelativeLayout) viewInfo.findViewById(R.id.rlInterViewInfo);

		// The waiting header for an empty state uses the same title as the to-process branch but
		// shows no date.
		if (TextUtils.isEmpty(resume_processing.state)) {// 直接跳过

			viewTop = getviewTop(resume_processing.state, "简历待筛选", "");
			llContent.addView(viewTop);

			tvResumeWait.setVisibility(View.GONE);
			tvResumeResult.setVisibility(View.GONE);
			llShowSession.setVisibility(View.GONE);
			rlInterViewInfo.setVisibility(View.GONE);

			viewInfo.findViewById(R.id.viewLineCenter).setVisibility(View.GONE);

			viewInfo.setMinimumHeight(Utility.dp2px(45, getApplicationContext()));

			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_RESUME_PROCESSING_To_process_resume.statName.equals(resume_processing.state)) {// 等待公司查看简历

			viewTop = getviewTop(resume_processing.state, "简历待筛选", "");
			llContent.addView(viewTop);

			tvResumeWait.setText("等待公司查看简历");
			tvResumeWait.setVisibility(View.VISIBLE);

			tvResumeResult.setVisibility(View.GONE);
			llShowSession.setVisibility(View.GONE);
			rlInterViewInfo.setVisibility(View.GONE);
			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_RESUME_PROCESSING_Resume_viewed.statName.equals(resume_processing.state)) {// 简历被查看

			viewTop = getviewTop(resume_processing.state, "简历被查看", UtilityTime.getSdfStringByProgrcess(resume_processing.time));
			llContent.addView(viewTop);

			tvResumeWait.setText("等待简历筛选结果");
			tvResumeWait.setVisibility(View.VISIBLE);

			tvResumeResult.setVisibility(View.GONE);
			llShowSession.setVisibility(View.GONE);
			rlInterViewInfo.setVisibility(View.GONE);
			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_RESUME_PROCESSING_APplication_rejected.statName.equals(resume_processing.state)) {// 简历筛选未通过

			viewTop = getviewTop(resume_processing.state, "简历筛选未通过", UtilityTime.getSdfStringByProgrcess(resume_processing.time));
			llContent.addView(viewTop);

			if (!TextUtils.isEmpty(resume_processing.reason)) {

				tvResumeResult.setText("原因：" + resume_processing.reason);
				tvResumeResult.setVisibility(View.VISIBLE);
			} else {

				tvResumeResult.setVisibility(View.GONE);
			}

			tvResumeWait.setVisibility(View.GONE);
			tvResumeResult.setVisibility(View.VISIBLE);
			llShowSession.setVisibility(View.GONE);
			rlInterViewInfo.setVisibility(View.GONE);
			llContent.addView(viewInfo);

			// The stamp is positioned from tvResumeResult after layout, so it lands just above the
			// reason line.
			drawStatusStamp(tvResumeResult, PrarType.EntryFailure);
		} else if (AboutProcess.StatFalg_RESUME_PROCESSING_Interview_invited.statName.equals(resume_processing.state)) {// 收到面试邀请

			viewTop = getviewTop(resume_processing.state, "收到面试邀请", UtilityTime.getSdfStringByProgrcess(resume_processing.time));
			llContent.addView(viewTop);

			TextView tvShowSessionTitle = (TextView) viewInfo.findViewById(R.id.tvShowSessionTitle);
			// The deadline is formatted with sdf_8 into the "please handle before" prompt.
			tvShowSessionTitle.setText(String.format("请在%1$s 前处理哦",
					UtilityTime.getSdfString(UtilityTime.sdf_8, resume_processing.deadline)));

			TextView tvShowSession = (TextView) viewInfo.findViewById(R.id.tvShowSession);
			tvShowSession.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// ProcessInterViewActivity receives response.data.id, the id returned by the
					// server, not the processID from the intent.
					Intent intentInterViewActivity = ProcessInterViewActivity.getIntent(
							SessionProcessDetailInfoActivity.this, response.data.id);
					startActivity(intentInterViewActivity);
				}
			});
			tvResumeWait.setVisibility(View.GONE);
			tvResumeResult.setVisibility(View.GONE);
			llShowSession.setVisibility(View.VISIBLE);
			rlInterViewInfo.setVisibility(View.GONE);
			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_RESUME_PROCESSING_Invitation_rejected.statName.equals(resume_processing.state)) {// 拒绝面试

			viewTop = getviewTop(resume_processing.state, "拒绝面试", UtilityTime.getSdfStringByProgrcess(resume_processing.time));
			llContent.addView(viewTop);

			if (!TextUtils.isEmpty(resume_processing.reason)) {

				tvResumeResult.setText("原因：" + resume_processing.reason);
				tvResumeResult.setVisibility(View.VISIBLE);
			} else {

				tvResumeResult.setVisibility(View.GONE);
			}

			tvResumeWait.setVisibility(View.GONE);
			tvResumeResult.setVisibility(View.VISIBLE);
			llShowSession.setVisibility(View.GONE);
			rlInterViewInfo.setVisibility(View.GONE);
			llContent.addView(viewInfo);

			drawStatusStamp(tvResumeResult, PrarType.EntryFailure);
		} else if (AboutProcess.StatFalg_RESUME_PROCESSING_Invitation_accepted.statName.equals(resume_processing.state)) {// 已接受面试邀请

			viewTop = getviewTop(resume_processing.state, "已接受面试邀请", UtilityTime.getSdfStringByProgrcess(resume_processing.time));
			llContent.addView(viewTop);

			TextView tvInterViewTitle = (TextView) viewInfo.findViewById(R.id.tvInterViewTitle);
			// choice holds the interview time the applicant picked. It is formatted with sdf_8.
			String interViewtime = UtilityTime.getSdfString(UtilityTime.sdf_8, resume_processing.choice);
			tvInterViewTitle.setText("面试时间：" + interViewtime);

			TextView tvInterViewNo = (TextView) viewInfo.findViewById(R.id.tvInterViewNo);
			tvInterViewNo.setText("面试号：" + response.data.interviewNo);

			TextView tvShowInterViewInfo = (TextView) viewInfo.findViewById(R.id.tvShowInterViewInfo);
			if (thisStat != null && thisStat.value == AboutProcess.StatFalg_INTERVIEW_BOOKING_Interview_booked.value
					&& thisStat.value == AboutProcess.StatFalg_INTERVIEWING_To_sign_in.value) {

				tvShowInterViewInfo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intentInterViewActivity = ProcessInterViewActivity.getIntent(
								SessionProcessDetailInfoActivity.this, response.data.id);
						startActivity(intentInterViewActivity);
					}
				});
				tvShowInterViewInfo.setVisibility(View.VISIBLE);
			} else {

				tvShowInterViewInfo.setVisibility(View.GONE);
			}

			tvResumeWait.setVisibility(View.GONE);
			tvResumeResult.setVisibility(View.GONE);
			llShowSession.setVisibility(View.GONE);
			rlInterViewInfo.setVisibility(View.VISIBLE);
			llContent.addView(viewInfo);
		}
	}

	/**
	 * 专场约面
	 * 
	 * @param interview_booking
	 */
	private void addViewInfoBooking(ProcessItemInfoModel interview_booking) {

		// Session-only phase. Besides the booking states, it also matches the interviewing list's
		// aborted state. A state matching none of the branches appends nothing.
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_session_processdetailinfo_content_interview, null);
		LinearLayout llSelectDateTime = (LinearLayout) viewInfo.findViewById(R.id.llSelectDateTime);
		TextView tvInterViewRease = (TextView) viewInfo.findViewById(R.id.tvInterViewRease);

		RelativeLayout rlInterViewInfo = (RelativeLayout) viewInfo.findViewById(R.id.rlInterViewInfo);
		LinearLayout llShowSession = (LinearLayout) viewInfo.findViewById(R.id.llShowSession);

		if (TextUtils.isEmpty(interview_booking.state)) {// 直接跳过

			viewTop = getviewTop(interview_booking.state, "选择面试时间", "");
			llContent.addView(viewTop);

			llSelectDateTime.setVisibility(View.GONE);
			tvInterViewRease.setVisibility(View.GONE);
			rlInterViewInfo.setVisibility(View.GONE);
			llShowSession.setVisibility(View.GONE);

			viewInfo.findViewById(R.id.viewLineCenter).setVisibility(View.GONE);
			viewInfo.setMinimumHeight(Utility.dp2px(45, getApplicationContext()));
			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_INTERVIEW_BOOKING_To_book_interview.statName.equals(interview_booking.state)) {// 待选择面试时间

			viewTop = getviewTop(interview_booking.state, "选择面试时间", UtilityTime.getSdfStringByProgrcess(interview_booking.time));
			llContent.addView(viewTop);

			TextView tvSelectDateTimeTitle = (TextView) viewInfo.findViewById(R.id.tvSelectDateTimeTitle);

			// This deadline is formatted with Utility.sdf_14, whereas the other prompts use
			// UtilityTime.sdf_8.
			String time = String.format("%1$s 前选择面试时间哦", UtilityTime.getSdfString(Utility.sdf_14, interview_booking.deadline));
			tvSelectDateTimeTitle.setText(time);

			TextView SelectDateTime = (TextView) viewInfo.findViewById(R.id.SelectDateTime);
			SelectDateTime.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(SessionProcessDetailInfoActivity.this, SelectSessionViewDateTimeActivity.class);
					// SelectSessionViewDateTimeActivity receives the server's application id under
					// a literal key.
					intent.putExtra("SELECT_SESSION_DAY_APPLY_NO_FLAG", response.data.id);
					startActivity(intent);
				}
			});

			llSelectDateTime.setVisibility(View.VISIBLE);
			tvInterViewRease.setVisibility(View.GONE);
			rlInterViewInfo.setVisibility(View.GONE);
			llShowSession.setVisibility(View.GONE);
			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_INTERVIEW_BOOKING_Booking_expired.statName.equals(interview_booking.state)) {// 未在规定时间内选择面试时间

			viewTop = getviewTop(interview_booking.state, "未选择面试时间", UtilityTime.getSdfStringByProgrcess(interview_booking.time));
			llContent.addView(viewTop);

			tvInterViewRease.setText("您未在规定时间内选择面试时间，已被取消资格");

			llSelectDateTime.setVisibility(View.GONE);
			tvInterViewRease.setVisibility(View.VISIBLE);
			rlInterViewInfo.setVisibility(View.GONE);
			llShowSession.setVisibility(View.GONE);
			llContent.addView(viewInfo);

			drawStatusStamp(tvInterViewRease, PrarType.EntryFailure);
		} else if (AboutProcess.StatFalg_INTERVIEW_BOOKING_No_vacancy.statName.equals(interview_booking.state)) {// 面试时间被约满

			viewTop = getviewTop(interview_booking.state, "面试时间已约满", UtilityTime.getSdfStringByProgrcess(interview_booking.time));
			llContent.addView(viewTop);

			llSelectDateTime.setVisibility(View.GONE);
			tvInterViewRease.setVisibility(View.GONE);
			rlInterViewInfo.setVisibility(View.GONE);
			llShowSession.setVisibility(View.VISIBLE);
			llContent.addView(viewInfo);

			drawStatusStamp(viewInfo.findViewById(R.id.tvShowSessionTitle), PrarType.EntryFailure);
		} else if (AboutProcess.StatFalg_INTERVIEWING_Interview_aborted.statName.equals(interview_booking.state)) {// 放弃面试

			viewTop = getviewTop(interview_booking.state, "放弃面试", UtilityTime.getSdfStringByProgrcess(interview_booking.time));
			llContent.addView(viewTop);

			// The reason is concatenated without an empty check, so a null reason renders as the
			// prefix followed by the text null.
			tvInterViewRease.setText("原因：" + interview_booking.reason);

			llSelectDateTime.setVisibility(View.GONE);
			tvInterViewRease.setVisibility(View.VISIBLE);
			rlInterViewInfo.setVisibility(View.GONE);
			llShowSession.setVisibility(View.GONE);
			llContent.addView(viewInfo);

			drawStatusStamp(viewInfo.findViewById(R.id.tvShowSessionTitle), PrarType.EntryFailure);
		} else if (AboutProcess.StatFalg_INTERVIEW_BOOKING_Interview_booked.statName.equals(interview_booking.state)) {// 已选择面试时间

			viewTop = getviewTop(interview_booking.state, "已选择面试时间", UtilityTime.getSdfStringByProgrcess(interview_booking.time));
			llContent.addView(viewTop);

			TextView tvInterViewTitle = (TextView) viewInfo.findViewById(R.id.tvInterViewTitle);
			tvInterViewTitle.setText("面试时间："
					+ UtilityTime.getSdfString(UtilityTime.sdf_8, interview_booking.choice));

			TextView tvInterViewNo = (TextView) viewInfo.findViewById(R.id.tvInterViewNo);
			tvInterViewNo.setText("面试号：" + response.data.interviewNo);

			TextView tvShowInterViewInfo = (TextView) viewInfo.findViewById(R.id.tvShowInterViewInfo);
			// The details link is hidden when thisStat is null, when the state is a failure, or
			// when its value lies beyond the to-sign-in value. For example, an overall state that
			// is already past sign-in hides the link, while a booked state keeps it.
			if (thisStat == null || thisStat.prarType == PrarType.EntryFailure
					|| thisStat.value > AboutProcess.StatFalg_INTERVIEWING_To_sign_in.value) {

				tvShowInterViewInfo.setVisibility(View.GONE);
			} else {

				tvShowInterViewInfo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// An empty id makes the click do nothing. Otherwise the booking details
						// are fetched and shown in a dialog.
						if (!TextUtils.isEmpty(response.data.id))
							getSessionSelectDateTimeInfo(response.data.id);
					}
				});

				tvShowInterViewInfo.setVisibility(View.VISIBLE);
			}

			llSelectDateTime.setVisibility(View.GONE);
			tvInterViewRease.setVisibility(View.GONE);
			rlInterViewInfo.setVisibility(View.VISIBLE);
			llShowSession.setVisibility(View.GONE);
			llContent.addView(viewInfo);
		}
	}

	/**
	 * 面试
	 * 
	 * @param interviewing
	 */
	private void addViewInfoSign(ProcessItemInfoModel interviewing) {

		// An unrecognised interviewing state appends nothing. The empty state collapses to a 45dp
		// placeholder like the other phases.
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_session_processdetailinfo_content_sign, null);
		LinearLayout llSignQeCode = (LinearLayout) viewInfo.findViewById(R.id.llSignQeCode);
		TextView tvSignReaSon = (TextView) viewInfo.findViewById(R.id.tvSignReaSon);

		if (TextUtils.isEmpty(interviewing.state)) {// 直接跳过

			viewTop = getviewTop(interviewing.state, "现场签到", "");
			llContent.addView(viewTop);

			llSignQeCode.setVisibility(View.GONE);
			tvSignReaSon.setVisibility(View.GONE);

			viewInfo.findViewById(R.id.viewLineCenter).setVisibility(View.GONE);
			viewInfo.setMinimumHeight(Utility.dp2px(45, getApplicationContext()));
			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_INTERVIEWING_To_sign_in.statName.equals(interviewing.state)) {// 待签到

			viewTop = getviewTop(interviewing.state, "待签到", "");
			llContent.addView(viewTop);

			LinearLayout llSign = (LinearLayout) viewInfo.findViewById(R.id.llSign);
			llSign.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(SessionProcessDetailInfoActivity.this, CaptureActivity.class);
					// The scanner receives both the server's application id and the interview
					// number, which it needs for sign-in.
					intent.putExtra(CaptureActivity.CaptureActivity_Request_Flag, response.data.id);
					intent.putExtra(CaptureActivity.CaptureActivity_EntryNumber_Flag, response.data.interviewNo);
					startActivity(intent);
				}
			});

			llSignQeCode.setVisibility(View.VISIBLE);
			tvSignReaSon.setVisibility(View.GONE);

			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_INTERVIEWING_Signed_in.statName.equals(interviewing.state)) {// 已签到

			viewTop = getviewTop(interviewing.state, "已签到", UtilityTime.getSdfStringByProgrcess(interviewing.time));
			llContent.addView(viewTop);

			llSignQeCode.setVisibility(View.GONE);
			tvSignReaSon.setVisibility(View.GONE);

			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_INTERVIEWING_Interview_aborted.statName.equals(interviewing.state)) {// 放弃面试

			viewTop = getviewTop(interviewing.state, "放弃面试", UtilityTime.getSdfStringByProgrcess(interviewing.time));
			llContent.addView(viewTop);

			llSignQeCode.setVisibility(View.GONE);
			// The reason view is shown with whatever text the layout defines, since this branch
			// sets no text on it.
			tvSignReaSon.setVisibility(View.VISIBLE);

			llContent.addView(viewInfo);

			drawStatusStamp(tvSignReaSon, PrarType.EntryFailure);
		}
	}

	/**
	 * 面试结果
	 * 
	 * @param offering
	 */
	private void addViewInfoResult(ProcessItemInfoModel offering) {

		// Each recognised state shows exactly one of the wait text, the offer-handling box, the
		// accepted-offer box or the reason line. The false-entry view stays hidden in every
		// branch.
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_session_processdetailinfo_content_result, null);
		TextView tvWaitResult = (TextView) viewInfo.findViewById(R.id.tvWaitResult);// 等待面试结果
		LinearLayout llDealWith = (LinearLayout) viewInfo.findViewById(R.id.llDealWith);// 处理offer的地方
		LinearLayout llEntryInfoTrue = (LinearLayout) viewInfo.findViewById(R.id.llEntryInfoTrue);// 收到的入职邀请
		TextView tvEntryInfoFalse = (TextView) viewInfo.findViewById(R.id.tvEntryInfoFalse);
		TextView tvEntryReason = (TextView) viewInfo.findViewById(R.id.tvEntryReason);

		if (TextUtils.isEmpty(offering.state)) {// 直接跳过

			viewTop = getviewTop(offering.state, "面试结果", "");
			llContent.addView(viewTop);

			tvWaitResult.setVisibility(View.GONE);
			llDealWith.setVisibility(View.GONE);
			llEntryInfoTrue.setVisibility(View.GONE);
			tvEntryInfoFalse.setVisibility(View.GONE);
			tvEntryReason.setVisibility(View.GONE);

			viewInfo.findViewById(R.id.viewLineCenter).setVisibility(View.GONE);
			viewInfo.setMinimumHeight(Utility.dp2px(45, getApplicationContext()));

			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_OFFERING_Interviewing.statName.equals(offering.state)) {// 等待面试结果

			viewTop = getviewTop(offering.state, "等待面试结果", "");
			llContent.addView(viewTop);

			tvWaitResult.setVisibility(View.VISIBLE);
			llDealWith.setVisibility(View.GONE);
			llEntryInfoTrue.setVisibility(View.GONE);
			tvEntryInfoFalse.setVisibility(View.GONE);
			tvEntryReason.setVisibility(View.GONE);

			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_OFFERING_Rejected.statName.equals(offering.state)) {// 面试未通过

			viewTop = getviewTop(offering.state, "面试未通过", UtilityTime.getSdfStringByProgrcess(offering.time));
			llContent.addView(viewTop);

			if (!TextUtils.isEmpty(offering.reason)) {

				tvEntryReason.setText("原因：" + offering.reason);
				tvEntryReason.setVisibility(View.VISIBLE);
			} else {

				tvEntryReason.setVisibility(View.GONE);
			}

			tvWaitResult.setVisibility(View.GONE);
			llDealWith.setVisibility(View.GONE);
			llEntryInfoTrue.setVisibility(View.GONE);
			tvEntryInfoFalse.setVisibility(View.GONE);
			tvEntryReason.setVisibility(View.VISIBLE);
			llContent.addView(viewInfo);

			drawStatusStamp(tvEntryReason, PrarType.EntryFailure);
		} else if (AboutProcess.StatFalg_OFFERING_Offered.statName.equals(offering.state)) {// 收到入职邀请

			viewTop = getviewTop(offering.state, "收到入职邀请", UtilityTime.getSdfStringByProgrcess(offering.time));
			llContent.addView(viewTop);

			TextView tvDealWithTitle = (TextView) viewInfo.findViewById(R.id.tvDealWithTitle);
			// Offer deadline, formatted with sdf_8 into the same style of prompt used for
			// interview invitations.
			tvDealWithTitle.setText(String.format("请在%1$s 前处理哦",
					UtilityTime.getSdfString(UtilityTime.sdf_8, offering.deadline)));

			TextView tvDealWith = (TextView) viewInfo.findViewById(R.id.tvDealWith);
			tvDealWith.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					Intent intent = new Intent(SessionProcessDetailInfoActivity.this, ProcessEntryActivity.class);
					// ProcessEntryActivity receives processID from the intent, unlike the
					// interview screens, which get response.data.id.
					intent.putExtra("ProcessEntryActivity_RequestID_FLAG", processID);
					startActivity(intent);
				}
			});

			tvWaitResult.setVisibility(View.GONE);
			llDealWith.setVisibility(View.VISIBLE);
			llEntryInfoTrue.setVisibility(View.GONE);
			tvEntryInfoFalse.setVisibility(View.GONE);
			tvEntryReason.setVisibility(View.GONE);
			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_OFFERING_Offer_rejected.statName.equals(offering.state)) {// 拒绝入职邀请

			viewTop = getviewTop(offering.state, "拒绝入职邀请", UtilityTime.getSdfStringByProgrcess(offering.time));
			llContent.addView(viewTop);

			if (!TextUtils.isEmpty(offering.reason)) {

				tvEntryReason.setText("原因：" + offering.reason);
				tvEntryReason.setVisibility(View.VISIBLE);
			} else {

				tvEntryReason.setVisibility(View.GONE);
			}

			tvWaitResult.setVisibility(View.GONE);
			llDealWith.setVisibility(View.GONE);
			llEntryInfoTrue.setVisibility(View.GONE);
			tvEntryInfoFalse.setVisibility(View.GONE);
			tvEntryReason.setVisibility(View.VISIBLE);
			llContent.addView(viewInfo);

			drawStatusStamp(tvEntryReason, PrarType.EntryFailure);
		} else if (AboutProcess.StatFalg_OFFERING_Offer_accepted.statName.equals(offering.state)) {// 已接受入职邀请

			viewTop = getviewTop(offering.state, "已接受入职邀请", UtilityTime.getSdfStringByProgrcess(offering.time));
			llContent.addView(viewTop);

			TextView tvEntryInfoTrueDateTime = (TextView) viewInfo.findViewById(R.id.tvEntryInfoTrueDateTime);
			// offering.date is the onboarding date, shown in the accepted-offer box.
			tvEntryInfoTrueDateTime.setText(UtilityTime.getSdfString(UtilityTime.sdf_8, offering.date));

			TextView tvEntryInfoTrue = (TextView) viewInfo.findViewById(R.id.tvEntryInfoTrue);
			// The link that reopens the offer screen appears only while the current state's
			// prarType is Now.
			if (thisStat != null && thisStat.prarType == PrarType.Now) {

				tvEntryInfoTrue.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(SessionProcessDetailInfoActivity.this, ProcessEntryActivity.class);
						intent.putExtra("ProcessEntryActivity_RequestID_FLAG", processID);
						startActivity(intent);
					}
				});

				tvEntryInfoTrue.setVisibility(View.VISIBLE);
			} else {

				tvEntryInfoTrue.setVisibility(View.GONE);
			}

			tvWaitResult.setVisibility(View.GONE);
			llDealWith.setVisibility(View.GONE);
			llEntryInfoTrue.setVisibility(View.VISIBLE);
			tvEntryInfoFalse.setVisibility(View.GONE);
			tvEntryReason.setVisibility(View.GONE);
			llContent.addView(viewInfo);
		}
	}

	/**
	 * 是否入职
	 * 
	 * @param signing_up
	 */
	private void addViewInfoEntry(ProcessItemInfoModel signing_up) {

		// The last phase of both layouts. isEnd only affects the empty-state header, so here it
		// hides the connector below the last row; the true passed for the to-sign-up state has no
		// visible effect because that state is non-empty.
		if (TextUtils.isEmpty(signing_up.state)) {// 直接跳过

			viewTop = getviewTop(signing_up.state, "是否入职", "", true);
			llContent.addView(viewTop);
		} else if (AboutProcess.StatFalg_SIGNING_UP_To_sign_up.statName.equals(signing_up.state)) {// 待确认入职

			viewTop = getviewTop(signing_up.state, "待确认入职", UtilityTime.getSdfStringByProgrcess(signing_up.time), true);
			llContent.addView(viewTop);

			viewInfo = View.inflate(getApplicationContext(), R.layout.view_session_processdetailinfo_content_result_entry,
					null);
			TextView tvDealWithNow = (TextView) viewInfo.findViewById(R.id.tvDealWithNow);
			// The confirm button appears only when Utility.isToday accepts the onboarding date, so
			// on other days the row shows no action.
			if (Utility.isToday(signing_up.date)) {

				tvDealWithNow.setVisibility(View.VISIBLE);
				tvDealWithNow.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						Intent intent = new Intent(SessionProcessDetailInfoActivity.this, ProcessConfirmEntry.class);
						// ProcessConfirmEntry receives processID under its literal key.
						intent.putExtra("ProcessConfirmEntry_RequestID_Falg", processID);
						startActivity(intent);
					}
				});
			} else {

				tvDealWithNow.setVisibility(View.GONE);
			}

			llContent.addView(viewInfo);
		} else if (AboutProcess.StatFalg_SIGNING_UP_Signed_up.statName.equals(signing_up.state)) {// 已入职

			viewTop = getviewTop(signing_up.state, "已入职", UtilityTime.getSdfStringByProgrcess(signing_up.time));
			llContent.addView(viewTop);

			// The success stamp is anchored to this row's header title, because signed-up rows
			// have no body view.
			drawStatusStamp(viewTop.findViewById(R.id.tvStatTitle), PrarType.EntrySuccess);
		} else if (AboutProcess.StatFalg_SIGNING_UP_Defaulted.statName.equals(signing_up.state)) {// 放弃入职

			viewTop = getviewTop(signing_up.state, "放弃入职", UtilityTime.getSdfStringByProgrcess(signing_up.time));
			llContent.addView(viewTop);

			viewInfo = View.inflate(getApplicationContext(), R.layout.view_session_processdetailinfo_content_entry, null);
			TextView tvEntryReaSon = (TextView) viewInfo.findViewById(R.id.tvEntryReaSon);

			if (!TextUtils.isEmpty(signing_up.reason)) {

				tvEntryReaSon.setText("原因：" + signing_up.reason);
				tvEntryReaSon.setVisibility(View.VISIBLE);
			} else {

				tvEntryReaSon.setVisibility(View.GONE);
			}

			llContent.addView(viewInfo);

			// The stamp is placed from tvEntryReaSon even when that view is gone, so its position
			// depends on where the collapsed view is laid out.
			drawStatusStamp(tvEntryReaSon, PrarType.EntryFailure);
		}
	}

	// 查看面试预约的时间
	private void getSessionSelectDateTimeInfo(String id) {
		// Does nothing while any request, including initData, is running. A failure only shows a
		// toast and never switches to the error panel.
		if (!isLoading) {

			// The format string receives the application id from the response.
			String url = String.format(Constant.GET_URL_RETURN_SESSION_PROCESS_INFO(), id);
			mHttpClient.HttpGet(url, new HttpRequestInterFace() {

				@Override
				public void onStart() {

					isLoading = true;
					getStatusTip().showProgress();
				}

				@Override
				public void onResponse(String content) {

					if (UtilityData.CheckResponseString(content)) {

						try {

							setReturnSessionInfoResponse(content);
						} catch (Exception e) {

							CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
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

					CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
				}
			});
		}
	}

	// 填充查看面试预约时间的响应数据
	protected void setReturnSessionInfoResponse(String content) {
		// data in the parsed model must be non-null. Otherwise the exception reaches onResponse's
		// catch and shows the load-error toast.
		ReturnSessionInfoInterViewResponseModel resReturnSessionInfoInterViewResponseModel;

		try {
			resReturnSessionInfoInterViewResponseModel = mHttpClient.GetGsonInstance().fromJson(content,
					ReturnSessionInfoInterViewResponseModel.class);
			if (resReturnSessionInfoInterViewResponseModel == null) {
				return;
			}
		} catch (Exception e) {

			CustomToast.makeTextError(getString(R.string.info_json_error), "");
			return;
		}
		showSessionInfoPop(resReturnSessionInfoInterViewResponseModel.data.choice,
				resReturnSessionInfoInterViewResponseModel.data.interviewNo,
				resReturnSessionInfoInterViewResponseModel.data.address);
	}

	public void showSessionInfoPop(String choice, String interviewNo, String address) {
		// The dialog shows the booked time, the interview number and the address, with a single
		// dismiss button and no listener.
		UtilityAlertDialog.showViewSessionTimeInfo(this, "您已成功预约面试", choice, interviewNo, address, "知道了", null);
	}

	// 根据当前的stat，获取相应的主流程
	private List<StatModel> getLisStatModel(String stat) {

		List<StatModel> lisStatModel = null;

		for (StatModel statModel : AboutProcess.lisAUDITING) {

			if (statModel == null)
				break;

			if (statModel.statName.equals(stat)) {

				lisStatModel = AboutProcess.lisAUDITING;
				return lisStatModel;
			}
		}

		for (StatModel statModel : AboutProcess.lisRESUME_PROCESSING) {

			if (statModel == null)
				break;

			if (statModel.statName.equals(stat)) {

				lisStatModel = AboutProcess.lisRESUME_PROCESSING;
				return lisStatModel;
			}
		}

		for (StatModel statModel : AboutProcess.lisINTERVIEW_BOOKING) {

			if (statModel == null)
				break;

			if (statModel.statName.equals(stat)) {

				lisStatModel = AboutProcess.lisINTERVIEW_BOOKING;
				return lisStatModel;
			}
		}

		for (StatModel statModel : AboutProcess.lisINTERVIEWING) {

			if (statModel == null)
				break;

			if (statModel.statName.equals(stat)) {

				lisStatModel = AboutProcess.lisINTERVIEWING;
				return lisStatModel;
			}
		}

		for (StatModel statModel : AboutProcess.lisOFFERING) {

			if (statModel == null)
				break;

			if (statModel.statName.equals(stat)) {

				lisStatModel = AboutProcess.lisOFFERING;
				return lisStatModel;
			}
		}

		for (StatModel statModel : AboutProcess.lisSIGNING_UP) {

			if (statModel == null)
				break;

			if (statModel.statName.equals(stat)) {

				lisStatModel = AboutProcess.lisSIGNING_UP;
				return lisStatModel;
			}
		}

		return lisStatModel;
	}

	// 根据当前的stat获取相应的stat数据
	private StatModel getLisStatModel(List<StatModel> lisStatModel, String stat) {
		// Returns null for a null list or when nothing matches. Every entry in the list must be
		// non-null, because statName is read directly.
		StatModel thisStatModel = null;

		if (lisStatModel != null) {

			for (StatModel statModel : lisStatModel) {

				if (statModel.statName.equals(stat)) {

					thisStatModel = statModel;
					break;
				}
			}
		}

		return thisStatModel;
	}

	/**
	 * Created as a field, so it is bound to the main thread's looper, and every stamp draw touches
	 * views on the UI thread.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			try {
				if (msg.what == 0) {// 画图

					// llContent's size is read when the message is handled, after the rows from
					// the current render have been laid out.
					int height = llContent.getHeight();
					int width = llContent.getWidth();

					ViewGroup.LayoutParams layoutParams = ivBadge.getLayoutParams();
					// Matching the overlay's height to the list makes the bitmap's coordinate
					// space line up with llContent's.
					layoutParams.height = height;
					ivBadge.setLayoutParams(layoutParams);

					int[] location = (int[]) msg.obj;
					// Converts the window y from Utility.getLocation into llContent coordinates by
					// removing the title bar and the header block above it. For example, y 900
					// with a 120 px title and a 200 px header gives 580. drawStatusStamp has already
					// moved y up by the badge height plus 10dp.
					location[1] = location[1] - myNewAppTitle.getHeight() - llOfficeInfo.getHeight();

					// Each message builds a fresh bitmap and draws only one stamp on it, so after
					// several drawStatusStamp calls only the stamp from the last message handled stays
					// visible. ARGB_4444 uses 2 bytes per pixel, so 1080 x 3000 px costs about 6.5
					// MB.
					bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);

					// 在新建的bitmap上绘制，再作为ivBadge的背景
					canvas = new Canvas(bitmap);
					// 绘制原图
					canvas.drawBitmap(originalBitmap, location[0], location[1], null);// x,y
					Drawable drawable = new BitmapDrawable(bitmap);
					// The new bitmap replaces the overlay's previous background, so an earlier
					// stamp disappears when a later message is handled.
					ivBadge.setBackgroundDrawable(drawable);

				} else if (msg.what == 1) {// 专场作废的提示
				}
			} catch (Exception ex) {

				ex.printStackTrace();
			}
		};
	};

	// 根据所给的view重绘印章
	private void drawStatusStamp(final View v, final PrarType prarType) {
		// Success uses the entry-success image and failure uses the finish image. Any other type
		// reuses whatever originalBitmap already holds.
		if (prarType == PrarType.EntrySuccess) {

			originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.process_stat_entry_success);
		} else if (prarType == PrarType.EntryFailure) {

			originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.process_stat_finish);
		}

		final int badgeWidth = originalBitmap.getWidth();// 得到图片的宽和高

		final int badgeHeight = originalBitmap.getHeight();

		// Posted so that v has been measured and placed before its location is read. Read earlier,
		// the location would still be zero.
		llContent.post(new Runnable() {

			@Override
			public void run() {

				int[] location = Utility.getLocation(v, SessionProcessDetailInfoActivity.this);// 本节点的位置信息

				// 得到印章的绘制位置(x,y点)
				location[0] = svContent.getWidth() - badgeWidth - Utility.dp2px(20, getApplicationContext());
				// Lifts the stamp above the anchor row. For example, anchor y 1500, badge height
				// 240 and 10dp at density 3 (30 px) give 1230.
				location[1] = location[1] - badgeHeight - Utility.dp2px(10, getApplicationContext());

				// 画图
				Message msg = Message.obtain();
				msg.obj = location;
				msg.what = 0;
				// A new Message is sent per stamp, so each call triggers its own redraw on the
				// main thread.
				mHandler.sendMessage(msg);
			}
		});
	}

	/**
	 * Recycles the stamp bitmap and drops references to the views and parsed data. It is called
	 * from onBackPressed only when no load is running, just before super.onBackPressed. Any
	 * rendering after it would fail on the nulled fields.
	 */
	private void myGc() {

		UtilityImage.recycleBitmap(ivBadge, bitmap);

		response = null;

		// 页面
		myNewAppTitle = null;

		ivBadge = null;
		// 图片
		originalBitmap = null;
		canvas = null;
		bitmap = null;

		llContent = null;// 所有的view的父类

		viewTop = null;
		// 一行的View
		ivStat = null;
		llStatWaitTop = null;
		llStatWaitBottom = null;
		tvStatTitle = null;
		tvDateTime = null;
		viewInfo = null;

		svContent = null;

		myView = null;

		llOfficeInfo = null;
		tvOfficeName = null;
		tvCompanyName = null;
		tvMoney = null;
		tvMoneyTitle = null;
		viewLineOffice = null;

		// 网络错误
		llInternetError = null;

		lisThisStat = null;// 在主流程的模块
		thisStat = null;// 当前的stat的具体数据

		// System.gc only asks the runtime to collect and does not wait for a collection.
		System.gc();
	};

	@Override
	public void onBackPressed() {

		// A back press during a load cancels the request through StopHttpRequest and shows the
		// error panel instead of leaving. Since isLoading is reset here, the next back press
		// leaves the page.
		if (isLoading) {

			isLoading = false;
			setErrorStyle("1");
			getStatusTip().hideProgress();
			mHttpClient.StopHttpRequest();
		} else {

			myGc();

			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {

		// isFastDoubleClick ignores rapid repeat taps, so retrying cannot start two loads at once.
		if (!Utility.isFastDoubleClick()) {

			switch (v.getId()) {
				case R.id.llInternetError:
					// Tapping the error panel repeats the full load, including clearing the rows
					// and showing progress.
					initData();
					break;
			}
		}
	}
}
