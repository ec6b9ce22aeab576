/*
 * Shows one job posting. initDataExtra reads the posting id, the source tag and the device
 * position, initData fetches the detail JSON with them, and setResponse parses it into res, fills
 * each section and lets setStatStyle choose the action bar for the posting's state. Applying runs
 * from the request button through a login check and an interview-date or confirm dialog to
 * RequestJob, whose result code decides between a refresh, a login redirect, an identification
 * screen or a state change. Login results come back as EventBus events, and event and isAskedLogin
 * limit them to the page that asked. Most handlers read res after a load; side paths cover chat,
 * phone, share, maps and an optional video whose wall-clock play time is summed and reported when
 * the page closes.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.conversation.EServiceContact;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.login.YWLoginState;
import com.alibaba.mobileim.utility.YWTrackUtil;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.MyInterface.ILogin;
import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.dataAdapter.InterviewAdapter;
import com.lansario.job.model.eventbus.OnAgreeApply;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.eventbus.onLoginEvent;
import com.lansario.job.model.eventbus.onResumeIsOk;
import com.lansario.job.model.httpinterface.OfficeDetailInfoResponseModel;
import com.lansario.job.model.httpinterface.RequestOfficeResponseModel;
import com.lansario.job.model.standard.CustomerSynchronizedDataModel;
import com.lansario.job.model.standard.InterviewDateModel;
import com.lansario.job.model.standard.ShareModel;
import com.lansario.job.model.standard.labelInfoModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.DataTransform;
import com.lansario.job.util.Logger;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.util.UtilityNetWork;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.AutoView;
import com.lansario.job.widget.FoldTextView;
import com.lansario.job.widget.HorizontalFoldTextView;
import com.lansario.job.widget.InterViewDialog;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.MyScrollView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Registered in initListener as the click listener for every interactive view, so all taps arrive
 * in onClick.
 */
