/*
 * Shows the progress timeline of one job application, identified by an id passed in the launching
 * Intent. onCreate binds the views, measures the badge image and starts an HTTP GET. On success,
 * setResponse fills the job header and rebuilds llContent by choosing one setStat_ method from the
 * response's state string. Each of those methods stacks inflated rows (finished, current and
 * waiting steps, with info panels between them) in a fixed step order. Several of them then post a
 * runnable that measures a row and hands its position to mHandler, which paints a badge into a
 * bitmap the size of the list and sets it as ivBadge's background. A matching EventBus event or a
 * tap on the error panel starts the same load again.
 */
package com.lansario.job.app;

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
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.httpinterface.ProcessDetailInfoResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.zxing.CaptureActivity;

import de.greenrobot.event.EventBus;

/**
 * Is its own click listener, but only the network-error panel is registered with it. The row
 * factories near the end write into the shared fields viewTop, viewInfo, tvLeftTitle, tvStat and
 * tvDateTime, so each factory call overwrites what the previous one left there. Callers that need
 * a row's child look it up right after the factory returns.
 */
public class ProcessDetailInfoActivity extends BaseActivity implements OnClickListener{

	/**
	 * Intent extra key for the process id; initExtra reads it with getStringExtra, so a launcher
	 * that omits it leaves processID null. The same id is later formatted into the detail URL and
	 * passed on to the entry and confirm-entry screens.
	 */
	public static String ProcessDetailInfoActivity_PROCESS_ID_FLAG = "ProcessDetailInfoActivity_PROCESS_ID_FLAG";
	
	
	/**
	 * The job header block and its divider; setErrorStyle shows both for a loaded record and hides
	 * both for the error layout.
	 */
	LinearLayout llOfficeInfo;
	View viewLineOffice;
	/**
	 * Retry panel; it is VISIBLE only in the error layout, and a tap on it reloads through
	 * onClick.
	 */
	LinearLayout llInternetError;
	
	
	/**
	 * Title bar bound in setMyAppTitle; mHandler subtracts its height when it positions the badge.
	 */
	MyAppTitle myNewAppTitle;
	
	//上方的公司信息
	TextView tvOfficeName;
	/**
	 * Header texts filled by setResponse; tvMoneyTitle is hidden whenever no salary range is
	 * present.
	 */
	TextView tvCompanyName;
	TextView tvMoney;
	TextView tvMoneyTitle;
	
	
	/**
	 * svContent scrolls the timeline and llContent holds its rows; llContent is emptied and
	 * refilled on every successful parse.
	 */
	ScrollView svContent;
	LinearLayout llContent;
	
	
	//静态常量 进展状态
	public static String StatFalg_zwsqcg = "APPLIED";//职位申请成功
	public static String StatFalg_jlbck = "RESUME_VIEWED";//简历被查看
	public static String StatFalg_jlsxwtg = "APPLICATION_REJECTED";//简历筛选未通过
	public static String StatFalg_sdmsyq = "INTERVIEW_INVITED";//收到面试邀请
	public static String StatFalg_msyjj = "INVITATION_REJECTED";//面试邀请拒绝
	public static String StatFalg_msyjs = "INVITATION_ACCEPTED";//面试邀请接受
	public static String StatFalg_dqd = "TO_SIGN_IN";//待签到
	public static String StatFalg_qdcg = "SIGNED_IN";//签到成功
	public static String StatFalg_wqd = "ABSENT";//未签到
	public static String StatFalg_ddmsjg = "INTERVIEWING";//等待面试结果
	public static String StatFalg_mswtg = "REJECTED";//面试未通过
	public static String StatFalg_sdrzyq = "OFFERED";//收到入职邀请
	public static String StatFalg_rzyjj = "OFFER_REJECTED";//入职邀请拒绝
	public static String StatFalg_ruyjs = "OFFER_ACCEPTED";//入职邀请接受
	public static String StatFalg_ddptsh = "ACADEMIC_WAITING";//等待平台审核
	public static String StatFalg_xlshwtg = "ACADEMIC_REAUDIT";//学历认证未通过，需要重新认证
	public static String StatFalg_xlshsb = "ACADEMIC_FALSE";//学历认证失败
	public static String StatFalg_xlshtg = "ACADEMIC_TRUE";//学历认证通过
	public static String StatFalg_drz = "TO_SIGN_UP";//待入职
	public static String StatFalg_wrz = "DEFAULTED";//未入职
	public static String StatFalg_yrz = "SIGNED_UP";//已入职
	
	
	/**
	 * Replaced in initExtra before any request is made; it is the key for the URL, for EventBus
	 * filtering and for the extras of the entry screens.
	 */
	String processID = "";
	
	/**
	 * Last parsed response. The click listeners built in setResponse and in the state methods read
	 * this field when tapped, not when created, so they use whatever record was parsed most
	 * recently.
	 */
	ProcessDetailInfoResponseModel response;
	
	
	/**
	 * Scratch references written by every row factory; after a factory call they point at the
	 * children of the row it just inflated.
	 */
	TextView tvLeftTitle;
	TextView tvStat;
	TextView tvDateTime;
	
	
	/**
	 * Stays false when no request is running, and onBackPressed then closes the screen normally.
	 */
	boolean isLoading = false;
	
	
	//用于获取中间点 项目初始化的时候获取到，用于后期移动标记的
	int badgeWidth_FinishOrEntry = 0;
	/**
	 * Pixel size of process_stat_finish, set once in initBadgeSize. Every badge runnable uses
	 * these two values for its offsets, including the one that draws process_stat_entry_success.
	 */
	int badgeHeight_FinishOrEntry = 0;
	/**
	 * Overlay view whose background receives the bitmap painted by mHandler.
	 */
	ImageView ivBadge;
	
	
	/**
	 * initLayout runs before initListener, which needs llInternetError bound. initBadgeSize runs
	 * before initData, so the badge size is known before any row can be drawn from a response.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		pageTitle = "进展详情页";
		setContentView(R.layout.activity_process_detailinfo);
		super.onCreate(savedInstanceState);
		initExtra();
		initLayout();
		initListener();
		initBadgeSize();
		initData();
		setMyAppTitle();
		
		initEventBus();
	}
	
	
	/**
	 * Copies the process id out of the launching Intent; it does not check for a missing value.
	 */
	private void initExtra(){
		Intent intent = getIntent();
		processID = intent.getStringExtra(ProcessDetailInfoActivity_PROCESS_ID_FLAG);
	}
	
	
	/**
	 * Binds views from activity_process_detailinfo; it must run after setContentView, because
	 * findViewById returns null before a layout is set.
	 */
	private void initLayout(){
		llOfficeInfo = (LinearLayout)findViewById(R.id.llOfficeInfo);
		svContent = (ScrollView)findViewById(R.id.svContent);
		llContent = (LinearLayout)findViewById(R.id.llContent);
		ivBadge = (ImageView)findViewById(R.id.ivBadge);
		
		
		tvOfficeName = (TextView)findViewById(R.id.tvOfficeName);
		tvCompanyName = (TextView)findViewById(R.id.tvCompanyName);
		tvMoney = (TextView)findViewById(R.id.tvMoney);
		tvMoneyTitle = (TextView)findViewById(R.id.tvMoneyTitle);
		viewLineOffice = findViewById(R.id.viewLineOffice);
		
		
		llInternetError = (LinearLayout)findViewById(R.id.llInternetError);
		
	}
	
