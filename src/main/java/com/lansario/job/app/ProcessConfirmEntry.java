/*
 * Loads one offer record by its request ID and lets the user accept or decline it. onCreate reads
 * the ID, and initData fetches the record. setResponse parses it, fills the date into the
 * tvContent template, enables a title-bar link to the job details and picks the visible panels
 * through setStat. Accepting opens a confirm popup whose OK button sends the accept request.
 * Declining opens a popup of reasons, and tapping one sends that reason. Either success posts a
 * ProcessStatChangeEvent carrying the request ID and closes the screen. The three requests share
 * isLoading, so a back press cancels whichever request is running.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.httpinterface.processInterviewResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.util.Date;

/**
 *流程–确认入职
 */
public class ProcessConfirmEntry extends BaseActivity implements View.OnClickListener {
    /**
     * Extra key for the request ID, which is formatted into all three request URLs.
     */
    public static final String ProcessConfirmEntry_RequestID_Falg = "ProcessConfirmEntry_RequestID_Falg";

    // 界面控件
    LinearLayout llData, llAcceptInfo, llWaitOpration, llRefuse, llInternetError;

    MyAppTitle myNewAppTitle;
    TextView tvContent, tvInterViewDateTime;

    // 页面跳转值
    String requestID = "";

    /**
     * Parsed load result, null until a load succeeds. The title-bar job-details button reads the
     * job and company IDs from it.
     */
    processInterviewResponseModel response;
    /**
     * Each popup is kept so a later click or a response can dismiss it. Showing a popup again
     * replaces the stored window.
     */
    PopupWindow popAccept, popRefuse;

    /**
     * Decline reasons loaded in initData. A row's index in the decline popup is its index here, so
     * the popup needs initData to have run first.
     */
    String[] arrRefuse = null;
    int interviewDateTimePosition = 0;

    /**
     * True from onStart to onFinish of any request; onBackPressed uses it to cancel rather than
     * leave.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "确认入职页";
        setContentView(R.layout.activity_process_confirm_entry);
        super.onCreate(savedInstanceState);

        // The ID is read before initData builds the URL, and the views are found before listeners
        // and data handling touch them.
        initExtra();
        initLayout();
        initListener();
        setMyAppTitle();
        initData();
    }

    /**
     * 页面跳转值的获取
     */
    private void initExtra() {
        // If the extra is absent, requestID becomes null instead of the empty default.
        requestID = getIntent().getStringExtra(ProcessConfirmEntry_RequestID_Falg);
    }

    /**
     * 控件初始化
     */
    private void initLayout() {
        llData = (LinearLayout) findViewById(R.id.llData);
        llAcceptInfo = (LinearLayout) findViewById(R.id.llAcceptInfo);
        llWaitOpration = (LinearLayout) findViewById(R.id.llWaitOpration);

        tvContent = (TextView) findViewById(R.id.tvContent);
        tvInterViewDateTime = (TextView) findViewById(R.id.tvInterViewDateTime);
        llRefuse = (LinearLayout) findViewById(R.id.llRefuse);

        llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
    }

    /**
     * 控件监听器初始化
     */
    private void initListener() {
        findViewById(R.id.tvRefuse).setOnClickListener(this);
        findViewById(R.id.tvAccpet).setOnClickListener(this);

        // Tapping the error panel reloads through onClick, which calls initData again.
        llInternetError.setOnClickListener(this);
    }