public class OfficeInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the posting id, which is formatted into both the detail URL and the
     * apply URL.
     */
    public static final String EXTRA_String_OfficeID = "EXTRA_String_OfficeID";
    /**
     * With the value 2, the first error sends one retry and the second error stops, because
     * errorCount is incremented before the < comparison.
     */
    private static final int SYNCHRONIZED_INFO_COUNT = 2;//同步客服信息失败时的重试上限

    /**
     * Set in onCreate, so getContext returns the most recently created instance, or null before
     * one exists.
     */
    private static OfficeInfoActivity ctx = null;

    public static OfficeInfoActivity getContext() {
        return ctx;
    }

    /**
     * Parsed detail response. It stays null until a parse succeeds; onBackPressed, toCompany and
     * setRequestJobResponse check it for null before use.
     */
    private OfficeDetailInfoResponseModel res = null;

    // control

    private LinearLayout ll_suspendWindow;//悬浮窗口
    private MyAppTitle myNewAppTitle;//头部工具栏
    private LinearLayout llData;//数据区
    private LinearLayout llInternetError;//网络错误
    private LinearLayout ll_company_entry;

    private TextView tvSalary, tvRequestOpen, tvOfficeName;
    private TextView tvApplied, tvRequestApplied, tvIsFaired, tvInterviewAddr;
    private TextView tvAddressTip, tvAddressDesc, tvPositionPoint;
    private FoldTextView tvSalaryDesc, tvRequireDesc, tvPromotionDesc, tvFareDesc, tvResponsibilityDesc, tvWorkTimeDesc;
    private TextView tvSalaryTotal, tvSalaryBase, tvSalaryBonus;
    private HorizontalFoldTextView tv_date;
    private View viewLineAcquireApply, viewLineAddition, viewLinefare, viewLineImageList, viewLineWorkTime, viewLineResponsibility, viewLineRequire, viewLinePromotion;
    private AutoView avFeture, av_farelables, av_ResponsibilityLables, av_RequireLables, av_PromotionLables, av_WorkTimeLables;
    private TextView tvImageListCounts;
    private ImageView ivImageList;
    private TextView tvAcquireApply;
    private TextView tvSentenceDes;

    private TextView tvAdditionDesc;
    private LinearLayout llSessionInfo, llInterviewAddress, llPositionPoint, llSentenceDes, llPromotion, llRequire, llFare, llResponsibility, llWorkTime, llAcquireApply, llWorkAddress, llAddition;
    private LinearLayout llSalaryBase, llSalaryBonus, llsalary, llusuallyOfficeInfo;
    // data
    private String officeID = "";
    /**
     * True from onStart to onFinish of either request; onBackPressed uses it to cancel the request
     * instead of leaving the page.
     */
    private boolean isLoading = false;
    private RequestOfficeResponseModel requestOfficeResponseModel = null;
    private ImageView iv_company_icon;
    private TextView tv_company_name, tv_company_scale, tv_company_verify;
    /**
     * Scroll offset in pixels past which the title bar switches to the posting title; computed in
     * setResponse after the name text is final.
     */
    private int officeNameTotalHeight = 0;

    private RelativeLayout rlShare, rlService, rlPhone;

    private RelativeLayout rlImageList;

    private ShareModel shareModel = null;
    private MyScrollView svContent;

    private MediaController mMediacontroller;
    private LinearLayout llVideoPlay;
    private VideoView videoPlay;
    private View videoLineDivide;
    private ImageView ivVideo, ivFirstBitmap, ivPlay;

    /**
     * Saved playback position in ms; -1 means nothing is saved, which playVideo reads as a fresh
     * start that should log and open a new play-time stretch.
     */
    private int viewPlayCurrentPosition = -1;

    /**
     * Source tag from the intent. The value "proxy" hides the chat button and makes initProxyApply
     * tap the request button after each load.
     */
    private String ExtraSourceTarget = "";
    /**
     * IM message handed in by the caller; it is forwarded inside OnAgreeApply after a successful
     * request.
     */
    private YWMessage msg;

    /**
     * Set by the YWTrackUtil.init callback; setResponse syncs customer-service info only once this
     * is true.
     */
    private boolean isTrackSucceed = false;
    /**
     * Becomes true after the first successful sync; from then on the track title and URL are not
     * set again.
     */
    private boolean hasSynchronized = false;

    /**
     * Counts consecutive sync failures; a success resets it to 0.
     */
    private int errorCount = 0;

    /**
     * Device position, sent with the detail request and used as the start point of the bus-route
     * lookup.
     */
    private Double lat = 0.0, lon = 0.0;

    /**
     * Message code posted 50 ms after a successful load so the content scroll returns to the top
     * once the views are filled.
     */
    private int handler_LoadSuccess = 1;

    /**
     * The Handler is created during field initialisation on the thread that builds the activity,
     * so its callback runs on that thread's looper.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == handler_LoadSuccess) {

                // Resets the scroll so a reload does not keep the offset from before.
                svContent.scrollTo(0, 0);
            }

            // Returning false lets the Handler's own handleMessage run too; for a plain Handler
            // that does nothing.
            return false;
        }
    });

    private TextView tvRequestClosed;

    private ListView lvInterviewDate;//面试时间列表

    private InterviewAdapter interviewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = getString(R.string.toptitle_tool_OfficeInfoActivity);
        sendUMEvent("JobDetailPage");

        setContentView(R.layout.activity_officeinfo);

        super.onCreate(savedInstanceState);

        // ctx is published after super.onCreate and before any load or event registration.
        ctx = this;

        // Must run before initData, which formats officeID, lat and lon into the request URL.
        initDataExtra();

        setMyAppTitle();

        // Registration happens before the first load so login events posted later reach this page.
        initEventBus();

        // Views are looked up before listeners are attached and before any load callback can touch
        // them.
        initLayout();

        initListener();

        initData();

        // Tracking starts alongside the load; if it succeeds before the load parses, setResponse
        // syncs, otherwise only the next load does.
        initIMTrack();
    }

    /**
     * Called at the end of each successful setResponse. With source "proxy" and an id, it
     * simulates a tap on the request button so the login check and dialog start without user
     * input.
     */
    private void initProxyApply() {

        if (!TextUtils.isEmpty(officeID) && "proxy".equals(ExtraSourceTarget)) {
            tvRequestOpen.callOnClick();
        }
    }

    /**
     * Closes the running play-time stretch, pauses, and stores the position for onResume. A
     * position of 0 means nothing has played yet, so nothing is saved.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (videoPlay != null) {
            try {
                if (videoPlay.getCurrentPosition() > 0) {
                    if (!isPause) {
                        videoOnPause();
                    }
                    videoPlay.pause();
                    // Read after pausing so the stored value is where playback stopped.
                    viewPlayCurrentPosition = videoPlay.getCurrentPosition();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared on every return, so onLoginEvent acts only on events posted while a login screen
        // opened from this page was in front.
        isAskedLogin = false;
        if (videoPlay != null) {
            try {
                // Seeks back to the saved position. Playback itself is not started here, so the
                // play-time stretch restarts only when playVideo does.
                if (viewPlayCurrentPosition != -1) {
                    videoPlay.seekTo(viewPlayCurrentPosition);
                    // Cleared so a later resume does not seek again.
                    viewPlayCurrentPosition = -1;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Derives the applied flag from the loaded state, so res must already hold a parsed response.
     */
    private void synchronizedToCustomerSerVice() {

        synchronizedToCustomerSerVice("applied".equals(res.data.state));
    }

    /**
     * Sends the job title, share URL and applied status as JSON extra info to IM tracking.
     * Failures retry through onError, bounded by errorCount against SYNCHRONIZED_INFO_COUNT, and
     * any exception, such as a missing field in res, is caught and logged by the outer catch.
     */
    private void synchronizedToCustomerSerVice(final boolean isApplied) {

        try {
            CustomerSynchronizedDataModel customerSynchronizedDataModel = new CustomerSynchronizedDataModel();
            customerSynchronizedDataModel.职位名称 = res.data.title;
            customerSynchronizedDataModel.职位链接 = res.data.share.url;
            // The status follows isApplied, not the loaded state, so setRequestJobResponse can
            // report applied before its reload has parsed.
            customerSynchronizedDataModel.申请状态 = isApplied ? "已预约" : "未预约";
            // The track title and URL are set on every attempt until one sync has succeeded.
            if (!hasSynchronized) {
                setYWTrackTitleAndUrl("职位详情_" + customerSynchronizedDataModel.职位名称, customerSynchronizedDataModel.职位链接);
            }

            String strModel = "";
            try {
                strModel = new Gson().toJson(customerSynchronizedDataModel);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // An empty string means serialisation failed, and nothing is sent.
            if (TextUtils.isEmpty(strModel)) {
                return;
            }
            YWTrackUtil.updateExtraInfo(strModel, "", new IWxCallback() {   //调用跟消息同步接口
                @Override
                public void onSuccess(Object... arg0) {
                    // Resetting the count gives a later sync its own full retry budget.
                    errorCount = 0;
                    hasSynchronized = true;
                }

                @Override
                public void onError(int code, String desc) {
                    errorCount++;
                    if (errorCount < SYNCHRONIZED_INFO_COUNT) {
                        // The retry reuses isApplied rather than recomputing it from
                        // res.data.state.
                        synchronizedToCustomerSerVice(isApplied);
                    }
                }

                @Override
                public void onProgress(int arg0) {

                }
            });
        } catch (Throwable e) {
            e.printStackTrace();
        }

    }

    /**
     * Reads the id, the optional IM message and the source tag from the intent, and copies the
     * device position from GoodJobActivity's static app info, which is dereferenced directly here.
     */
    private void initDataExtra() {
        officeID = getIntent().getStringExtra(EXTRA_String_OfficeID);
        msg = (YWMessage) getIntent().getSerializableExtra("message");
        ExtraSourceTarget = getIntent().getStringExtra("sourceTarget");
        lat = GoodJobActivity.mAppInfoModel.latLonPoint.getLatitude();
        lon = GoodJobActivity.mAppInfoModel.latLonPoint.getLongitude();
    }

    /**
     * Binds the view fields to the layout. It must run before initListener and before any load
     * callback fills these views.
     */
    private void initLayout() {

        tv_date = (HorizontalFoldTextView) findViewById(R.id.tv_date);

        tv_company_scale = (TextView) findViewById(R.id.tv_company_scale);

        svContent = (MyScrollView) findViewById(R.id.svContent);

        llData = (LinearLayout) findViewById(R.id.llData);
        llInternetError = (LinearLayout) findViewById(R.id.llInternetError);

        tvRequestApplied = (TextView) findViewById(R.id.tvRequestApplied);
        llSessionInfo = (LinearLayout) findViewById(R.id.llSessionInfo);
        tvSalary = (TextView) findViewById(R.id.tvSalary);
        tvSentenceDes = (TextView) findViewById(R.id.tvSentenceDes);
        tvIsFaired = (TextView) findViewById(R.id.tvIsFaired);
        tvApplied = (TextView) findViewById(R.id.tvApplied);

        llusuallyOfficeInfo = (LinearLayout) findViewById(R.id.llusuallyOfficeInfo);
        tvOfficeName = (TextView) findViewById(R.id.tvOfficeName);

        llSentenceDes = (LinearLayout) findViewById(R.id.llSentenceDes);

        llPositionPoint = (LinearLayout) findViewById(R.id.llPositionPoint);
        tvPositionPoint = (TextView) findViewById(R.id.tvPositionPoint);
        avFeture = (AutoView) findViewById(R.id.avFeture);

        llsalary = (LinearLayout) findViewById(R.id.llsalary);
        llSalaryBase = (LinearLayout) findViewById(R.id.llSalaryBase);
        llSalaryBonus = (LinearLayout) findViewById(R.id.llSalaryBonus);
        tvSalaryTotal = (TextView) findViewById(R.id.tvSalaryTotal);
        tvSalaryBase = (TextView) findViewById(R.id.tvSalaryBase);
        tvSalaryBonus = (TextView) findViewById(R.id.tvSalaryBonus);
        tvSalaryDesc = (FoldTextView) findViewById(R.id.tvSalaryDesc);

        viewLinefare = findViewById(R.id.viewLinefare);
        llFare = (LinearLayout) findViewById(R.id.llFare);
        av_farelables = (AutoView) findViewById(R.id.av_farelables);
        tvFareDesc = (FoldTextView) findViewById(R.id.tvFareDesc);

        viewLineResponsibility = findViewById(R.id.viewLineResponsibility);
        llResponsibility = (LinearLayout) findViewById(R.id.llResponsibility);
        av_ResponsibilityLables = (AutoView) findViewById(R.id.av_ResponsibilityLables);
        tvResponsibilityDesc = (FoldTextView) findViewById(R.id.tvResponsibilityDesc);

        viewLineRequire = findViewById(R.id.viewLineRequire);
        llRequire = (LinearLayout) findViewById(R.id.llRequire);
        av_RequireLables = (AutoView) findViewById(R.id.av_RequireLables);
        tvRequireDesc = (FoldTextView) findViewById(R.id.tvRequireDesc);

        viewLinePromotion = findViewById(R.id.viewLinePromotion);
        llPromotion = (LinearLayout) findViewById(R.id.llPromotion);
        av_PromotionLables = (AutoView) findViewById(R.id.av_PromotionLables);
        tvPromotionDesc = (FoldTextView) findViewById(R.id.tvPromotionDesc);

        viewLineImageList = findViewById(R.id.viewLineImageList);
        rlImageList = (RelativeLayout) findViewById(R.id.rlImageList);
        ivImageList = (ImageView) findViewById(R.id.ivImageList);
        tvImageListCounts = (TextView) findViewById(R.id.tvImageListCounts);

        viewLineWorkTime = findViewById(R.id.viewLineWorkTime);
        llWorkTime = (LinearLayout) findViewById(R.id.llWorkTime);
        av_WorkTimeLables = (AutoView) findViewById(R.id.av_WorkTimeLables);
        tvWorkTimeDesc = (FoldTextView) findViewById(R.id.tvWorkTimeDesc);

        tvAddressTip = (TextView) findViewById(R.id.tvAddressTip);
        tvAddressDesc = (TextView) findViewById(R.id.tvAddressDesc);
        llWorkAddress = (LinearLayout) findViewById(R.id.llWorkAddress);
        llInterviewAddress = (LinearLayout) findViewById(R.id.llInterviewAddress);
        tvInterviewAddr = (TextView) findViewById(R.id.tvInterviewAddr);

        viewLineAddition = findViewById(R.id.viewLineAddition);
        llAddition = (LinearLayout) findViewById(R.id.llAddition);
        tvAdditionDesc = (TextView) findViewById(R.id.tvAdditionDesc);

        viewLineAcquireApply = findViewById(R.id.viewLineAcquireApply);
        llAcquireApply = (LinearLayout) findViewById(R.id.llAcquireApply);
        tvAcquireApply = (TextView) findViewById(R.id.tvAcquireApply);

        tvRequestOpen = (TextView) findViewById(R.id.tvRequestOpen);

        ll_company_entry = (LinearLayout) findViewById(R.id.ll_company_entry);
        iv_company_icon = (ImageView) findViewById(R.id.iv_company_icon);
        tv_company_name = (TextView) findViewById(R.id.tv_company_name);
        tv_company_scale = (TextView) findViewById(R.id.tv_company_scale);
        tv_company_verify = (TextView) findViewById(R.id.tv_company_verify);

        rlShare = (RelativeLayout) findViewById(R.id.rlShare);

        ll_suspendWindow = (LinearLayout) findViewById(R.id.ll_suspendWindow);

        ivVideo = (ImageView) findViewById(R.id.ivVideo);
        llVideoPlay = (LinearLayout) findViewById(R.id.llVideoPlay);
        videoPlay = (VideoView) findViewById(R.id.VideoPlay);
        videoLineDivide = findViewById(R.id.videoLineDivide);
        ivFirstBitmap = (ImageView) findViewById(R.id.ivFirstBitmap);
        ivPlay = (ImageView) findViewById(R.id.ivPlay);


        rlPhone = (RelativeLayout) findViewById(R.id.rlPhone);
        rlService = (RelativeLayout) findViewById(R.id.rlService);
        tvRequestClosed = (TextView) findViewById(R.id.tvRequestClosed);
        lvInterviewDate = (ListView) findViewById(R.id.lvInterviewDate);


    }

    /**
     * Routes taps on these views to onClick and adds a scroll listener that updates the title and
     * hides any showing video controller.
     */
    private void initListener() {
        llInterviewAddress.setOnClickListener(this);
        ivImageList.setOnClickListener(this);
        tvRequestOpen.setOnClickListener(this);
        llInternetError.setOnClickListener(this);//网络错误
        ll_company_entry.setOnClickListener(this);//公司入口
        rlShare.setOnClickListener(this);
        rlService.setOnClickListener(this);
        rlPhone.setOnClickListener(this);
        // These two rows have no fields; they are found by id here and matched by id in onClick.
        findViewById(R.id.llInterviewTime).setOnClickListener(this);
        findViewById(R.id.llWorkAddress).setOnClickListener(this);


        svContent.setOnScrollListener(new MyScrollView.OnScrollListener() {
            @Override
            public void onScroll(int scrollY) {
                setMyScrollAppTitle();

                if (mMediacontroller != null) {
                    if (mMediacontroller.isShowing()) {
                        mMediacontroller.hide();
                    }
                }

            }
        });
    }

    /**
     * The left button is wired to onBackPressed, so the back arrow goes through the same loading
     * check as the system back key.
     */
    private void setMyAppTitle() {

        myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle(this.getString(R.string.toptitle_tool_OfficeInfoActivity));
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Remembers which title is shown so setMyScrollAppTitle calls setAppTitle only when the choice
     * changes.
     */
    boolean myTitleIsDefault = true;

    /**
     * Shows the posting title once the scroll passes officeNameTotalHeight and the page title
     * otherwise. Before the first load res is null, the exception is caught, and the title stays
     * unchanged.
     */
    private void setMyScrollAppTitle() {

        try {
            // An empty posting title keeps the default page title at any scroll.
            if (!TextUtils.isEmpty(res.data.title)) {

                // Example: with officeNameTotalHeight at 94, scrolling to 95 shows the posting
                // title and scrolling back to 94 restores the page title.
                if (svContent.getScrollY() > officeNameTotalHeight) {
                    if (myTitleIsDefault) {
                        myTitleIsDefault = false;
                        myNewAppTitle.setAppTitle(res.data.title);// 职位名称
                    }

                } else {

                    if (!myTitleIsDefault) {
                        myTitleIsDefault = true;
                        myNewAppTitle.setAppTitle(this.getString(R.string.toptitle_tool_OfficeInfoActivity));
                    }
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unregistering first keeps a repeated call from registering the same subscriber twice; each
     * register call names the handler method for one event type.
     */
    private void initEventBus() {
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().register(this, "onLoginEvent");
        EventBus.getDefault().register(this, "onResumeIsOk");
    }

    /**
     * A Request login reloads the page, and refreshLoginState then clicks the request button
     * again. An OpenIM login logs into IM and calls openIm on success or failure alike; openIm
     * returns early unless IM is logged in. Only the page that opened the login acts on it.
     */
    public void onLoginEvent(onLoginEvent eventModel) {

        if (eventModel != null && isAskedLogin) {
            event = eventModel;
            if (eventModel.LoginType.equals("LoginType_OfficeInfo_Request")) {
                initData();
            } else if (eventModel.LoginType.equals("LoginType_OfficeInfo_OpenIM")) {
                UtilityBusiness.loginAliIm(new ILogin() {
                    @Override
                    public void loginSuccess() {
                        openIm();
                    }

                    @Override
                    public void LoginFail() {
                        openIm();
                    }
                });
            }
        }
    }

    /**
     * Sends the apply request again when an onResumeIsOk event names this page's officeID. Events
     * for other ids are ignored, and officeID may by then hold a slot id picked in
     * showInterviewDateDialog.
     */
    public void onResumeIsOk(onResumeIsOk eventModel) {

        if (eventModel != null && eventModel.officeID.equals(officeID)) {
            RequestJob();
        }
    }

    /**
     * Pending login event; set by onLoginEvent and consumed by refreshLoginState when the reload
     * finishes.
     */
    private onLoginEvent event;
    /**
     * True from the moment this page starts a login screen until the next onResume.
     */
    private boolean isAskedLogin = false;

    /**
     * Loads the posting detail for officeID at the device position. onStart marks loading and
     * hides the content; onResponse fills the page through setResponse; onFinish hides the
     * progress and then calls refreshLoginState.
     */
    private void initData() {

        String url = String.format(Constant.GET_URL_GET_OfficeInfo(), officeID, String.valueOf(lat), String.valueOf(lon));

        mHttpClient.HttpGet(url, new HttpRequestInterFace() {

            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress();
                setDataStyle(PublicEnum.LoadType.Loading);
            }

            @Override
            public void onResponse(String content) {

                if (UtilityData.CheckResponseString(content)) {
                    try {
                        setResponse(content);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // An exception while filling the page shows the retry view and a warning
                        // toast instead of a partly filled page.
                        setDataStyle(PublicEnum.LoadType.LoadFailure);
                        CustomToast.makeTextWarn(R.string.info_loaddata_error);
                    }
                }
            }

            @Override
            public void onFinish() {
                isLoading = false;
                getStatusTip().hideProgress();
                refreshLoginState();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // A network error shows the retry view, whose tap calls initData again.
                CustomToast.makeTextError(R.string.info_loaddata_error);
                setDataStyle(PublicEnum.LoadType.LoadFailure);
            }
        });
    }

    /**
     * Runs when every detail load finishes. After a LoginType_OfficeInfo_Request event has arrived,
     * the next load clears event and clicks the request button once: a login check, then the date
     * or confirm dialog.
     */
    private void refreshLoginState() {
        if (event != null && event.LoginType.equalsIgnoreCase("LoginType_OfficeInfo_Request")) {
            event = null;
            tvRequestOpen.callOnClick();
        }
    }

    /**
     * Parses the detail JSON into res and fills every section, showing or hiding each by whether
     * its data is present. The order at the end matters: the name height is measured after
     * setVideo may have indented the name, setStatStyle runs after the address texts so its
     * applied branch can rewrite them, and initProxyApply runs once the page is complete.
     */
    private void setResponse(String content) {

        try {
            res = mHttpClient.GetGsonInstance().fromJson(content, OfficeDetailInfoResponseModel.class);
        } catch (Exception e) {
            CustomToast.makeTextError(R.string.info_json_error);
            setDataStyle(PublicEnum.LoadType.LoadFailure);
        }

        if (res != null) {
            if (isTrackSucceed) {
                synchronizedToCustomerSerVice();
            }

            setDataStyle(PublicEnum.LoadType.LoadSucess);
            // The chat button needs a non-proxy source, an IM kit and a customer-service person
            // id.
            if ("proxy".equals(ExtraSourceTarget) || RRApplication.mIMKit == null) {
                rlService.setVisibility(View.GONE);
            } else {
                if (TextUtils.isEmpty(res.data.careline.person)) {
                    rlService.setVisibility(View.GONE);
                } else {
                    rlService.setVisibility(View.VISIBLE);
                }
            }

            // The phone button depends only on a careline phone number, whatever the source.
            if (TextUtils.isEmpty(res.data.careline.phone)) {
                rlPhone.setVisibility(View.GONE);
            } else {
                rlPhone.setVisibility(View.VISIBLE);
            }
            // Snapshot read by toShare; before the first load shareModel is null and sharing does
            // nothing.
            shareModel = new ShareModel();
            shareModel.title = res.data.share.title;
            shareModel.officeID = res.data.id;
            shareModel.url = res.data.share.url;
            shareModel.text = res.data.share.text;

            // A missing company name hides its label; the logo is loaded either way, falling back
            // to the default icon.
            if (TextUtils.isEmpty(res.data.company.name)) {
                tv_company_name.setVisibility(View.GONE);
            } else {
                tv_company_name.setText(res.data.company.name);
            }
            UtilityImage.setImage(iv_company_icon, res.data.company.logo, R.drawable.company_default_icon, 60);

            //职位标题显示优化部分
            {
                // A null salary shows an empty string here; the detailed salary block below is
                // hidden in that case.
                tvSalary.setText(res.data.salary != null ? res.data.salary.total.getMoneyShowText() : "");
                tvApplied.setText(res.data.applied);
                tvSentenceDes.setText(UtilityData.getSentenceDes(res.data));
                tvIsFaired.setVisibility("true".equalsIgnoreCase(res.data.faired) ? View.VISIBLE : View.GONE);
                // The sentence row collapses only when both its text is blank and the fairness
                // badge is hidden.
                if (TextUtils.isEmpty(tvSentenceDes.getText().toString().trim()) && (tvIsFaired.getVisibility() == View.GONE)) {
                    llSentenceDes.setVisibility(View.GONE);
                } else {
                    llSentenceDes.setVisibility(View.VISIBLE);
                }

                tvOfficeName.setText(res.data.title);

                // The highlights row collapses only when both note and tags are empty; otherwise
                // each part shows according to its own content.
                if (TextUtils.isEmpty(res.data.feature.note) && (res.data.feature.tags == null || res.data.feature.tags.size() == 0)) {
                    llPositionPoint.setVisibility(View.GONE);
                } else {
                    llPositionPoint.setVisibility(View.VISIBLE);

                    tvPositionPoint.setVisibility(TextUtils.isEmpty(res.data.feature.note) ? View.GONE : View.VISIBLE);
                    tvPositionPoint.setText("职位亮点: " + res.data.feature.note);
                    if (res.data.feature.tags == null || res.data.feature.tags.size() == 0) {
                        avFeture.setVisibility(View.GONE);
                    } else {
                        // Chips are cleared before adding so a reload does not stack duplicates.
                        avFeture.removeAllViews();
                        avFeture.setVisibility(View.VISIBLE);
                        for (int index = 0; index < res.data.feature.tags.size(); index++) {
                            View v = View.inflate(this, R.layout.view_officeinfo_item_labes_item, null);
                            TextView tvName = (TextView) v.findViewById(R.id.tvName);
                            tvName.setText(res.data.feature.tags.get(index));
                            avFeture.addView(v);
                        }

                    }
                }
            }

            // Charged postings relabel the request button; others hide the session block and show
            // the usual info block instead.
            if ("true".equals(res.data.charged)) {
                tvRequestOpen.setText("预约面试");
            } else {
                llSessionInfo.setVisibility(View.GONE);
                llusuallyOfficeInfo.setVisibility(View.VISIBLE);
            }

            // video
            setVideo(res.data.audio);

            // salary
            if (res.data.salary != null) {
                resetVisibility(llsalary, View.VISIBLE);
                tvSalaryTotal.setText(res.data.salary.total.getMoneyOfficeInfoText());
                if (res.data.salary.base != null) {
                    tvSalaryBase.setText(res.data.salary.base.getMoneyOfficeInfoText());
                    resetVisibility(llSalaryBase, View.VISIBLE);
                } else {
                    resetVisibility(llSalaryBase, View.GONE);
                }

                if (res.data.salary.bonus != null) {
                    resetVisibility(llSalaryBonus, View.VISIBLE);
                    // Bonus bounds are compared as strings. Both "0" hides the row; lb 500 with ub
                    // 0 gives 500元以上; any other pair, including lb 0 with a non-zero ub, uses the
                    // model's range text.
                    if ("0".equals(res.data.salary.bonus.lb) && "0".equals(res.data.salary.bonus.ub)) {
                        resetVisibility(llSalaryBonus, View.GONE);
                    } else if (!"0".equals(res.data.salary.bonus.lb) && "0".equals(res.data.salary.bonus.ub)) {
                        tvSalaryBonus.setText(res.data.salary.bonus.lb + "元以上");
                    } else {
                        tvSalaryBonus.setText(res.data.salary.bonus.getMoneyOfficeInfoText());
                    }
                } else {
                    resetVisibility(llSalaryBonus, View.GONE);
                }

                if (!TextUtils.isEmpty(res.data.salary.note)) {
                    tvSalaryDesc.setText(res.data.salary.note);
                    resetVisibility(tvSalaryDesc, View.VISIBLE);
                } else {

                    resetVisibility(tvSalaryDesc, View.GONE);
                }

            } else {
                resetVisibility(llsalary, View.GONE);
            }

            setStandardItem(viewLinefare, llFare, av_farelables, tvFareDesc, res.data.welfare);

            setStandardItem(viewLineResponsibility, llResponsibility, av_ResponsibilityLables, tvResponsibilityDesc, res.data.responsibility);

            setStandardItem(viewLineRequire, llRequire, av_RequireLables, tvRequireDesc, res.data.requirement);

            setStandardItem(viewLinePromotion, llPromotion, av_PromotionLables, tvPromotionDesc, res.data.promotion);

            // The first album image becomes the banner, and the count label appears only for two
            // or more images, for example 共3张 for three.
            if (res.data.album != null && res.data.album.size() > 0) {

                resetVisibility(viewLineImageList, View.VISIBLE);
                resetVisibility(rlImageList, View.VISIBLE);
                UtilityImage.setIndexBannerImage(ivImageList, res.data.album.get(0).url);

                if (res.data.album.size() == 1) {
                    resetVisibility(tvImageListCounts, View.GONE);
                } else {
                    resetVisibility(tvImageListCounts, View.VISIBLE);
                    tvImageListCounts.setText("共" + res.data.album.size() + "张");
                }
            } else {
                tvImageListCounts.setText("共0张");
                resetVisibility(viewLineImageList, View.GONE);
                resetVisibility(rlImageList, View.GONE);
            }

            setStandardItem(viewLineWorkTime, llWorkTime, av_WorkTimeLables, tvWorkTimeDesc, res.data.worktime);

            //workAddress
            if (TextUtils.isEmpty(res.data.address.note)) {
                llWorkAddress.setVisibility(View.GONE);
            } else {
                llWorkAddress.setVisibility(View.VISIBLE);
                // When the work address equals the interview location, ignoring case, one combined
                // line replaces the repeated address.
                if (res.data.address.note.equalsIgnoreCase(res.data.ivLocation)) {
                    String text = String.format("<font size=\"2\" color=\"#333333\"> %s </font>" +
                            "<font size=\"4\" color=\"#FF9104\"> %s </font>", "工作地址=面试地址", "(企业直招)");
                    tvAddressDesc.setText(Html.fromHtml(text));
                } else {
                    formatInterviewAddress(tvAddressDesc, res.data.address.hideAddr, res.data.address.note, res.data.state);

                }
                // Distance "-1" means no company coordinates, so no route is requested. Any other
                // value shows the distance and starts the asynchronous bus-route lookup, which
                // later replaces this text.
                if ("-1".equals(res.data.address.dist)) {
                    tvAddressTip.setText("未设置公司经纬度，无法计算距离");
                } else {

                    tvAddressTip.setText(UtilityData.getDist(res.data.address.dist));
                    getAccessTime();
                }

            }

            //InterviewAddress
            if (!TextUtils.isEmpty(res.data.ivLocation)) {
                // The divider under the interview row follows the row's visibility.
                llInterviewAddress.setVisibility(View.VISIBLE);

                formatInterviewAddress(tvInterviewAddr, res.data.ivHideAddr, res.data.ivLocation, res.data.state);
                findViewById(R.id.viewInterviewAddressLine).setVisibility(View.VISIBLE);
            } else {
                llInterviewAddress.setVisibility(View.GONE);
                findViewById(R.id.viewInterviewAddressLine).setVisibility(View.GONE);
            }

            //公司认证情况
            if (!TextUtils.isEmpty(res.data.company.isAuthed) && "true".equals(res.data.company.isAuthed)) {
                tv_company_verify.setBackgroundResource(R.drawable.bg_button_isauthed_true);
                tv_company_verify.setTextColor(Color.parseColor("#F34B4E"));
            } else {
                tv_company_verify.setBackgroundResource(R.drawable.bg_button_isauthed_false);
                tv_company_verify.setTextColor(Color.parseColor("#999999"));
            }

            //附加内容
            if (!TextUtils.isEmpty(res.data.postscript)) {
                viewLineAddition.setVisibility(View.VISIBLE);
                llAddition.setVisibility(View.VISIBLE);
                tvAdditionDesc.setText(res.data.postscript);
            } else {
                viewLineAddition.setVisibility(View.GONE);
                llAddition.setVisibility(View.GONE);
            }

            //应聘要求
            if (!TextUtils.isEmpty(res.data.premise)) {
                viewLineAcquireApply.setVisibility(View.VISIBLE);
                llAcquireApply.setVisibility(View.VISIBLE);
                tvAcquireApply.setText(res.data.premise);
            } else {
                viewLineAcquireApply.setVisibility(View.GONE);
                llAcquireApply.setVisibility(View.GONE);
            }

            //显示面试时间
            if (res.data.mates != null && res.data.mates.size() > 0) {
                setTextInterviewDate(res.data.mates);//未预约之前，显示的面试日期与时间
                setListInterviewDate(res.data.mates);//预约之后，显示面试列表
            } else {
                if (!TextUtils.isEmpty(res.data.ivDate)) {
                    tv_date.setText(UtilityTime.getOfficeInterviewDateString(res.data.ivDate, null));
                } else {
                    String text = String.format("<font color=\"#FF9104\">等待通知</font>");
                    tv_date.setText(Html.fromHtml(text));
                }
            }


            // The scale label hides when the formatted staff count is blank.
            tv_company_scale.setText(res.data.company.numOfStaff.getNumOfStaffByOfficeInfo());
            resetVisibility(tv_company_scale, TextUtils.isEmpty(tv_company_scale.getText().toString().trim()) ? View.GONE : View.VISIBLE);


            // measure(0, 0) is an unspecified measure, giving the text's height without a width
            // limit; 17 dp of spacing is then added. Example: 60 px at density 2 gives 60 + 40 - 6
            // = 94 px.
            tvOfficeName.measure(0, 0);
            officeNameTotalHeight = tvOfficeName.getMeasuredHeight() + Utility.dp2px(20, getContext()) -  Utility.dp2px(3, getContext());

            // State styling runs after the addresses are filled so the applied branch can rewrite
            // them in full.
            setStatStyle(res.data.state);
            initProxyApply();

            // This local msg shadows the YWMessage field of the same name.
            Message msg = Message.obtain();
            msg.what = handler_LoadSuccess;
            mHandler.sendMessageDelayed(msg, 50);


        }
    }

    //设置面试时间列表
    private void setListInterviewDate(List<InterviewDateModel> interviewDates) {


        // Keeps slots whose state is neither closed nor expired, ignoring case. The list height is
        // then set from its rows after the adapter is attached, so the list can sit inside the
        // scroll view at full length.
        ArrayList<InterviewDateModel> list = new ArrayList<>();

        for (InterviewDateModel elem : interviewDates) {
            if (!elem.state.equalsIgnoreCase("closed") && !elem.state.equalsIgnoreCase("expired")) {
                list.add(elem);
            }
        }

        interviewAdapter = new InterviewAdapter(list);
        lvInterviewDate.setAdapter(interviewAdapter);
        Utility.setTotalHeightofListView(this,lvInterviewDate);

    }

    //设置面试时间文本
    private void setTextInterviewDate(List<InterviewDateModel> ivDates) {
        // An exception during formatting skips the setText, leaving tv_date with its previous
        // text.
        try {
            StringBuilder sb = new StringBuilder();
            // One line per date that is neither expired nor closed. A newline separates the shown
            // lines.
            for (int i = 0; i < ivDates.size(); i++) {
                InterviewDateModel interviewDateModel = ivDates.get(i);
                if (!interviewDateModel.state.equalsIgnoreCase("expired") && !interviewDateModel.state.equalsIgnoreCase("closed")) {
                    if (sb.length() > 0) {
                        sb.append("\n");
                    }
                    // Each shown slot is formatted as a range from ivDate to ivDateEnd; the
                    // no-slot path in setResponse passes null as the end.
                    sb.append(UtilityTime.getOfficeInterviewDateString(interviewDateModel.ivDate, interviewDateModel.ivDateEnd));
                }

            }
            tv_date.setText(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Starts IM tracking only for a logged-in user with an IM kit and a customer-service id.
     * Errors are ignored, so isTrackSucceed stays false and setResponse does not sync.
     */
    private void initIMTrack() {
        if (RRApplication.getUserInfo().isLogin && RRApplication.mIMKit != null && !TextUtils.isEmpty(RRApplication.getUserInfo().careid)) {
            YWTrackUtil.init(RRApplication.getUserInfo().careid, Constant.AliIMAppKey, new IWxCallback() {
                @Override
                public void onSuccess(Object... arg0) {
                    isTrackSucceed = true;
                }

                @Override
                public void onProgress(int arg0) {
                }

                @Override
                public void onError(int errCode, String msg) {
                }
            });
        }
    }

    /**
     * 根据职位当前状态设置显示
     *
     * @param stat 职位状态
     */
    private void setStatStyle(String stat) {
        // Open: only the request button shows, the address rows are not clickable, and the
        // interview dates appear as text rather than as the list.
        if ("open".equalsIgnoreCase(stat)) {
            resetVisibility(tvRequestOpen, View.VISIBLE);
            resetVisibility(tvRequestClosed, View.GONE);
            resetVisibility(tvRequestApplied, View.GONE);
            resetVisibility(findViewById(R.id.tvExpired), View.GONE);

            tvRequestOpen.setText("预约面试");
            llInterviewAddress.setClickable(false);
            llWorkAddress.setClickable(false);
            resetVisibility(tv_date, View.VISIBLE);
            resetVisibility(lvInterviewDate, View.GONE);

        } else if ("closed".equalsIgnoreCase(stat)) {

            // Closed: a stopped label replaces the button; the date views keep whatever visibility
            // they had.
            resetVisibility(tvRequestOpen, View.GONE);
            resetVisibility(tvRequestClosed, View.VISIBLE);
            resetVisibility(tvRequestApplied, View.GONE);
            resetVisibility(findViewById(R.id.tvExpired), View.GONE);
            tvRequestClosed.setText("已停止预约");
            llInterviewAddress.setClickable(false);
            llWorkAddress.setClickable(false);

        } else if ("applied".equalsIgnoreCase(stat)) {
            // Applied: the applied label shows, and the date list replaces the text when slots
            // exist.
            resetVisibility(tvRequestOpen, View.GONE);
            resetVisibility(tvRequestClosed, View.GONE);
            resetVisibility(tvRequestApplied, View.VISIBLE);
            resetVisibility(findViewById(R.id.tvExpired), View.GONE);
            tvRequestApplied.setText("您已预约");
            if (res.data.mates == null || res.data.mates.size()<=0){
                tv_date.setVisibility(View.VISIBLE);
                lvInterviewDate.setVisibility(View.GONE);
            }else {
                tv_date.setVisibility(View.GONE);
                lvInterviewDate.setVisibility(View.VISIBLE);
            }


            // Map icons and clickable address rows are enabled only in this branch, where the full
            // addresses are shown.
            initMapIcon();
            if (!TextUtils.isEmpty(res.data.ivLocation)) {
                // The literal "applied" shows the full interview and work addresses even when
                // res.data.state differs, as it does when this branch runs for result code 4.
                formatInterviewAddress(tvInterviewAddr, res.data.ivHideAddr, res.data.ivLocation, "applied");
            }
            if (!TextUtils.isEmpty(res.data.address.note)) {


                // The same-address case is written again here because this branch rewrites the
                // work address text.
                if (res.data.address.note.equals(res.data.ivLocation)) {

                    String text = String.format("<font size=\"2\" color=\"#333333\"> %s </font>" +
                            "<font size=\"4\" color=\"#FF9104\"> %s </font>", "工作地址=面试地址", "(企业直招)");
                    tvAddressDesc.setText(Html.fromHtml(text));

                } else {

                    formatInterviewAddress(tvAddressDesc, res.data.address.hideAddr, res.data.address.note, "applied");

                }
            }

            tvApplied.setText(res.data.applied);


        } else if ("expired".equalsIgnoreCase(stat)) {
            // Expired is reached from the loaded state and from result code 404; only the expired
            // label shows.
            resetVisibility(tvRequestOpen, View.GONE);
            resetVisibility(tvRequestClosed, View.GONE);
            resetVisibility(tvRequestApplied, View.GONE);
            resetVisibility(findViewById(R.id.tvExpired), View.VISIBLE);
        } else {
            // Any other state hides all four action labels, leaving the bar without an action.
            resetVisibility(findViewById(R.id.tvRequestOpen), View.GONE);
            resetVisibility(tvRequestClosed, View.GONE);
            resetVisibility(findViewById(R.id.tvRequestApplied), View.GONE);
            resetVisibility(findViewById(R.id.tvExpired), View.GONE);
        }

    }

    /**
     * Shows a section only when its model has a note or at least one tag. Tags become inflated
     * label views in autoView and the note fills tvDesc, each part hidden when empty. This
     * overload takes a plain TextView for the description.
     */
    private void setStandardItem(View viewline, View viewArea, AutoView autoView, TextView tvDesc, labelInfoModel mlabelInfoModel) {
        if (mlabelInfoModel == null || (TextUtils.isEmpty(mlabelInfoModel.note) && (mlabelInfoModel.tags == null || mlabelInfoModel.tags.size() == 0))) {
            resetVisibility(viewline, View.GONE);
            resetVisibility(viewArea, View.GONE);
        } else {
            resetVisibility(viewline, View.VISIBLE);
            resetVisibility(viewArea, View.VISIBLE);

            if (mlabelInfoModel.tags != null && mlabelInfoModel.tags.size() > 0) {
                // Labels are cleared first so a refill after a reload does not stack.
                autoView.removeAllViews();
                resetVisibility(autoView, View.VISIBLE);
                int counts = mlabelInfoModel.tags.size();
                for (int i = 0; i < counts; i++) {
                    View viewLabel = View.inflate(getApplicationContext(), R.layout.view_officedetailinfo_item_labes_item, null);
                    TextView tvName = (TextView) viewLabel.findViewById(R.id.tvName);
                    tvName.setText(mlabelInfoModel.tags.get(i));
                    autoView.addView(viewLabel);
                }
            } else {
                resetVisibility(autoView, View.GONE);
            }

            if (!TextUtils.isEmpty(mlabelInfoModel.note)) {
                tvDesc.setText(mlabelInfoModel.note);
                resetVisibility(tvDesc, View.VISIBLE);
            } else {
                resetVisibility(tvDesc, View.GONE);
            }

        }
    }

    /**
     * Same rules as the overload above for a FoldTextView description; the five section calls in
     * setResponse pass FoldTextView fields.
     */
    private void setStandardItem(View viewline, View viewArea, AutoView autoView, FoldTextView tvDesc, labelInfoModel mlabelInfoModel) {
        if (mlabelInfoModel == null || (TextUtils.isEmpty(mlabelInfoModel.note) && (mlabelInfoModel.tags == null || mlabelInfoModel.tags.size() == 0))) {
            resetVisibility(viewline, View.GONE);
            resetVisibility(viewArea, View.GONE);
        } else {
            resetVisibility(viewline, View.VISIBLE);
            resetVisibility(viewArea, View.VISIBLE);

            if (mlabelInfoModel.tags != null && mlabelInfoModel.tags.size() > 0) {
                autoView.removeAllViews();
                resetVisibility(autoView, View.VISIBLE);
                int counts = mlabelInfoModel.tags.size();
                for (int i = 0; i < counts; i++) {
                    View viewLabel = View.inflate(getApplicationContext(), R.layout.view_officedetailinfo_item_labes_item, null);
                    TextView tvName = (TextView) viewLabel.findViewById(R.id.tvName);
                    tvName.setText(mlabelInfoModel.tags.get(i));
                    autoView.addView(viewLabel);
                }
            } else {
                resetVisibility(autoView, View.GONE);
            }

            if (!TextUtils.isEmpty(mlabelInfoModel.note)) {
                tvDesc.setText(mlabelInfoModel.note);
                resetVisibility(tvDesc, View.VISIBLE);
            } else {
                resetVisibility(tvDesc, View.GONE);
            }

        }
    }


    /**
     * Opens the gallery with the whole album and does nothing when it is empty. The list is cast
     * to Serializable, so its runtime class must implement it.
     */
    private void showImageList() {
        if (res.data.album == null || res.data.album.size() < 1) {
            return;
        }
        Intent intent = new Intent(this, ImageListActivity.class);
        intent.putExtra("EXTRA_List_lisImageInfo", (Serializable) res.data.album);
        startActivity(intent);
    }

    /**
     * Marks this page as the one awaiting a login result, with the request login type.
     */
    public void toLogin() {
        Intent intent = new Intent(this, LoginActivity.class);
        intent.putExtra("EXTRA_String_LoginType", "LoginType_OfficeInfo_Request");
        isAskedLogin = true;
        startActivity(intent);
    }

    /**
     * Sends the apply request for officeID, which may be a slot id picked in the dialog. The reply
     * goes to setRequestJobResponse, and a network error only shows a toast.
     */
    private void RequestJob() {

        String url = String.format(Constant.GET_URL_GET_Request_Jobs(), officeID);

        mHttpClient.HttpGet(url, new HttpRequestInterFace() {

            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String content) {

                try {
                    setRequestJobResponse(content);
                } catch (Exception e) {
                    CustomToast.makeTextError(R.string.info_json_error);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinish() {
                isLoading = false;
                getStatusTip().hideProgress();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CustomToast.makeTextError(R.string.info_json_error);
            }
        });
    }

    /**
     * Dispatches on result.code: 0 is success, 101 opens login, 205, 206, 209 and 210 open
     * MyIdentificationActivity, 405 warns with the server message, 4 restyles as applied, 404
     * restyles as expired, and any other code shows the server message as an error.
     */
    private void setRequestJobResponse(String content) {
        BaseResponseModel baseResponseModel = null;
        try {
            baseResponseModel = mHttpClient.GetGsonInstance().fromJson(content, BaseResponseModel.class);
        } catch (Exception e) {
            CustomToast.makeTextError(R.string.info_json_error);
        }

        if (baseResponseModel != null && baseResponseModel.result != null) {

            if ("0".equals(baseResponseModel.result.code)) {

                // A score of "0" gives a plain success toast; any other score is shown as added
                // points.
                if ("0".equalsIgnoreCase(baseResponseModel.result.score)) {
                    CustomToast.makeTextSucess("预约成功", "可以到‘看反馈’查看详情哦", 2000);
                } else {
                    CustomToast.makeTextAddIntegral(baseResponseModel.result.score, "首次预约职位");
                }

                sendUMEvent("ApplyJob");// 应聘
                // res is null when a request goes out before any detail load has parsed; the
                // state-change event is skipped then.
                if (res != null) {
                    // With slots, every slot id is posted as applied in one event; without slots,
                    // the posting id alone.
                    if (res.data.mates != null && res.data.mates.size() > 0) {
                        ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                        for (int i = 0; i < res.data.mates.size(); i++) {
                            eventModel.lisOfficeID.add(res.data.mates.get(i).id);
                        }
                        eventModel.stat = "applied";
                        EventBus.getDefault().post(eventModel);
                    } else {

                        ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                        eventModel.lisOfficeID.add(officeID);
                        eventModel.stat = "applied";
                        EventBus.getDefault().post(eventModel);
                    }
                }

                // OnAgreeApply carries the IM message that opened this page, which may be null.
                OnAgreeApply onAgreeApplyModel = new OnAgreeApply();
                onAgreeApplyModel.msg = msg;
                EventBus.getDefault().post(onAgreeApplyModel);

                // The reload fetches the applied state, and applied is reported to tracking at
                // once because res keeps the old state until the reload parses.
                initData();
                synchronizedToCustomerSerVice(true);
            } else if ("101".equals(baseResponseModel.result.code)) {
                toLogin();
            } else if ("205".equals(baseResponseModel.result.code) || "206".equals(baseResponseModel.result.code) || "209".equals(baseResponseModel.result.code) || "210".equals(baseResponseModel.result.code)) {
                // The same content is parsed a second time into the model that carries the data
                // for the identification screen.
                requestOfficeResponseModel = mHttpClient.GetGsonInstance().fromJson(content, RequestOfficeResponseModel.class);

                if (requestOfficeResponseModel != null && requestOfficeResponseModel.data != null) {


                    CustomToast.makeTextWarn(requestOfficeResponseModel.result.msg);
                    requestOfficeResponseModel.data.resetCheckType();
                    // The identification screen opens 800 ms after the warning toast, on a new
                    // Handler of the current thread.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Intent intent = new Intent(OfficeInfoActivity.this, MyIdentificationActivity.class);
                            intent.putExtra("EXTRA_Model_RequestOfficeModel", requestOfficeResponseModel.data);
                            intent.putExtra("EXTRA_String_officeID", officeID);
                            startActivity(intent);
                        }

                    }, 800);
                }
            } else if ("405".equals(baseResponseModel.result.code)) {
                CustomToast.makeTextWarn(baseResponseModel.result.msg);
            } else if ("4".equals(baseResponseModel.result.code)) {
                // Code 4 restyles the page as applied without reloading, using the literal state
                // rather than res.data.state.
                setStatStyle("applied");
            } else if ("404".equals(baseResponseModel.result.code)) {
                setStatStyle("expired");
            } else {
                CustomToast.makeTextError(baseResponseModel.result.msg);
            }
        } else {
            CustomToast.makeTextError(R.string.info_json_error);
        }
    }

    /**
     * Opens a chat with the posting's customer-service id, only when IM is logged in. Ids with the
     * AliImPrefix open an e-service chat with job basics, others a chat whose intent carries a
     * posting summary, and chatting with oneself is refused with a toast.
     */
    private void openIm() {
        if (RRApplication.mIMKit == null || RRApplication.mIMKit.getIMCore().getLoginState() != YWLoginState.success) {
            return;
        }
        try {
            getStatusTip().hideProgress();
            String targetId = res.data.careline.person;
            // Compared with the logged-in IM user id.
            if (RRApplication.mIMKit.getAccount().getLoginUserId().equals(targetId)) {
                CustomToast.makeTextWarn("无法咨询本人!");
            } else {
                if (isEService(targetId)) {

                    EServiceContact contact = new EServiceContact(targetId);
                    contact.setNeedByPass(false);
                    Intent intent = RRApplication.mIMKit.getChattingActivityIntent(contact);
                    intent.putExtra("jobId", officeID);
                    intent.putExtra("jobTitle", res.data.title);
                    intent.putExtra("shareUrl", res.data.share.url);
                    intent.putExtra("phone", res.data.careline.phone);
                    startActivity(intent);

                } else {
                    Intent intent = RRApplication.mIMKit.getChattingActivityIntent(targetId);
                    intent.putExtra("jobId", officeID);
                    intent.putExtra("jobTitle", res.data.title);
                    intent.putExtra("isAudio", TextUtils.isEmpty(res.data.audio) ? false : true);
                    intent.putExtra("address", res.data.address.note);
                    intent.putExtra("phone", res.data.careline.phone);
                    intent.putExtra("sourceTarget", "ConsultTarget");
                    intent.putExtra("companyLogo", res.data.company.logo);
                    intent.putExtra("companyName", res.data.company.name);
                    intent.putExtra("isFaired", "true".equals(res.data.faired));
                    intent.putExtra("isApplied", "applied".equals(res.data.state));
                    intent.putExtra("district", res.data.district);
                    intent.putExtra("edu", res.data.eduRequire);
                    intent.putExtra("workExp", DataTransform.getWorkAge(res.data.workExpRequire));
                    intent.putExtra("salary", res.data.salary != null ? res.data.salary.total.getMoneyShowText() : "");
                    startActivity(intent);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * True when the id starts with Constant.AliImPrefix.
     */
    private boolean isEService(String targetId) {
        if (targetId.startsWith(Constant.AliImPrefix)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Starts ShareActivity with the share snapshot plus job fields; before a load shareModel is
     * null and nothing happens.
     */
    private void toShare() {
        if (shareModel == null) {
            return;
        }
        try {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("ShareActivity_shareType_flag", 1);
            intent.putExtra("ShareActivity_shareJobTitle_flag", shareModel.title); //职位标题
            intent.putExtra("ShareActivity_JobUrl_flag", shareModel.url);// 分享的职位URL
            intent.putExtra("ShareActivity_JobContent_flag", shareModel.text);// 职位分享的内容
            intent.putExtra("ShareActivity_JobId_flag", res.data.id);
            intent.putExtra("ShareActivity_Company_Logo_flag", res.data.company.logo);
            intent.putExtra("jobId", res.data.id);
            intent.putExtra("jobTitle", res.data.title);
            // The salary uses the detail text format here, while openIm passes the short form.
            intent.putExtra("salary", res.data.salary != null ? res.data.salary.total.getMoneyOfficeInfoText() : "");
            intent.putExtra("companyLogo", res.data.company.logo);
            intent.putExtra("companyName", res.data.company.name);
            intent.putExtra("sourceTarget", "ShareTarget");
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the company page with the company and posting ids; nothing happens before a load or
     * without a company id.
     */
    private void toCompany() {

        if (res == null || TextUtils.isEmpty(res.data.company.id)) {
            return;
        }

        Intent intent = new Intent(this, CompanyInfoActivity.class);
        intent.putExtra("EXTRA_String_Company_ID", res.data.company.id);
        intent.putExtra("EXTRA_String_OfficeID", officeID);
        startActivity(intent);

    }

    /**
     * Three paths: with IM logged in the chat opens directly; without an app login a login screen
     * opens with the OpenIM type; with an app login but no IM session, IM logs in first and the
     * chat opens on success.
     */
    private void toCustomerService() {

        try {
            if (RRApplication.mIMKit != null && RRApplication.mIMKit.getIMCore().getLoginState() == YWLoginState.success) {
                openIm();
            } else {
                if (!RRApplication.getUserInfo().isLogin) {
                    Intent intent = new Intent(this, LoginActivity.class);
                    intent.putExtra("EXTRA_String_LoginType", "LoginType_OfficeInfo_OpenIM");
                    isAskedLogin = true;
                    startActivity(intent);
                } else {
                    getStatusTip().showProgress(true);
                    UtilityBusiness.loginAliIm(new ILogin() {
                        @Override
                        public void loginSuccess() {
                            openIm();
                        }

                        @Override
                        public void LoginFail() {
                            getStatusTip().hideProgress();
                            CustomToast.makeTextSucess("正在为您处理，请稍后再试");
                        }
                    });
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void toCallPhone() {

        // The dialog shows the number as formatted by Utility.getDf1Phone, while the dial intent
        // uses the raw careline number.
        UtilityAlertDialog.showViewTwoButton(this, "拨打咨询电话", Utility.getDf1Phone(res.data.careline.phone), "取消", "拨打", new UtilityAlertDialog.showViewTwoButtonListener() {

            @Override
            public void onLeftButtonOnclick() {

            }

            @Override
            public void onRightButtonOnclick() {
                sendUMEvent("PhoneCall");
                Intent intent = new Intent();
                intent.setAction("android.intent.action.CALL");
                // ACTION_CALL dials without a further prompt and needs the CALL_PHONE permission.
                intent.setData(Uri.parse("tel:" + res.data.careline.phone));
                startActivity(intent);
            }
        });

    }

    /**
     * An empty address argument makes the map show the point without a label; callers pass it when
     * the page shows only a partial address.
     */
    private void toMapView(String lat, String lng, String addressDetails) {
        try {
            sendUMEvent("MapView");
            Intent intent = new Intent(this, AMapActivity.class);
            intent.putExtra("EXTRA_TARGET_LAT", lat);
            intent.putExtra("EXTRA_TARGET_LNG", lng);
            intent.putExtra("EXTRA_TARGET_ADDRESS", addressDetails);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests a bus route from the device position to the work coordinates in the current city
     * and, when the result arrives, replaces tvAddressTip with distance plus travel time.
     * Coordinates that fail to parse throw before the search, and the plain distance text stays.
     */
    private void getAccessTime() {
        try {
            RouteSearch mRouteSearch = new RouteSearch(this);
            LatLonPoint mStartPoint = new LatLonPoint(lat, lon);//起点
            double endLat = Double.parseDouble(res.data.address.coordinate.lat);
            double endLon = Double.parseDouble(res.data.address.coordinate.lon);
            LatLonPoint mEndPoint = new LatLonPoint(endLat, endLon);//终点
            RouteSearch.FromAndTo mFromAndTo = new RouteSearch.FromAndTo(mStartPoint, mEndPoint);
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(mFromAndTo, 0, GoodJobActivity.mAppInfoModel.city, 0);// 起终点、公交查询模式、城市、是否计算夜班车(0表示不计算)
            mRouteSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
            mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
                @Override
                public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {
                    tvAddressTip.setVisibility(View.VISIBLE);
                    String AddressTipText = "";
                    try {
                        // Code 1000 is treated as success; any other code shows only the distance.
                        if (i == 1000) {
                            if (busRouteResult != null && busRouteResult.getPaths() != null) {
                                // An empty path list is shown as a five-minute estimate.
                                if (busRouteResult.getPaths().size() == 0) {
                                    AddressTipText += UtilityData.getDist(res.data.address.dist) + ",预计五分钟内可以到达";
                                } else {
                                    // Duration of the first path in seconds, for example 4500
                                    // becomes 1小时15分钟 through getFriendlyTime.
                                    long dur = busRouteResult.getPaths().get(0).getDuration();
                                    AddressTipText += UtilityData.getDist(res.data.address.dist) + ",预计耗时" + getFriendlyTime((int) dur);

                                }
                            } else {
                                // A success with no result or no path data is shown as a missing
                                // position.
                                AddressTipText += "未获取到您的具体位置，无法计算距离";
                            }
                        } else {
                            AddressTipText += UtilityData.getDist(res.data.address.dist);
                        }
                    } catch (Exception e) {
                        // Any error while building the text falls back to the distance alone.
                        AddressTipText += UtilityData.getDist(res.data.address.dist);
                        e.printStackTrace();
                    }

                    tvAddressTip.setText(AddressTipText);
                }

                @Override
                public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {
                    // Drive and walk callbacks only log the code, since only a bus query is sent.
                    Logger.e("onDriveRouteSearched ErrorCode : " + i);
                }

                @Override
                public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {
                    Logger.e("onWalkRouteSearched ErrorCode : " + i);

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Switches among loading, content and retry layouts. Loading hides the retry view, floating
     * bar and content but leaves llData as it was; success shows content and floating bar; failure
     * and empty both show the retry view.
     */
    @Override
    public void setDataStyle(PublicEnum.LoadType loadType) {
        switch (loadType) {
            case Loading:

                resetVisibility(llInternetError, View.GONE);
                resetVisibility(ll_suspendWindow, View.GONE);
                resetVisibility(svContent, View.GONE);

                break;
            case LoadSucess:

                resetVisibility(llData, View.VISIBLE);
                resetVisibility(ll_suspendWindow, View.VISIBLE);
                resetVisibility(svContent, View.VISIBLE);
                resetVisibility(llInternetError, View.GONE);
                break;
            case LoadFailure:
            case LoadEmpty:
                resetVisibility(llData, View.GONE);
                resetVisibility(ll_suspendWindow, View.GONE);
                resetVisibility(svContent, View.GONE);
                resetVisibility(llInternetError, View.VISIBLE);
                break;
        }
    }




    /**
     * While a request runs, the first back press cancels it instead of leaving, and with no data
     * yet the retry view appears. Otherwise the video stats are sent before leaving.
     */
    @Override
    public void onBackPressed() {

        if (isLoading) {
            isLoading = false;
            getStatusTip().hideProgress();

            mHttpClient.StopHttpRequest();

            if (res == null) {
                setDataStyle(PublicEnum.LoadType.LoadFailure);
            }
        } else {

            videlDestory();

            super.onBackPressed();

        }


    }

    /**
     * videlDestory also runs from onBackPressed; it nulls videoPlay, so a second call does nothing
     * and the stats go out once.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        videlDestory();

    }

    /**
     * Reports up to two WatchVideo events in whole seconds: type 2 with the summed wall-clock play
     * time and type 1 with the playback position, each only when above one second.
     */
    private void videlDestory() {
        try {
            if (videoPlay != null) {

                if (getVideoSumPlayTime() > 1000) {
                    Logger.e("getVideoSumPlayTime:" + getVideoSumPlayTime());
                    HashMap<String, String> map_value = new HashMap<>();
                    map_value.put("type", "2");
                    // The long is turned into an int through its string form and divided by 1000,
                    // so 7400 ms is reported as 7.
                    sendUMEvent("WatchVideo", map_value, Integer.parseInt("" + getVideoSumPlayTime()) / 1000);
                }
                if (videoPlay.getCurrentPosition() > 1000) {
                    Logger.e("getCurrentPosition:" + videoPlay.getCurrentPosition());
                    HashMap<String, String> map_value = new HashMap<>();
                    map_value.put("type", "1");
                    sendUMEvent("WatchVideo", map_value, videoPlay.getCurrentPosition() / 1000);
                }

                // Playback stops only if still playing; the view is then dropped so repeated calls
                // do nothing.
                if (videoPlay.isPlaying()) {
                    videoPlay.stopPlayback();
                }
                videoPlay = null;
                viewPlayCurrentPosition = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Fast repeat taps are dropped before dispatch. The request button checks the app login first;
     * the date or confirm dialog comes only for a logged-in user.
     */
    @Override
    public void onClick(View v) {
        if (Utility.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {

            case R.id.llInternetError:
                initData();
                break;

            case R.id.ivImageList:
                showImageList();
                break;
            case R.id.llInterviewAddress:
               toInterviewAddress();
                break;
            case R.id.llWorkAddress:
                toWorkAddress();
                break;
            case R.id.tvRequestOpen:
                if (!RRApplication.getUserInfo().isLogin) {
                    toLogin();
                } else {

                    showInterviewDateDialog();

                }
                break;

            case R.id.ll_company_entry:
                toCompany();
                break;
            case R.id.rlShare:
                toShare();
                break;
            case R.id.rlService:
                toCustomerService();
                break;
            case R.id.rlPhone:
                toCallPhone();
                break;
            case R.id.llInterviewTime:
                // The interview-time row forwards the tap to tv_date's own click handling.
                tv_date.dummyCallOnClick();
                break;
        }

    }

    /**
     * Formats seconds: above 3600 as hours and minutes, 60 to 3600 as minutes, below 60 as
     * seconds, dropping leftover seconds. Examples: 3725 gives 1小时2分钟, 3600 gives 60分钟, 45 gives
     * 45秒.
     */
    public String getFriendlyTime(int time) {
        try {
            if (time > 3600) {
                int hour = time / 3600;
                int minute = (time % 3600) / (60);
                return hour + "小时" + minute + "分钟";
            } else if (time >= 60) {
                int minute = time / (60);
                return minute + "分钟";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return time + "秒";
    }

    /**
     * Picks the address text by state: applied shows it in full; otherwise the hidden form, a
     * short address as is, or the formatted address, with an orange note after all but the short
     * form. Exceptions leave the text unchanged.
     */
    private void formatInterviewAddress(TextView tvText, String ivHideAddr, String address, String state) {
        try {
            //状态为“预约”，显示完整地址
            if ("applied".equalsIgnoreCase(state)) {
                tvText.setText(address);
            } else if (!TextUtils.isEmpty(ivHideAddr)) {
                //状态为“非预约”，有模糊地址时，使用模糊地址+“预约成功可查看”
                String contentStr = String.format("<font size=\"2\" color=\"#333333\"> %s </font>" +
                        "<font size=\"4\" color=\"#FF9104\"> %s </font>", ivHideAddr + "...", "预约成功可查看");

                tvText.setText(Html.fromHtml(contentStr));

            } else if (!TextUtils.isEmpty(address) && address.length() <= 4) {
                //状态为“非预约”，字数不超过4个字，直接使用地址
                tvText.setText(address);
            } else {
                //状态为“非预约”，使用格式化后的地址+“预约成功可查看”
                String applycount = String.format("<font size=\"2\" color=\"#333333\"> %s </font>" +
                        "<font size=\"4\" color=\"#FF9104\"> %s </font>", UtilityData.formatOfficeInfoText(address), "预约成功可查看");
                tvText.setText(Html.fromHtml(applycount));

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


    /**
     * Hides the overlay, sets the URI on the first play only, and starts playback. A start with no
     * saved position logs WatchVideo and opens a play-time stretch.
     */
    private void playVideo() {
        try {
            ivPlay.setVisibility(View.GONE);
            ivFirstBitmap.setVisibility(View.GONE);
            // Once set, this flag also tells the play button that the mobile-data prompt is no
            // longer needed.
            if (!isSetVideoURL) {
                isSetVideoURL = true;
                videoPlay.setVideoURI(Uri.parse(res.data.audio));
            }

            videoPlay.start();
            if (viewPlayCurrentPosition == -1) {
                sendUMEvent("WatchVideo");
                initVideoPlayTime();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    boolean isSetVideoURL = false;

    /**
     * Without a URL the video area is hidden. With one, the name gets leading spaces before
     * setResponse measures it, so officeNameTotalHeight includes them, and the play, completion
     * and touch handlers and a MediaController are wired; nothing plays until ivPlay is tapped.
     */
    private void setVideo(String Url) {

        try {
            if (TextUtils.isEmpty(Url)) {
                llVideoPlay.setVisibility(View.GONE);
                ivVideo.setVisibility(View.GONE);
                videoLineDivide.setVisibility(View.GONE);
            } else {

                try {
                    tvOfficeName.setText("      " + tvOfficeName.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // A new controller per call; the scroll listener hides it when it is showing.
                mMediacontroller = new MediaController(this);

                ivPlay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The mobile-data prompt appears only before the first play on a non-Wi-Fi
                        // network; its left button, labelled play, starts playback and its right
                        // one cancels.
                        if (!isSetVideoURL && !UtilityNetWork.netWorkIsWifi(getApplicationContext())) {
                            UtilityAlertDialog.showViewTwoButton(OfficeInfoActivity.this, "当前使用的是移动网络，播放可能会产生流量费用", "播放", "取消", new UtilityAlertDialog.showViewTwoButtonListener() {
                                @Override
                                public void onLeftButtonOnclick() {
                                    playVideo();
                                }

                                @Override
                                public void onRightButtonOnclick() {

                                }
                            });
                        } else {
                            playVideo();
                        }
                    }
                });
                // Closes a running play-time stretch and restores the overlay. The URI stays set, so a
                // later tap replays without the network prompt.
                videoPlay.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!isPause) {
                            videoOnPause();
                        }
                        ivPlay.setVisibility(View.VISIBLE);
                        ivFirstBitmap.setVisibility(View.VISIBLE);
                        // The video view stops taking clicks while the overlay is back.
                        videoPlay.setClickable(false);
                    }
                });

                videoPlay.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // A touch shows the controller while playing or once the play overlay is
                        // gone, and hides it otherwise; returning true consumes the touch.
                        if ((videoPlay != null && videoPlay.isPlaying()) || !ivPlay.isShown()) {

                            mMediacontroller.show();
                        } else {
                            mMediacontroller.hide();
                        }

                        return true;
                    }
                });
                videoPlay.setMediaController(mMediacontroller);
                mMediacontroller.setMediaPlayer(videoPlay);
                videoPlay.requestFocus();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Labels the map with the full work address only when the page shows it in full, either
     * directly or through the combined same-address line with a full interview address; otherwise
     * the label is empty.
     */
    private void toWorkAddress() {
        try {
            if (tvAddressDesc.getText().toString().equals(res.data.address.note.trim())) {
                toMapView(res.data.address.coordinate.lat, res.data.address.coordinate.lon, res.data.address.note);
            } else if (res.data.ivLocation.trim().equals(res.data.address.note.trim()) &&
                    tvInterviewAddr.getText().toString().trim().equals(res.data.ivLocation.trim())) {
                toMapView(res.data.address.coordinate.lat, res.data.address.coordinate.lon, res.data.address.note);
            } else {
                toMapView(res.data.address.coordinate.lat, res.data.address.coordinate.lon, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Labels the map with the interview address only when the page shows it in full.
     */
    private void toInterviewAddress (){
        try {
            if (tvInterviewAddr.getText().toString().trim().equals(res.data.ivLocation.trim())) {
                toMapView(res.data.ivCoord.lat, res.data.ivCoord.lon, res.data.ivLocation);
            } else {
                toMapView(res.data.ivCoord.lat, res.data.ivCoord.lon, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows each map icon and makes its row clickable only when both coordinates are present. It
     * is called from the applied branch of setStatStyle; the open and closed branches set both
     * rows unclickable.
     */
    public void initMapIcon() {
        try {
            if (res.data.address.coordinate != null && !TextUtils.isEmpty(res.data.address.coordinate.lat) && !TextUtils.isEmpty(res.data.address.coordinate.lon)) {
                findViewById(R.id.ivMapIcon).setVisibility(View.VISIBLE);
                llWorkAddress.setClickable(true);
            } else {
                findViewById(R.id.ivMapIcon).setVisibility(View.GONE);
                llWorkAddress.setClickable(false);
            }
            // The interview row follows the same rule using ivCoord.
            if (!TextUtils.isEmpty(res.data.ivCoord.lat) && !TextUtils.isEmpty(res.data.ivCoord.lon)) {
                findViewById(R.id.ivInterviewMapIcon).setVisibility(View.VISIBLE);
                llInterviewAddress.setClickable(true);
            } else {
                findViewById(R.id.ivInterviewMapIcon).setVisibility(View.GONE);
                llInterviewAddress.setClickable(false);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Wall-clock play-time bookkeeping. stretchStartTime marks the start of the current playing
     * stretch. sumPlayTime holds the finished stretches in ms. Example: start at 0 and pause at
     * 4000, giving 4000. Resume at 10000 and read at 13000, giving 7000.
     */
    boolean isPause = true;
    long stretchStartTime = 0;
    /**
     * Length of the stretch most recently closed; only used while adding to sumPlayTime.
     */
    long playTime = 0;
    long sumPlayTime = 0;

    /**
     * Opens a stretch; playVideo calls it only for starts without a saved position.
     */
    private void initVideoPlayTime() {
        isPause = false;
        stretchStartTime = System.currentTimeMillis();
    }

    /**
     * Adds the current stretch to the total. Callers check isPause first, so a stretch is not
     * added twice.
     */
    private void videoOnPause() {
        isPause = true;
        playTime = System.currentTimeMillis() - stretchStartTime;
        sumPlayTime += playTime;
        stretchStartTime = System.currentTimeMillis();
    }

    /**
     * While playing, folds the running stretch into the total and restarts it, so a read mid-play
     * counts the time once; a second read soon after adds only the milliseconds between them.
     */
    private long getVideoSumPlayTime() {
        if (!isPause) {
            playTime = System.currentTimeMillis() - stretchStartTime;
            sumPlayTime += playTime;
            stretchStartTime = System.currentTimeMillis();
        }
        return sumPlayTime;
    }


    /**
     * Only open postings proceed. With zero or one slot a confirm dialog appears; with more, a
     * picker of open slots whose confirmed slot id replaces officeID before the request.
     */
    private void showInterviewDateDialog() {

        try {
            if ("open".equalsIgnoreCase(res.data.state)) {
                // 如果只有一个面试时间或者没有的时候直接弹出预约Dialog 否则弹出面试时间选择
                if (res.data.mates == null || 1 >= res.data.mates.size()) {
                    showConfirmDialog();
                } else {
                    final InterViewDialog interViewDialog = new InterViewDialog(this);
                    List<InterviewDateModel> list = new ArrayList<>();
                    for (InterviewDateModel elem : res.data.mates) {
                        // The picker lists only slots in state open, while the date text shows
                        // every slot that is neither closed nor expired.
                        if ("open".equalsIgnoreCase(elem.state)) {
                            list.add(elem);
                        }
                    }
                    interViewDialog.setAdapter(list);
                    interViewDialog.setOnConfirmListener(new InterViewDialog.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // officeID now holds the slot id, so later reloads, onResumeIsOk
                            // checks and extras use it.
                            officeID = interViewDialog.getItemInterviewDateId();
                            if (!TextUtils.isEmpty(officeID)) {
                                RequestJob();
                            } else {
                                CustomToast.makeTextError("当前职位不存在");
                            }
                        }
                    });
                    interViewDialog.setOnCancelListener(null);
                    interViewDialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    // 弹出预约确认弹窗
    private void showConfirmDialog() {
        // The right button confirms and sends the request; the left one only closes the dialog.
        UtilityAlertDialog.showViewTwoButton(OfficeInfoActivity.this, "您确定要预约该职位吗?", "取消", "确定", new UtilityAlertDialog.showViewTwoButtonListener() {

            @Override
            public void onLeftButtonOnclick() {

            }

            @Override
            public void onRightButtonOnclick() {
                RequestJob();
            }
        });
    }

}