	/**
	 * Only the retry panel is wired here; the header click listener is attached later, in
	 * setResponse, once a job record exists.
	 */
	private void initListener(){
		llInternetError.setOnClickListener(this);
	}
	
	
	/**
	 * Builds the detail URL by formatting processID into the template from Constant and issues a
	 * GET. It is called from onCreate, from the retry panel and from matching EventBus events, so
	 * a reload goes through the same path as the first load.
	 */
	private void initData(){
		String url = String.format(Constant.GET_URL_GET_PROCESS_DETAILINFO(), processID);
		mHttpClient.HttpGet(url , new HttpRequestInterFace() {
			
			@Override
			public void onStart() {
				// isLoading gates onBackPressed. It stays true until onFinish clears it.
				isLoading = true;
				getStatusTip().showProgress();
			}
			
			@Override
			public void onResponse(String response) {
				// A response rejected by UtilityData.CheckResponseString is not rendered, and the
				// current rows stay.
				if(UtilityData.CheckResponseString(response)){
					setResponse(response);
				}
				
			}
			
			@Override
			public void onFinish() {
				isLoading = false;
				getStatusTip().hideProgress();
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
				// A transport failure shows a toast and switches to the retry layout; the rows
				// from an earlier load stay in llContent but are hidden with svContent.
				CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
				setErrorStyle("1");
			}
		});
	}
	
	/**
	 * Parses the body with the shared Gson instance. A parse exception shows a toast and returns
	 * before this.response changes, so the old record and rows stay. A null result from Gson skips
	 * all drawing.
	 */
	private void setResponse(String content){
		try {
			this.response = mHttpClient.GetGsonInstance().fromJson(content, ProcessDetailInfoResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(getString(R.string.info_json_error), "");
			return;
		}
		
			
		if(this.response != null){
			// Restores the content layout in case a previous failure or back press switched to the
			// retry panel.
			setErrorStyle("0");
			
			// Header fields are set only when non-empty, so an empty title or company name keeps
			// whatever text the view already held.
			if(!TextUtils.isEmpty(this.response.data.job.title)){
				tvOfficeName.setText(this.response.data.job.title);
			}
			
			if(!TextUtils.isEmpty(this.response.data.job.company.name)){
				tvCompanyName.setText(this.response.data.job.company.name);
			}
			
			// The salary text joins the bounds with a hyphen: for example, lb 5000 and ub 8000
			// show as "5000-8000". Without a range, the text is cleared and its label hidden.
			if(this.response.data.job.salary != null &&  this.response.data.job.salary.total != null){
				tvMoney.setText(this.response.data.job.salary.total.lb + "-" + this.response.data.job.salary.total.ub);
				tvMoneyTitle.setVisibility(View.VISIBLE);
				
			}else{
				tvMoney.setText("");
				tvMoneyTitle.setVisibility(View.GONE);
			}
				
			// The listener is replaced on each load. It opens the combined job/company screen in
			// job mode and passes both the job id and the company id from response at click time.
			llOfficeInfo.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(ProcessDetailInfoActivity.this, OfficeInfoAndCompanyInfoActivity.class);
					intent.putExtra(OfficeInfoAndCompanyInfoActivity.OfficeInfoAndCompanyInfo_TYPE, OfficeInfoAndCompanyInfoActivity.OfficeInfoAndCompanyInfo_TYPE_OfficeInfo);
					intent.putExtra(OfficeInfoActivity.EXTRA_String_OfficeID, response.data.job.id);
					intent.putExtra(CompanyInfoActivity.EXTRA_String_Company_ID , response.data.job.company.id);
							
					startActivity(intent);
				}
			});
			
			llContent.removeAllViews();//删除原有全部的 然后重新创建
			// Picks exactly one renderer. Several states share a renderer: INVITATION_ACCEPTED
			// renders like TO_SIGN_IN, SIGNED_IN like INTERVIEWING, OFFER_ACCEPTED like
			// ACADEMIC_WAITING, and ACADEMIC_TRUE like TO_SIGN_UP.
			if(StatFalg_zwsqcg.equals(response.data.state)){
				setStat_zwsqcg();
			
			}else if(StatFalg_jlbck.equals(response.data.state)){
				setStat_jlbck();
				
			}else if(StatFalg_jlsxwtg.equals(response.data.state)){
				setStat_jlsxwtg();
				
			}else if(StatFalg_sdmsyq.equals(response.data.state)){
				setStat_sdmsyq();
				
			}else if(StatFalg_msyjj.equals(response.data.state)){
				setStat_msyjj();
				
			}else if(StatFalg_msyjs.equals(response.data.state)){
				setStat_msyjs();
				
			}else if(StatFalg_dqd.equals(response.data.state)){
				setStat_dqd();
				
			}else if(StatFalg_wqd.equals(response.data.state)){
				setStat_wqd();
				
			}else if(StatFalg_qdcg.equals(response.data.state)){
				setStat_qdcg();
				
			}else if(StatFalg_ddmsjg.equals(response.data.state)){
				setStat_ddmsjg();
				
			}else if(StatFalg_mswtg.equals(response.data.state)){
				setStat_mswtg();
				
			}else if(StatFalg_sdrzyq.equals(response.data.state)){
				setStat_sdrzyq();
				
			}else if(StatFalg_rzyjj.equals(response.data.state)){
				setStat_rzyjj();
				
			}else if(StatFalg_ruyjs.equals(response.data.state)){
				setStat_ruyjs();
				
			}else if(StatFalg_ddptsh.equals(response.data.state)){
				setStat_ddptsh();
				
			}else if(StatFalg_xlshwtg.equals(response.data.state)){
				setStat_xlshwtg();
				
			}else if(StatFalg_xlshsb.equals(response.data.state)){
				setStat_xlshsb();
				
			}else if(StatFalg_xlshtg.equals(response.data.state)){
				setStat_xlshtg();
				
			}else if(StatFalg_drz.equals(response.data.state)){
				setStat_drz();
				
			}else if(StatFalg_wrz.equals(response.data.state)){
				setStat_wrz();
				
			}else if(StatFalg_yrz.equals(response.data.state)){
				setStat_yrz();
				
			}
			