    /**
     * 数据初始化
     */
    private void initData() {
        // The reasons are reloaded on each retry, before the request is sent.
        arrRefuse = getResources().getStringArray(R.array.refuseEnter);

        String urlString = String.format(Constant.GET_URL_GET_GETOFFICE_INFO(), requestID);
        mHttpClient.HttpGet(urlString, new HttpRequestInterFace() {

            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress();
            }


            @Override
            public void onResponse(String response) {
                // Only responses that pass CheckResponseString are applied. Any other response
                // leaves the screen as it was.
                if (UtilityData.CheckResponseString(response)) {
                    try {
                        setResponse(response);
                    } catch (Exception e) {
                        // Exceptions raised while applying the data, such as a date that does not
                        // parse as a number, end up as a load-error toast.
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
                // On a network failure the data panel is swapped for the retry panel.
                llData.setVisibility(View.GONE);
                llInternetError.setVisibility(View.VISIBLE);
            }
        });

    }

    /**
     * 初始化标题
     */
    private void setMyAppTitle() {
        myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_ProcessConfirmEntry));
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }

        });
    }

    /**
     * 请求数据解析
     * 
     * @param response
     */
    private void setResponse(String response) {
        try {
            this.response = mHttpClient.GetGsonInstance().fromJson(response, processInterviewResponseModel.class);
        } catch (Exception e) {
            // Unparseable JSON shows a JSON error and leaves the panels unchanged.
            CustomToast.makeTextError(getString(R.string.info_json_error), "");
            return;
        }
        // A body without data returns silently, so the retry panel is not hidden.
        if (this.response == null || this.response.data == null) {
            return;
        }
        // A usable record shows the data panel and hides the retry panel, which matters when this
        // runs after a retry.
        resetVisibility(llData, View.VISIBLE);
        resetVisibility(llInternetError, View.GONE);
        String contentTipString;
        // The text's {datetime} placeholder is replaced by the date field, read as epoch
        // milliseconds and formatted with sdf_8, or removed when the date is empty. The template
        // is read from the view's current text, so after the first replacement a later load finds
        // no placeholder and keeps the earlier text.
        if (TextUtils.isEmpty(this.response.data.date)) {
            contentTipString = tvContent.getText().toString().replace("{datetime}", "");
        } else {
            contentTipString = tvContent.getText().toString()
                    .replace("{datetime}", UtilityTime.sdf_8.format(new Date(Long.parseLong(this.response.data.date))));
        }
        tvContent.setText(contentTipString);

        // The fourth flag turns on the right-hand title button now that the job data exists to
        // open.
        myNewAppTitle.initViewsVisible(true, true, false, true);
        myNewAppTitle.setRightTitle("职位详情");
        myNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

            @Override
            public void OnRightButtonClick(View v) {
                Intent intent = new Intent(ProcessConfirmEntry.this, OfficeInfoActivity.class);
                // Both the job ID and the company ID go to OfficeInfoActivity, the company ID
                // under a literal key.
                intent.putExtra(OfficeInfoActivity.EXTRA_String_OfficeID,
                        ProcessConfirmEntry.this.response.data.job.id);
                intent.putExtra("CompanyInfoActivity_Company_ID",
                        ProcessConfirmEntry.this.response.data.job.company.id);
                startActivity(intent);
            }
        });
        setStat(this.response.data.state);
    }

    /**
     * OFFERED and OFFER_ACCEPTED both show the waiting panel and hide the accept info.
     * OFFER_REJECTED and any other state leave the panels as the layout set them.
     */
    private void setStat(String statString) {

        if ("OFFERED".equals(statString)) {
            // 待确认入职
            resetVisibility(llWaitOpration, View.VISIBLE);
            resetVisibility(llAcceptInfo, View.GONE);
        } else if ("OFFER_ACCEPTED".equals(statString)) {
            // 已同意
            resetVisibility(llWaitOpration, View.VISIBLE);
            resetVisibility(llAcceptInfo, View.GONE);
        } else if ("OFFER_REJECTED".equals(statString)) {
            // 已拒绝
        }
    }

    /**
     * 同意入职
     */
    private void accpetInterview() {
        View confirmAccpetView = View.inflate(this, R.layout.view_confirm_entry_accpet, null);

        // A full-screen, focusable popup centred on rlContent. It is dismissed only after the
        // accept request succeeds.
        popAccept = new PopupWindow(confirmAccpetView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popAccept.setAnimationStyle(R.style.PopupSelectorAnimation);
        popAccept.showAtLocation((View) findViewById(R.id.rlContent), Gravity.CENTER, 0, 0);
        popAccept.update();

        confirmAccpetView.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                accpet();
            }
        });
    }

    private void accpet() {
        // The accept request is built from requestID alone.
        String urlString = String.format(Constant.GET_URL_POST_CONFIRMENREY_signup(), requestID);
        mHttpClient.HttpGet(urlString, new HttpRequestInterFace() {

            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String response) {
                // On a valid response, the confirm popup closes and an analytics event is sent
                // before the result is handled. An invalid response leaves the popup open so the
                // user can press OK again.
                if (UtilityData.CheckResponseString(response)) {
                    if (popAccept != null) {
                        popAccept.dismiss();
                    }
                    sendUMEvent("AcceptJob");
                    try {
                        setSignResponse(response);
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

    private void setSignResponse(String response) {
        // The state-change event is posted before the body is parsed, so listeners are told even
        // when parsing fails.
        ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
        eventModel.id = requestID;
        EventBus.getDefault().post(eventModel);
        
        try {
            BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(response, BaseResponseModel.class);
            // A score other than "0" shows a points toast, and parse errors are only printed. The
            // screen finishes in every case.
            if (!"0".equals(baseResponseModel.result.score)) {
                CustomToast.makeTextAddIntegral(baseResponseModel.result.score, "确认入职");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    /**
     * 拒绝入职
     * 
     * @param position
     */
    private void refuseInterview(final int position) {

        // The chosen reason text is URL-encoded before it goes into the URL alongside requestID.
        final String urlString =
                String.format(Constant.GET_URL_POST_CONFIRMENREY_defaultoffer(), requestID,
                        Utility.urlEncode(arrRefuse[position]));
        mHttpClient.HttpGet(urlString, new HttpRequestInterFace() {

            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String response) {
                // On success the reason is logged as an analytics event, listeners are notified,
                // and the popup and screen close. Any other response leaves the popup open so
                // another reason can be picked.
                if (UtilityData.CheckResponseString(response)) {
                    sendUMEvent("RejectJob", "reason", arrRefuse[position]);
                    // 通知状态变化
                    ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                    eventModel.id = requestID;
                    EventBus.getDefault().post(eventModel);
                    dismissPop(popRefuse);
                    finish();
                }
            }

         
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
            }

            @Override
            public void onFinish() {
                isLoading = false;
                getStatusTip().hideProgress();
            }
        });
    }

    /**
     * 显示拒绝入职的选项列表
     */
    public void showRefuseChoicePop() {
        // The reason list is rebuilt from arrRefuse on every call. The close view and cancel
        // button go through onClick, which dismisses popRefuse.
        View confirmRefuseView = View.inflate(this, R.layout.view_refuse_choice_pop, null);
        LinearLayout llRefuseReasons = (LinearLayout) confirmRefuseView.findViewById(R.id.llRefuse);
        confirmRefuseView.findViewById(R.id.viewRefuseClose).setOnClickListener(this);
        confirmRefuseView.findViewById(R.id.tvCancelSld).setOnClickListener(this);

        llRefuseReasons.removeAllViews();
        for (int i = 0; i < arrRefuse.length; i++) {
            // A final copy of the index is captured, so each row sends its own reason.
            final int position = i;
            View refuseItemView =
                    View.inflate(getApplicationContext(), R.layout.view_process_interview_refuse_item, null);
            ((TextView) refuseItemView.findViewById(R.id.tvName)).setText(arrRefuse[i]);
            refuseItemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    refuseInterview(position);
                }
            });
            llRefuseReasons.addView(refuseItemView);
        }

        popRefuse = new PopupWindow(confirmRefuseView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, true);
        popRefuse.setAnimationStyle(R.style.PopupSelectorAnimation);
        popRefuse.showAtLocation((View) findViewById(R.id.rlContent), Gravity.CENTER, 0, 0);
        popRefuse.update();

    }

    /**
     * 关闭pop
     * 
     * @param popupWindow
     */
    public void dismissPop(PopupWindow popupWindow) {
        // popRefuse stays null until the decline popup has been shown once.
        if (popupWindow != null)
            popupWindow.dismiss();
    }

    @Override
    public void onBackPressed() {
        // While a request runs, back stops it and hides the progress indicator without leaving. A
        // second back leaves. The title bar's left button goes through here too.
        if (isLoading) {
            isLoading = false;
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View v) {

        // Rapid repeat taps are dropped, so a double tap cannot open two popups or start two
        // reloads.
        if (Utility.isFastDoubleClick()) {
            return;
        }
        
        switch (v.getId()) {
            case R.id.llInternetError:
                initData();
                break;
            case R.id.tvRefuse:
                showRefuseChoicePop();
                break;
            case R.id.tvAccpet:
                accpetInterview();
                break;
            case R.id.viewRefuseClose:
            case R.id.tvCancelSld:
                dismissPop(popRefuse);
                break;
            default:
                break;
        }
    }
}