			// Posted so that fullScroll runs after the new rows have been measured; called
			// directly, it would scroll to the bottom of the old content height.
			svContent.post(new Runnable() {
				
				@Override
				public void run() {
					svContent.fullScroll(ScrollView.FOCUS_DOWN);
				}
			});
			
		}
	}
	
	
	/**
	 * Shows the left button and the title. The left button goes through onBackPressed, so it also
	 * cancels a running request instead of closing the screen at once.
	 */
	private void setMyAppTitle(){
		myNewAppTitle = (MyAppTitle)findViewById(R.id.myNewAppTitle);
		myNewAppTitle.initViewsVisible(true, true, false, false);
		myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_ProcessDetailInfoActivity));
		
		myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}
	
	
	
	/**
	 * Registers this object with greenrobot EventBus under the handler method name
	 * ProcessStatChangeEvent. A failure to register is swallowed, and this screen then gets no
	 * reload events.
	 */
	private void initEventBus(){
		try {
			EventBus.getDefault().register(this , "ProcessStatChangeEvent");
		} catch (Exception e) {
			
		}
	}
	/**
	 * Reloads only when the event's id equals processID; the + "" turns a null processID into the
	 * text "null" before the comparison.
	 */
	public void ProcessStatChangeEvent(ProcessStatChangeEvent eventModel){
		if(eventModel != null && eventModel.id.equals(processID + "")){
			initData();
		}
	}
	
	
	/**
	 * Decodes the finish badge only to read its size. mHandler decodes the same way, so these
	 * sizes match the bitmap it draws.
	 */
	private void initBadgeSize(){
		Bitmap originalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.process_stat_finish);
		badgeWidth_FinishOrEntry = originalBitmap.getWidth();
		badgeHeight_FinishOrEntry = originalBitmap.getHeight();
	}
	
	/**
	 * "0" selects the content layout and "1" the retry layout; any other string changes nothing.
	 * Each view is set only when its visibility differs from the target.
	 */
	private void setErrorStyle(String type){
		if("0".equals(type)){
			if(llOfficeInfo.getVisibility() != View.VISIBLE){
				llOfficeInfo.setVisibility(View.VISIBLE);
			}
			if(viewLineOffice.getVisibility() != View.VISIBLE){
				viewLineOffice.setVisibility(View.VISIBLE);
			}
			
			if(svContent.getVisibility() != View.VISIBLE){
				svContent.setVisibility(View.VISIBLE);
			}
			if(llInternetError.getVisibility() != View.GONE){
				llInternetError.setVisibility(View.GONE);
			}
		}else if("1".equals(type)){
			if(llOfficeInfo.getVisibility() != View.GONE){
				llOfficeInfo.setVisibility(View.GONE);
			}
			if(viewLineOffice.getVisibility() != View.GONE){
				viewLineOffice.setVisibility(View.GONE);
			}
			
			if(svContent.getVisibility() != View.GONE){
				svContent.setVisibility(View.GONE);
			}
			if(llInternetError.getVisibility() != View.VISIBLE){
				llInternetError.setVisibility(View.VISIBLE);
			}
		}
	}
	
	
	
	///////////////////////////////////////开始解析进展数据 并执行绘制动作/////////////////////////////////////////////
	
	View viewInfo;
	
	/**
	 * APPLIED state: the application step is the current, highlighted row and the five later steps
	 * are waiting rows, each pair joined by a connector with its centre line hidden. No badge is
	 * drawn.
	 */
	private void setStat_zwsqcg(){
		String requestDatetime = "";//申请时间
		if(response.data.history.APPLIED != null && !TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		
		
		
		viewInfo = getviewTopNow("职位申请", "申请成功", requestDatetime , true);
		llContent.addView(viewInfo);
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("简历处理", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("签到", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("面试结果", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("平台审核", false));
		llContent.addView(getViewInfoFinishNormal(false));
		// isEnd true hides the bottom line, because this is the last step.
		llContent.addView(getviewTopWaitStart("是否入职", true));
		
	}
	
	/**
	 * RESUME_VIEWED state: the application step is finished and joined by a connector with its
	 * centre line shown; resume handling is the highlighted current step.
	 */
	private void setStat_jlbck(){
		String requestDatetime = "";//申请时间
		if(response.data.history.APPLIED != null && !TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(!TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopNow("简历处理", "简历被查看", showDateTime , true));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("签到", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("面试结果", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("平台审核", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
		
	}
	
	/**
	 * APPLICATION_REJECTED: resume handling is drawn as a current step without highlight, followed
	 * by the screening-rejected panel with its time. A badge is then placed above that panel's
	 * text.
	 */
	private void setStat_jlsxwtg(){
		String requestDatetime = "";//申请时间
		if(response.data.history.APPLIED != null && !TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String noPassDateTime = "";//未通过筛选时间
		if(!TextUtils.isEmpty(response.data.history.APPLICATION_REJECTED.time)){
			noPassDateTime = UtilityTime.getShowProcessDateTime(response.data.history.APPLICATION_REJECTED.time);
		}
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		// isStatHere false gives the grey 14-size status, so the rejection panel below reads as
		// the outcome instead of this row.
		llContent.addView(getviewTopNow("简历处理", "简历被查看", showDateTime , false));
		
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_filternopass, null);
		
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(noPassDateTime);
		
		final TextView tvText = (TextView)viewInfo.findViewById(R.id.tvText);
		
		
		llContent.addView(viewInfo);
		llContent.addView(getviewTopWaitStart("签到", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("面试结果", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("平台审核", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
		
		// Posted so that the panel has a position on screen before getLocation reads it. X comes
		// from the scroll view's right edge: width 1080 with a badge 200 wide gives 1080 - 200 -
		// 40 = 840. Y puts the badge above the text: a text y of 900 with a badge 150 high gives
		// 900 - 150 - 20 = 730, before mHandler's header subtraction.
		llContent.post(new Runnable() {
			
			@Override
			public void run() {
				//移动标记
				int[] location = Utility.getLocation(tvText, ProcessDetailInfoActivity.this);
				location[0] = svContent.getWidth() - badgeWidth_FinishOrEntry - 40;
				location[1] = location[1] - badgeHeight_FinishOrEntry - 20;
				
				
				Message msg = Message.obtain();
				msg.obj = location;
				msg.arg1 = R.drawable.process_stat_finish;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * INTERVIEW_INVITED: after the finished application step, the invitation panel shows when the
	 * invitation arrived, and its tvShow button opens the interview screen.
	 */
	private void setStat_sdmsyq(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopNow("简历处理", "简历被查看", showDateTime , false));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		viewInfo.findViewById(R.id.tvShow).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentInterViewActivity = new Intent();
				intentInterViewActivity.setClass(ProcessDetailInfoActivity.this, ProcessInterViewActivity.class);
				// This passes response.data.id as the request id, while the entry screens further
				// down get processID.
				intentInterViewActivity.putExtra(ProcessInterViewActivity.ProcessInterViewActivity_RequestID_FLAG  , response.data.id);
				startActivity(intentInterViewActivity);
			}
		});
		
		
		llContent.addView(viewInfo);
		
		
		llContent.addView(getviewTopWaitStart("签到", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("面试结果", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("平台审核", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
		
	}
	
	/**
	 * INVITATION_REJECTED: the invitation panel shows invitation time, refusal time and the
	 * refusal reason, and the badge is placed above the reason text. An empty reason keeps the
	 * text blank.
	 */
	private void setStat_msyjj(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String refuseDateTime = "";//拒绝面试时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_REJECTED.time)){
			refuseDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_REJECTED.time);
		}
		String refuseText = "";
		if(!TextUtils.isEmpty(response.data.history.INVITATION_REJECTED.reason)){
			refuseText = response.data.history.INVITATION_REJECTED.reason;
		}
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopNow("简历处理", "简历被查看", showDateTime , false));
		
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_refuse, null);
		// This writes the shared tvDateTime field instead of a local, so the field now points into
		// this panel until the next row factory reassigns it.
		tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvRefuseDateTime = (TextView)viewInfo.findViewById(R.id.tvRefuseDateTime);
		tvRefuseDateTime.setText(refuseDateTime);
		final TextView tvRefuseText = (TextView)viewInfo.findViewById(R.id.tvRefuseText);
		tvRefuseText.setText(refuseText);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopWaitStart("签到", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("面试结果", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("平台审核", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
		
		llContent.post(new Runnable() {
			
			@Override
			public void run() {
				//移动动标记
				int[] location = Utility.getLocation(tvRefuseText, ProcessDetailInfoActivity.this);
				location[0] = svContent.getWidth() - badgeWidth_FinishOrEntry - 40;
				location[1] = location[1] - badgeHeight_FinishOrEntry - 20;
				
				
				Message msg = Message.obtain();
				msg.obj = location;
				msg.arg1 = R.drawable.process_stat_finish;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * INVITATION_ACCEPTED draws the same timeline as TO_SIGN_IN.
	 */
	private void setStat_msyjs(){
		setStat_dqd();
		
	}
	
	/**
	 * TO_SIGN_IN: the first two steps are finished, then the accepted-invitation panel, then a
	 * sign-in row that shows the interview number. Its tvStat opens the QR scanner with the
	 * request id and the interview number. Nothing after it is reached, and no badge is drawn.
	 */
	private void setStat_dqd(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		// choice is passed through the same date formatter as the event times; it is the interview
		// slot shown in tvInterViewDateTime.
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		String interviewNumber = "";//面试号
		if(!TextUtils.isEmpty(response.data.interviewNo)){
			interviewNumber = response.data.interviewNo;
		}
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptDateTime);
		tvAcceptDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterViewDateTime = (TextView)viewInfo.findViewById(R.id.tvInterViewDateTime);
		tvInterViewDateTime.setText(interviewDateTime);
		
		viewInfo.findViewById(R.id.tvShowInterViewInfo).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intentInterViewActivity = new Intent();
				intentInterViewActivity.setClass(ProcessDetailInfoActivity.this, ProcessInterViewActivity.class);
				intentInterViewActivity.putExtra(ProcessInterViewActivity.ProcessInterViewActivity_RequestID_FLAG  , response.data.id);
				ProcessDetailInfoActivity.this.startActivity(intentInterViewActivity);
			}
		});
		
		
		llContent.addView(viewInfo);
		
		// This row comes from its own layout rather than getviewTopNow, because it carries the
		// interview number and acts as the scan button.
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_top_now_regedit, null);
		TextView tvInterviewNumber = (TextView)viewInfo.findViewById(R.id.tvInterviewNumber);
		tvInterviewNumber.setText(interviewNumber);
		viewInfo.findViewById(R.id.tvStat).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//跳转到扫描二维码的界面
				Intent intent = new Intent();
				intent.setClass(ProcessDetailInfoActivity.this, CaptureActivity.class);
				intent.putExtra(CaptureActivity.CaptureActivity_Request_Flag, response.data.id);
				intent.putExtra(CaptureActivity.CaptureActivity_EntryNumber_Flag, response.data.interviewNo);
				startActivity(intent);
			}
		});
		llContent.addView(viewInfo);

		llContent.addView(getviewTopWaitStart("面试结果", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("平台审核", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
	}
	
	/**
	 * INTERVIEWING: everything up to sign-in is finished, and the interview-result step is current
	 * with no time, because the history holds no result entry yet.
	 */
	private void setStat_ddmsjg(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		String signDateTime = "";
		if(!TextUtils.isEmpty(response.data.history.SIGNED_IN.time)){
			signDateTime = UtilityTime.getShowProcessDateTime(response.data.history.SIGNED_IN.time);
		}
		
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted_waitresult, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptInterviewDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptInterviewDateTime);
		tvAcceptInterviewDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterviewDatetime = (TextView)viewInfo.findViewById(R.id.tvInterviewDatetime);
		tvInterviewDatetime.setText(interviewDateTime);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopFinish("签到", "签到成功", signDateTime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopNow("面试结果", "等待面试结果", "", true));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("平台审核", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
	}
	
	/**
	 * SIGNED_IN draws the same timeline as INTERVIEWING.
	 */
	private void setStat_qdcg(){
		setStat_ddmsjg();
	}
	
	/**
	 * Shared holder for the last top row. State methods that need a child of the current row read
	 * it through this field immediately after the factory call.
	 */
	View viewTop;
	
	/**
	 * ABSENT: sign-in is the current step with the status "未签到", and the badge is anchored on that
	 * status text.
	 */
	private void setStat_wqd(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted_waitresult, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptInterviewDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptInterviewDateTime);
		tvAcceptInterviewDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterviewDatetime = (TextView)viewInfo.findViewById(R.id.tvInterviewDatetime);
		tvInterviewDatetime.setText(interviewDateTime);
		
		llContent.addView(viewInfo);
		
		viewTop = getviewTopNow("签到", "未签到", "", true);
		final TextView tvStat = (TextView) viewTop.findViewById(R.id.tvStat);
		llContent.addView(viewTop);
		
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("面试结果", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("平台审核", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
		
		llContent.post(new Runnable() {
			
			@Override
			public void run() {
				
				//移动动标记
				int[] location = Utility.getLocation(tvStat, ProcessDetailInfoActivity.this);
				location[0] = svContent.getWidth() - badgeWidth_FinishOrEntry - 40;
				// Here the offset is + 20, not - 20, so the badge sits 40 pixels lower relative to
				// its anchor than in the other states: with y 900 and a badge 150 high, 900 - 150
				// + 20 = 770.
				location[1] = location[1] - badgeHeight_FinishOrEntry + 20;
				
				
				Message msg = Message.obtain();
				msg.obj = location;
				msg.arg1 = R.drawable.process_stat_finish;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * REJECTED: sign-in is finished and the interview-result step is current with the rejection
	 * time; the badge is anchored on that status text.
	 */
	private void setStat_mswtg(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		String signDateTime = "";//签到日期
		if(!TextUtils.isEmpty(response.data.history.SIGNED_IN.time)){
			signDateTime = UtilityTime.getShowProcessDateTime(response.data.history.SIGNED_IN.time);
		}
		
		String nopassDateTime = "";//面试未通过日期
		if(!TextUtils.isEmpty(response.data.history.REJECTED.time)){
			nopassDateTime = UtilityTime.getShowProcessDateTime(response.data.history.REJECTED.time);
		}
		
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted_waitresult, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptInterviewDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptInterviewDateTime);
		tvAcceptInterviewDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterviewDatetime = (TextView)viewInfo.findViewById(R.id.tvInterviewDatetime);
		tvInterviewDatetime.setText(interviewDateTime);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopFinish("签到", "签到成功", signDateTime));
		llContent.addView(getViewInfoFinishNormal(false));
		
		viewTop = getviewTopNow("面试结果", "面试未通过", nopassDateTime, true);
		final TextView tvStat = (TextView) viewTop.findViewById(R.id.tvStat);
		llContent.addView(viewTop);
		
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("平台审核", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
		
		llContent.post(new Runnable() {
			
			@Override
			public void run() {
				
				//移动动标记
				int[] location = Utility.getLocation(tvStat, ProcessDetailInfoActivity.this);
				location[0] = svContent.getWidth() - badgeWidth_FinishOrEntry - 40;
				location[1] = location[1] - badgeHeight_FinishOrEntry - 20;
				
				
				Message msg = Message.obtain();
				msg.obj = location;
				msg.arg1 = R.drawable.process_stat_finish;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * OFFERED: the interview-result step is current with the offer time, followed by the offer
	 * panel, whose tvShow opens the entry screen with processID. No badge is drawn.
	 */
	private void setStat_sdrzyq(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		String signDateTime = "";//签到日期
		if(!TextUtils.isEmpty(response.data.history.SIGNED_IN.time)){
			signDateTime = UtilityTime.getShowProcessDateTime(response.data.history.SIGNED_IN.time);
		}
		
		String getEntryDatetime = "";//收到入职邀请时间
		if(!TextUtils.isEmpty(response.data.history.OFFERED.time)){
			getEntryDatetime = UtilityTime.getShowProcessDateTime(response.data.history.OFFERED.time);
		}
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted_waitresult, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptInterviewDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptInterviewDateTime);
		tvAcceptInterviewDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterviewDatetime = (TextView)viewInfo.findViewById(R.id.tvInterviewDatetime);
		tvInterviewDatetime.setText(interviewDateTime);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopFinish("签到", "签到成功", signDateTime));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopNow("面试结果", "收到入职邀请", getEntryDatetime, true));
		
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getentry, null);
		viewInfo.findViewById(R.id.tvShow).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProcessDetailInfoActivity.this, ProcessEntryActivity.class);
				intent.putExtra(ProcessEntryActivity.ProcessEntryActivity_RequestID_FLAG , processID);
				startActivity(intent);
			}
		});
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopWaitStart("平台审核", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
		
	}
	
	
	/**
	 * OFFER_REJECTED: the offer step is drawn as current without highlight, then the refusal panel
	 * with its time and reason, and the badge is anchored on the reason text.
	 */
	private void setStat_rzyjj(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		String signDateTime = "";//签到日期
		if(!TextUtils.isEmpty(response.data.history.SIGNED_IN.time)){
			signDateTime = UtilityTime.getShowProcessDateTime(response.data.history.SIGNED_IN.time);
		}
		
		String getEntryDatetime = "";//收到入职邀请时间
		if(!TextUtils.isEmpty(response.data.history.OFFERED.time)){
			getEntryDatetime = UtilityTime.getShowProcessDateTime(response.data.history.OFFERED.time);
		}
		
		String refuseEntryDatetime = "";//拒绝入职时间
		if(!TextUtils.isEmpty(response.data.history.OFFER_REJECTED.time)){
			refuseEntryDatetime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_REJECTED.time);
		}
		
		String refuseEntryText = "";
		if(!TextUtils.isEmpty(response.data.history.OFFER_REJECTED.reason)){
			refuseEntryText = response.data.history.OFFER_REJECTED.reason;
		}
		
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted_waitresult, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptInterviewDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptInterviewDateTime);
		tvAcceptInterviewDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterviewDatetime = (TextView)viewInfo.findViewById(R.id.tvInterviewDatetime);
		tvInterviewDatetime.setText(interviewDateTime);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopFinish("签到", "签到成功", signDateTime));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopNow("面试结果", "收到入职邀请", getEntryDatetime, false));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getentry_refuse, null);
		TextView tvRefuseEntryDateTime = (TextView)viewInfo.findViewById(R.id.tvRefuseEntryDateTime);
		tvRefuseEntryDateTime.setText(refuseEntryDatetime);
		final TextView tvRefuseText = (TextView)viewInfo.findViewById(R.id.tvRefuseText);
		tvRefuseText.setText(refuseEntryText);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopWaitStart("平台审核", false));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
		
		
		llContent.post(new Runnable() {
			
			@Override
			public void run() {
				//移动动标记
				int[] location = Utility.getLocation(tvRefuseText, ProcessDetailInfoActivity.this);
				location[0] = svContent.getWidth() - badgeWidth_FinishOrEntry - 40;
				location[1] = location[1] - badgeHeight_FinishOrEntry - 20;
				
				
				Message msg = Message.obtain();
				msg.obj = location;
				msg.arg1 = R.drawable.process_stat_finish;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * OFFER_ACCEPTED draws the same timeline as ACADEMIC_WAITING.
	 */
	private void setStat_ruyjs(){
		setStat_ddptsh();
	}
	
	/**
	 * ACADEMIC_WAITING: all steps through the offer are finished, and the accepted-offer panel
	 * shows acceptance time and entry date with a link to the entry screen. Platform review is the
	 * current step, and only the final step is left waiting.
	 */
	private void setStat_ddptsh(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		String signDateTime = "";//签到日期
		if(!TextUtils.isEmpty(response.data.history.SIGNED_IN.time)){
			signDateTime = UtilityTime.getShowProcessDateTime(response.data.history.SIGNED_IN.time);
		}
		
		String getEntryDatetime = "";//收到入职邀请时间
		if(!TextUtils.isEmpty(response.data.history.OFFERED.time)){
			getEntryDatetime = UtilityTime.getShowProcessDateTime(response.data.history.OFFERED.time);
		}
		
		String acceptEntryDateTime = "";//入职邀请接受时间
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.time)){
			acceptEntryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.time);
		}
		
		String entryDateTime = "";//入职日期
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.date)){
			// date is the entry date, formatted the same way as the event times for
			// tvEntryDatetime.
			entryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.date);
		}
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted_waitresult, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptInterviewDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptInterviewDateTime);
		tvAcceptInterviewDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterviewDatetime = (TextView)viewInfo.findViewById(R.id.tvInterviewDatetime);
		tvInterviewDatetime.setText(interviewDateTime);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopFinish("签到", "签到成功", signDateTime));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopFinish("面试结果", "收到入职邀请", getEntryDatetime));
		
		
		//入职邀请 已接受的view
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getentry_accepted, null);
		final TextView tvAcceptEntryDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptEntryDateTime);
		tvAcceptEntryDateTime.setText(acceptEntryDateTime);
		final TextView tvEntryDatetime = (TextView)viewInfo.findViewById(R.id.tvEntryDatetime);
		tvEntryDatetime.setText(entryDateTime);
		
		viewInfo.findViewById(R.id.tvShow).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProcessDetailInfoActivity.this, ProcessEntryActivity.class);
				intent.putExtra(ProcessEntryActivity.ProcessEntryActivity_RequestID_FLAG , processID);
				startActivity(intent);
				
			}
		});
		
		llContent.addView(viewInfo);
		
		
		llContent.addView(getviewTopNow("平台审核", "等待平台审核结果", "", true));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
	}
	
	/**
	 * ACADEMIC_REAUDIT: the layout matches the waiting-review case up to the review step. That
	 * step is current with "学历认证未通过", and the panel below it offers tvAgain, which opens the
	 * education confirmation screen with no extras.
	 */
	private void setStat_xlshwtg(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		String signDateTime = "";//签到日期
		if(!TextUtils.isEmpty(response.data.history.SIGNED_IN.time)){
			signDateTime = UtilityTime.getShowProcessDateTime(response.data.history.SIGNED_IN.time);
		}
		
		String getEntryDatetime = "";//收到入职邀请时间
		if(!TextUtils.isEmpty(response.data.history.OFFERED.time)){
			getEntryDatetime = UtilityTime.getShowProcessDateTime(response.data.history.OFFERED.time);
		}
		
		String acceptEntryDateTime = "";//入职邀请接受时间
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.time)){
			acceptEntryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.time);
		}
		
		String entryDateTime = "";//入职日期
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.date)){
			entryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.date);
		}
		
		
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted_waitresult, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptInterviewDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptInterviewDateTime);
		tvAcceptInterviewDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterviewDatetime = (TextView)viewInfo.findViewById(R.id.tvInterviewDatetime);
		tvInterviewDatetime.setText(interviewDateTime);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopFinish("签到", "签到成功", signDateTime));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopFinish("面试结果", "收到入职邀请", getEntryDatetime));
		
		
		//入职邀请 已接受的view
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getentry_accepted, null);
		final TextView tvAcceptEntryDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptEntryDateTime);
		tvAcceptEntryDateTime.setText(acceptEntryDateTime);
		final TextView tvEntryDatetime = (TextView)viewInfo.findViewById(R.id.tvEntryDatetime);
		tvEntryDatetime.setText(entryDateTime);
		
		viewInfo.findViewById(R.id.tvShow).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProcessDetailInfoActivity.this, ProcessEntryActivity.class);
				intent.putExtra(ProcessEntryActivity.ProcessEntryActivity_RequestID_FLAG , processID);
				startActivity(intent);
				
			}
		});
		
		llContent.addView(viewInfo);
		
		
		viewTop = getviewTopNow("平台审核", "学历认证未通过", "", true);
		llContent.addView(viewTop);
		
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_ptsh_cxrz, null);
		viewInfo.findViewById(R.id.tvAgain).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProcessDetailInfoActivity.this, ConfirmEducationActivity.class);
				startActivity(intent);
			}
		});
		
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopWaitStart("是否入职", true));
	}
	
	
	/**
	 * ACADEMIC_FALSE: tvShow in the accepted-offer panel is hidden, so the entry screen cannot be
	 * reached from here. The review step is current with the same label as the reaudit state, and
	 * the badge is anchored on it.
	 */
	private void setStat_xlshsb(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		String signDateTime = "";//签到日期
		if(!TextUtils.isEmpty(response.data.history.SIGNED_IN.time)){
			signDateTime = UtilityTime.getShowProcessDateTime(response.data.history.SIGNED_IN.time);
		}
		
		String getEntryDatetime = "";//收到入职邀请时间
		if(!TextUtils.isEmpty(response.data.history.OFFERED.time)){
			getEntryDatetime = UtilityTime.getShowProcessDateTime(response.data.history.OFFERED.time);
		}
		
		String acceptEntryDateTime = "";//入职邀请接受时间
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.time)){
			acceptEntryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.time);
		}
		
		String entryDateTime = "";//入职日期
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.date)){
			entryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.date);
		}
		
		
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted_waitresult, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptInterviewDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptInterviewDateTime);
		tvAcceptInterviewDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterviewDatetime = (TextView)viewInfo.findViewById(R.id.tvInterviewDatetime);
		tvInterviewDatetime.setText(interviewDateTime);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopFinish("签到", "签到成功", signDateTime));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopFinish("面试结果", "收到入职邀请", getEntryDatetime));
		
		
		//入职邀请 已接受的view
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getentry_accepted, null);
		final TextView tvAcceptEntryDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptEntryDateTime);
		tvAcceptEntryDateTime.setText(acceptEntryDateTime);
		final TextView tvEntryDatetime = (TextView)viewInfo.findViewById(R.id.tvEntryDatetime);
		tvEntryDatetime.setText(entryDateTime);
		viewInfo.findViewById(R.id.tvShow).setVisibility(View.GONE);
		
		llContent.addView(viewInfo);
		
		
		viewTop = getviewTopNow("平台审核", "学历认证未通过", "", true);
		final TextView tvStat = (TextView) viewTop.findViewById(R.id.tvStat);
		llContent.addView(viewTop);
		
		
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopWaitStart("是否入职", true));
		
		llContent.post(new Runnable() {
			
			@Override
			public void run() {
				
				//移动动标记
				int[] location = Utility.getLocation(tvStat, ProcessDetailInfoActivity.this);
				location[0] = svContent.getWidth() - badgeWidth_FinishOrEntry - 40;
				location[1] = location[1] - badgeHeight_FinishOrEntry - 20;
				
				
				Message msg = Message.obtain();
				msg.obj = location;
				msg.arg1 = R.drawable.process_stat_finish;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * ACADEMIC_TRUE draws the same timeline as TO_SIGN_UP.
	 */
	private void setStat_xlshtg(){
		setStat_drz();
	}
	
	/**
	 * TO_SIGN_UP: every step through review is finished. The last row is a clickable
	 * waiting-for-action row that opens the confirm-entry screen with processID, and no closing
	 * waiting step follows it.
	 */
	private void setStat_drz(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		String signDateTime = "";//签到日期
		if(!TextUtils.isEmpty(response.data.history.SIGNED_IN.time)){
			signDateTime = UtilityTime.getShowProcessDateTime(response.data.history.SIGNED_IN.time);
		}
		
		String getEntryDatetime = "";//收到入职邀请时间
		if(!TextUtils.isEmpty(response.data.history.OFFERED.time)){
			getEntryDatetime = UtilityTime.getShowProcessDateTime(response.data.history.OFFERED.time);
		}
		
		String acceptEntryDateTime = "";//入职邀请接受时间
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.time)){
			acceptEntryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.time);
		}
		
		String entryDateTime = "";//入职日期
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.date)){
			entryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.date);
		}
		
		
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted_waitresult, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptInterviewDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptInterviewDateTime);
		tvAcceptInterviewDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterviewDatetime = (TextView)viewInfo.findViewById(R.id.tvInterviewDatetime);
		tvInterviewDatetime.setText(interviewDateTime);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopFinish("签到", "签到成功", signDateTime));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopFinish("面试结果", "收到入职邀请", getEntryDatetime));
		
		
		//入职邀请 已接受的view
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getentry_accepted, null);
		final TextView tvAcceptEntryDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptEntryDateTime);
		tvAcceptEntryDateTime.setText(acceptEntryDateTime);
		final TextView tvEntryDatetime = (TextView)viewInfo.findViewById(R.id.tvEntryDatetime);
		tvEntryDatetime.setText(entryDateTime);
		
		viewInfo.findViewById(R.id.tvShow).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(ProcessDetailInfoActivity.this, ProcessEntryActivity.class);
				intent.putExtra(ProcessEntryActivity.ProcessEntryActivity_RequestID_FLAG , processID);
				startActivity(intent);
				
			}
		});
		
		llContent.addView(viewInfo);
		
		//平台认证 的判断
		if(response.data.history.ACADEMIC_WAITING == null && response.data.history.ACADEMIC_TRUE == null && response.data.history.ACADEMIC_FALSE == null){
			llContent.addView(getviewTopFinish("平台审核", "等待平台审核", ""));
		}else{
			llContent.addView(getviewTopFinish("平台审核", "学历认证通过", ""));
		}
		
		
		llContent.addView(getViewInfoFinishNormal(false));
		// The whole inflated row is the click target, not a child view inside it.
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_top_now_waitoperating, null);
		viewInfo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				//进入到确认入职界面
				Intent intent = new Intent();
				intent.setClass(ProcessDetailInfoActivity.this, ProcessConfirmEntry.class);
				intent.putExtra(ProcessConfirmEntry.ProcessConfirmEntry_RequestID_Falg , processID);
				startActivity(intent);
			}
		});
		
		
		llContent.addView(viewInfo);
		
	}
	
	/**
	 * DEFAULTED: tvShow is hidden like in the other final states. The last row is the
	 * entry-failure layout showing DEFAULTED.reason, and the badge is anchored on that reason
	 * text.
	 */
	private void setStat_wrz(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		String signDateTime = "";//签到日期
		if(!TextUtils.isEmpty(response.data.history.SIGNED_IN.time)){
			signDateTime = UtilityTime.getShowProcessDateTime(response.data.history.SIGNED_IN.time);
		}
		
		String getEntryDatetime = "";//收到入职邀请时间
		if(!TextUtils.isEmpty(response.data.history.OFFERED.time)){
			getEntryDatetime = UtilityTime.getShowProcessDateTime(response.data.history.OFFERED.time);
		}
		
		String acceptEntryDateTime = "";//入职邀请接受时间
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.time)){
			acceptEntryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.time);
		}
		
		String entryDateTime = "";//入职日期
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.date)){
			entryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.date);
		}
		
		String refuseEntryText = "";
		if(!TextUtils.isEmpty(response.data.history.DEFAULTED.reason)){
			refuseEntryText = response.data.history.DEFAULTED.reason;
		}
		
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted_waitresult, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptInterviewDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptInterviewDateTime);
		tvAcceptInterviewDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterviewDatetime = (TextView)viewInfo.findViewById(R.id.tvInterviewDatetime);
		tvInterviewDatetime.setText(interviewDateTime);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopFinish("签到", "签到成功", signDateTime));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopFinish("面试结果", "收到入职邀请", getEntryDatetime));
		
		
		//入职邀请 已接受的view
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getentry_accepted, null);
		final TextView tvAcceptEntryDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptEntryDateTime);
		tvAcceptEntryDateTime.setText(acceptEntryDateTime);
		final TextView tvEntryDatetime = (TextView)viewInfo.findViewById(R.id.tvEntryDatetime);
		tvEntryDatetime.setText(entryDateTime);
		viewInfo.findViewById(R.id.tvShow).setVisibility(View.GONE);
		
		
		llContent.addView(viewInfo);
		
		//平台认证 的判断
		if(response.data.history.ACADEMIC_WAITING == null && response.data.history.ACADEMIC_TRUE == null && response.data.history.ACADEMIC_FALSE == null){
			llContent.addView(getviewTopFinish("平台审核", "等待平台审核", ""));
		}else{
			llContent.addView(getviewTopFinish("平台审核", "学历认证通过", ""));
		}
		llContent.addView(getViewInfoFinishNormal(false));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_top_now_entryfailure, null);
		final TextView tvRefuseEntryText = (TextView)viewInfo.findViewById(R.id.tvRefuseEntryText);
		tvRefuseEntryText.setText(refuseEntryText);
		llContent.addView(viewInfo);
		
		
		llContent.post(new Runnable() {
			
			@Override
			public void run() {
				//移动动标记
				int[] location = Utility.getLocation(tvRefuseEntryText, ProcessDetailInfoActivity.this);
				location[0] = svContent.getWidth() - badgeWidth_FinishOrEntry - 40;
				location[1] = location[1] - badgeHeight_FinishOrEntry - 20;
				
				
				Message msg = Message.obtain();
				msg.obj = location;
				msg.arg1 = R.drawable.process_stat_finish;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	/**
	 * SIGNED_UP: the final step is current with "已入职". The badge drawn is
	 * process_stat_entry_success, but its offsets still come from the finish badge's measured
	 * size.
	 */
	private void setStat_yrz(){
		String requestDatetime = "";//申请时间
		if(!TextUtils.isEmpty(response.data.history.APPLIED.time)){
			requestDatetime = UtilityTime.getShowProcessDateTime(response.data.history.APPLIED.time);
		}
		String showDateTime = "";//简历被查看时间
		if(response.data.history.RESUME_VIEWED != null && !TextUtils.isEmpty(response.data.history.RESUME_VIEWED.time)){
			showDateTime = UtilityTime.getShowProcessDateTime(response.data.history.RESUME_VIEWED.time);
		}
		String getInterviewDateTime = "";//收到面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INTERVIEW_INVITED.time)){
			getInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INTERVIEW_INVITED.time);
		}
		String acceptInterviewDateTime = "";//接受面试邀请时间
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.time)){
			acceptInterviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.time);
		}
		String interviewDateTime = "";//面试日期
		if(!TextUtils.isEmpty(response.data.history.INVITATION_ACCEPTED.choice)){
			interviewDateTime = UtilityTime.getShowProcessDateTime(response.data.history.INVITATION_ACCEPTED.choice);
		}
		String signDateTime = "";//签到日期
		if(!TextUtils.isEmpty(response.data.history.SIGNED_IN.time)){
			signDateTime = UtilityTime.getShowProcessDateTime(response.data.history.SIGNED_IN.time);
		}
		
		String getEntryDatetime = "";//收到入职邀请时间
		if(!TextUtils.isEmpty(response.data.history.OFFERED.time)){
			getEntryDatetime = UtilityTime.getShowProcessDateTime(response.data.history.OFFERED.time);
		}
		
		String acceptEntryDateTime = "";//入职邀请接受时间
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.time)){
			acceptEntryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.time);
		}
		
		String entryDateTime = "";//入职日期
		if(!TextUtils.isEmpty(response.data.history.OFFER_ACCEPTED.date)){
			entryDateTime = UtilityTime.getShowProcessDateTime(response.data.history.OFFER_ACCEPTED.date);
		}
		
		
		
		llContent.addView(getviewTopFinish("职位申请", "申请成功", requestDatetime));
		llContent.addView(getViewInfoFinishNormal(true));
		llContent.addView(getviewTopFinish("简历处理", "简历被查看", showDateTime));
		
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getinvite_accepted_waitresult, null);
		TextView tvDateTime = (TextView)viewInfo.findViewById(R.id.tvDateTime);
		tvDateTime.setText(getInterviewDateTime);
		final TextView tvAcceptInterviewDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptInterviewDateTime);
		tvAcceptInterviewDateTime.setText(acceptInterviewDateTime);
		final TextView tvInterviewDatetime = (TextView)viewInfo.findViewById(R.id.tvInterviewDatetime);
		tvInterviewDatetime.setText(interviewDateTime);
		
		llContent.addView(viewInfo);
		
		llContent.addView(getviewTopFinish("签到", "签到成功", signDateTime));
		llContent.addView(getViewInfoFinishNormal(false));
		llContent.addView(getviewTopFinish("面试结果", "收到入职邀请", getEntryDatetime));
		
		
		//入职邀请 已接受的view
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_getentry_accepted, null);
		final TextView tvAcceptEntryDateTime = (TextView)viewInfo.findViewById(R.id.tvAcceptEntryDateTime);
		tvAcceptEntryDateTime.setText(acceptEntryDateTime);
		final TextView tvEntryDatetime = (TextView)viewInfo.findViewById(R.id.tvEntryDatetime);
		tvEntryDatetime.setText(entryDateTime);
		viewInfo.findViewById(R.id.tvShow).setVisibility(View.GONE);
		
		llContent.addView(viewInfo);
		
		//平台认证 的判断
		if(response.data.history.ACADEMIC_WAITING == null && response.data.history.ACADEMIC_TRUE == null && response.data.history.ACADEMIC_FALSE == null){
			llContent.addView(getviewTopFinish("平台审核", "等待平台审核", ""));
		}else{
			llContent.addView(getviewTopFinish("平台审核", "学历认证通过", ""));
		}
		
		
		llContent.addView(getViewInfoFinishNormal(false));
		
		viewTop = getviewTopNow("是否入职", "已入职", "", true);
		// Captured by the posted runnable, so it must stay effectively final and never be
		// reassigned after this line.
		TextView tvStat = (TextView) viewTop.findViewById(R.id.tvStat);
		llContent.addView(viewTop);
		
		llContent.post(new Runnable() {
			
			@Override
			public void run() {
				
				//移动动标记
				int[] location = Utility.getLocation(tvStat, ProcessDetailInfoActivity.this);
				location[0] = svContent.getWidth() - badgeWidth_FinishOrEntry - 40;
				location[1] = location[1] - badgeHeight_FinishOrEntry - 20;
				
				
				Message msg = Message.obtain();
				msg.obj = location;
				msg.arg1 = R.drawable.process_stat_entry_success;
				mHandler.sendMessage(msg);
			}
		});
	}
	
	//获取一个已经完成的view
	private View getviewTopFinish(String leftTitle , String stat , String datetime){
		// Inflates a new finished-step row on each call, so the returned view can be added only
		// once. A blank datetime leaves the time line empty, as the review rows in the final
		// states do.
		viewTop = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_top_finish, null);
		tvLeftTitle = (TextView)viewTop.findViewById(R.id.tvLeftTitle);
		tvStat = (TextView)viewTop.findViewById(R.id.tvStat);
		tvDateTime = (TextView)viewTop.findViewById(R.id.tvDateTime);
		
		tvLeftTitle.setText(leftTitle);
		tvStat.setText(stat);
		tvDateTime.setText(datetime);
		
		return viewTop;
	}
	
	//获取一个当前的View
	private View getviewTopNow(String leftTitle , String stat , String datetime , boolean isStatHere){
		// Same inflate-and-fill pattern as the finished row, but with the current-step layout, and
		// the status style depends on isStatHere.
		viewTop = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_top_now, null);
		tvLeftTitle = (TextView)viewTop.findViewById(R.id.tvLeftTitle);
		tvStat = (TextView)viewTop.findViewById(R.id.tvStat);
		tvDateTime = (TextView)viewTop.findViewById(R.id.tvDateTime);
		
		tvLeftTitle.setText(leftTitle);
		tvStat.setText(stat);
		tvDateTime.setText(datetime);
		
		// True marks the step the record is at, with the highlight colour at size 16; false uses
		// the plain colour at size 14. setTextSize with one argument takes scaled pixels.
		if(isStatHere){
			tvStat.setTextColor(getResources().getColor(R.color.processdetailinfo_top_rightText_Here));
			tvStat.setTextSize(16);
		}else{
			tvStat.setTextColor(getResources().getColor(R.color.processdetailinfo_top_rightText_UnHere));
			tvStat.setTextSize(14);	
		}
		
		return viewTop;
	}
	
	//获取一个等待开始的View
	private View getviewTopWaitStart(String leftTitle , boolean isEnd){
		// Waiting rows carry only a title; isEnd hides the bottom line so the last step does not
		// trail a line below the timeline.
		viewTop = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_top_waitstart, null);
		tvLeftTitle = (TextView)viewTop.findViewById(R.id.tvLeftTitle);
		tvLeftTitle.setText(leftTitle);
		if(isEnd)
			viewTop.findViewById(R.id.ivBottomLine).setVisibility(View.GONE);
		
		return viewTop;
	}
	
	//获取一个已完成的中间信息
	private View getViewInfoFinishNormal(boolean isShowCenterLine){
		// Connector placed between steps. Passing false hides its centre line; the state methods
		// pass true only at some links after finished steps. It overwrites the shared viewInfo
		// field.
		viewInfo = View.inflate(getApplicationContext(), R.layout.view_processdetailinfo_info_finish_normal, null);
		if(!isShowCenterLine)
			viewInfo.findViewById(R.id.viewLineCenter).setVisibility(View.GONE);
		
		return viewInfo;
	}
	
	
	////////////////////////////////////////////////////////
	
	//Bitmap的辅助变量
	Bitmap bitmap;//所要处理的图片
	/**
	 * Replaced on every badge message; each message builds a new bitmap and canvas instead of
	 * drawing onto the previous ones.
	 */
	Canvas canvas;
	
	//把状态标记图片画到与内容区等大的背景上，位置由msg.obj给出
	Handler mHandler = new Handler(){
		// Takes an int[] position in msg.obj and a drawable resource id in msg.arg1. It runs on
		// the main thread, because the Handler is created there during construction, so it can
		// change view sizes directly.
		public void handleMessage(android.os.Message msg) {
			
			// The bitmap below is created as the list's width by its height, and ivBadge is
			// stretched to the list's height.
			int contentHeight = llContent.getHeight();
			int contentWidth = llContent.getWidth();
			
			//设置背景图片的高度
			ViewGroup.LayoutParams params = ivBadge.getLayoutParams();
			params.height = contentHeight;
			ivBadge.setLayoutParams(params);
			
			// Moves the anchor up by the title bar and job header heights: a y of 730 with a
			// 120-high title and a 200-high header ends at 410 in the bitmap.
			int[] location = (int[])msg.obj;
			location[1] = location[1] - myNewAppTitle.getHeight() - llOfficeInfo.getHeight();
			
			// The new bitmap starts fully transparent, so only the badge shows over the timeline.
			// createBitmap rejects a zero width or height, which is why the badge messages are
			// sent from runnables posted after layout.
			bitmap = Bitmap.createBitmap(contentWidth, contentHeight, Bitmap.Config.ARGB_8888);
			canvas = new Canvas(bitmap);
			
			
			// The badge is decoded with decodeResource, as in initBadgeSize, so its pixel size matches
			// the badgeWidth and badgeHeight used for the offsets.
			Bitmap bm = BitmapFactory.decodeResource(getResources(), msg.arg1);
			// A negative x or y from the offsets clips the badge at the bitmap edge instead of
			// failing.
			canvas.drawBitmap(bm, location[0], location[1], null); 
				
			// Set as a background, the bitmap is scaled to ivBadge's bounds; the badge lands where
			// it was painted only when ivBadge's width and height equal the bitmap's.
			Drawable drawable = new BitmapDrawable(bitmap); 
			ivBadge.setBackgroundDrawable(drawable); 
		};
	};
	
	
	/////////////////////////////////////////////////////////////////////////
	
	@Override
	public void onBackPressed() {
		// While a request runs, the first back press cancels it: it clears the flag, switches to
		// the retry layout, hides the progress indicator and stops the HTTP request. A later press
		// then closes the screen through the default behaviour.
		if(isLoading){
			isLoading = false;
			setErrorStyle("1");
			getStatusTip().hideProgress();
			mHttpClient.StopHttpRequest();
		}else{
			super.onBackPressed();
		}
	}


	@Override
	public void onClick(View v) {
		// Only the retry panel uses this listener; a tap there starts a fresh load through
		// initData.
		switch (v.getId()) {
		case R.id.llInternetError:
			initData();
			break;

		default:
			break;
		}
		
	}

}
