/*
 * Shows one interview invitation, found by the request id passed in the intent, and lets the user
 * accept it for one offered time slot or refuse it with a preset reason. onCreate loads the
 * invitation over HTTP and parses it into a response model that later click and event handlers
 * read. It then shows the letter, a job-detail title button and a bottom panel that depends on the
 * invitation state. A time slot picked elsewhere arrives as an EventBus event and is stored as an
 * index into the options list. Accept and refuse each send a GET request, post a
 * ProcessStatChangeEvent with the request id and finish the activity on success.
 */
package com.lansario.job.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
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
import com.lansario.job.model.eventbus.onSelectInterViewDateTimeEvent;
import com.lansario.job.model.httpinterface.processInterviewResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.widget.LineTextView;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

/**
 * @ClassName: ProcessInterViewActivity
 * @Description: 处理面试邀请
 */
public class ProcessInterViewActivity extends BaseActivity implements android.view.View.OnClickListener {

    /**
     * Intent extra key for the request id; getIntent writes it and initExtra reads it back into
     * requestID.
     */
    public static final String ProcessInterViewActivity_RequestID_FLAG = "ProcessInterViewActivity_RequestID_FLAG";

    /**
     * 面试时间布局
     **/
    TextView tvSelectInterViewDateTime, tvInterViewDateTime;
    /**
     * 底部选择部分
     **/
    LinearLayout llBotton, llAcceptInfo, llWaitOpration;
    /**
     * 回复意见布局,内容
     **/
    LinearLayout llRefuse, llInternetError;
    /**
     * 面试邀请
     **/
    LineTextView lineTvText;
    /**
     * 最终选择
     **/
    TextView tvChoice;

    /**
     * Parsed invitation, assigned only in setResponse after a successful parse; handlers that read
     * response.data rely on a load having set it.
     */
    processInterviewResponseModel response;
    MyAppTitle myNewAppTitle;

    /**
     * Request id from the intent; it is formatted into the load, accept and refuse URLs and copied
     * into every ProcessStatChangeEvent this screen posts.
     */
    String requestID = "";
    PopupWindow popRefuse, popAccept;
    /**
     * Refusal reasons from resources, filled in initData; a reason's index is what refuseInterview
     * receives, and its text is what gets sent.
     */
    String[] arrRefuse = null;
    /**
     * Index into response.data.options of the chosen slot, or -1 when none is chosen, which makes
     * onClick refuse to open the accept popup. For example, an event with position 2 selects
     * options.get(2).
     */
    int interviewDateTimePosition = -1;
    /**
     * Shared by the load, accept and refuse requests: set in onStart, cleared in onFinish, and
     * checked so that a second submit is ignored while one is running.
     */
    boolean isLoading = false;

    /**
     * Builds the launching intent; requestNo reaches requestID through initExtra once the activity
     * is created.
     */
    public static Intent getIntent(Context mContext, String requestNo) {
        Intent intent = new Intent(mContext, ProcessInterViewActivity.class);
        intent.putExtra(ProcessInterViewActivity_RequestID_FLAG, requestNo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "面试邀请页";
        setContentView(R.layout.activity_process_interview);
        super.onCreate(savedInstanceState);
        initExtra();
        // initLayout has to run before initListener, which attaches to llInternetError, and before
        // initData, whose callbacks change the page views.
        initLayout();
        initListener();
        setMyAppTitle();
        initData();
        initEventBus();
    }

    private void initExtra() {
        requestID = getIntent().getStringExtra(ProcessInterViewActivity_RequestID_FLAG);
    }

    private void initLayout() {
        llBotton = (LinearLayout) findViewById(R.id.llBotton);
        llAcceptInfo = (LinearLayout) findViewById(R.id.llAcceptInfo);
        llWaitOpration = (LinearLayout) findViewById(R.id.llWaitOpration);

        lineTvText = (LineTextView) findViewById(R.id.lineTvText);
        tvSelectInterViewDateTime = (TextView) findViewById(R.id.tvSelectInterViewDateTime);
        tvInterViewDateTime = (TextView) findViewById(R.id.tvInterViewDateTime);
        tvChoice = (TextView) findViewById(R.id.tvChoice);
        llRefuse = (LinearLayout) findViewById(R.id.llRefuse);
        llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
    }

    private void initListener() {
        findViewById(R.id.tvRefuse).setOnClickListener(this);
        findViewById(R.id.tvAccpet).setOnClickListener(this);
        findViewById(R.id.llSelectInterviewDateTime).setOnClickListener(this);
        llInternetError.setOnClickListener(this);
    }

    private void initData() {
        arrRefuse = getResources().getStringArray(R.array.refuseInterview);
        // The request id is substituted into the URL pattern from Constant through String.format.
        String url = String.format(Constant.GET_URL_GET_INVITATION_INFO(), requestID);
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {

            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress();
            }

            @Override
            public void onResponse(String content) {
                // Only a response that passes CheckResponseString is parsed; any exception
                // escaping setResponse beyond its own JSON catch shows the load-error toast.
                if (UtilityData.CheckResponseString(content)) {
                    try {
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
                // On a network error the bottom panel is hidden and the retry view shown; tapping
                // that view reaches initData again through onClick.
                CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
                llBotton.setVisibility(View.GONE);
                llInternetError.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setMyAppTitle() {
        myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_InterViewActivity));
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                ProcessInterViewActivity.this.onBackPressed();
            }
        });
    }

    private void initEventBus() {
        // Registers under the method name "onSelectInterViewDateTimeEvent", so EventBus delivers
        // posted onSelectInterViewDateTimeEvent objects to the method of that name below.
        EventBus.getDefault().register(this, "onSelectInterViewDateTimeEvent");
    }

    public void onSelectInterViewDateTimeEvent(onSelectInterViewDateTimeEvent eventModel) {
        if (eventModel != null) {
            try {
                // The position is stored before options.get runs, so if the list is missing or the
                // index is out of range the exception is caught, the time texts keep their old
                // values and the position still changes.
                interviewDateTimePosition = eventModel.position;
                tvInterViewDateTime.setText("" + UtilityTime.getSelectInviationDateTime(response.data.options.get(interviewDateTimePosition)));
                tvSelectInterViewDateTime.setText("" + UtilityTime.getSelectInviationDateTime(response.data.options.get(interviewDateTimePosition)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void setResponse(String content) {
        try {
            // If parsing throws, the JSON-error toast is shown and the method returns before any
            // view changes, so response keeps whatever value it had.
            response = mHttpClient.GetGsonInstance().fromJson(content, processInterviewResponseModel.class);
        } catch (Exception e) {
            CustomToast.makeTextError(getString(R.string.info_json_error), "");
            return;
        }
        // With data present, the page swaps the error view for the bottom panel, shows the
        // invitation letter and turns on the right title button, which opens OfficeInfoActivity
        // with the job id and the company id.
        if (null != response && null != response.data) {
            resetVisibility(llBotton, View.VISIBLE);
            resetVisibility(llInternetError, View.GONE);
            lineTvText.setText(response.data.letter);
            myNewAppTitle.initViewsVisible(true, true, false, true);
            myNewAppTitle.setRightTitle("职位详情");
            myNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {

                @Override
                public void OnRightButtonClick(View v) {
                    Intent intent = new Intent(ProcessInterViewActivity.this, OfficeInfoActivity.class);
                    intent.putExtra(OfficeInfoActivity.EXTRA_String_OfficeID, response.data.job.id);
                    intent.putExtra("CompanyInfoActivity_Company_ID", response.data.job.company.id);
                    startActivity(intent);
                }
            });
            setStat(response.data.state);
        }
    }

    /**
     * Always shows the bottom panel; only INVITATION_ACCEPTED changes more, hiding the
     * pending-action area, showing the accepted-info area and filling in the chosen time. Any
     * other state keeps the layout as inflated.
     */
    public void setStat(String state) {
        resetVisibility(llBotton, View.VISIBLE);
        if ("INTERVIEW_INVITED".equals(state)) {

        } else if ("INVITATION_ACCEPTED".equals(state)) {
            // The chosen time is formatted only when the choice is non-empty, so an accepted
            // invitation without one keeps the layout's default text.
            if (null != tvChoice && !TextUtils.isEmpty(response.data.choice)) {
                tvChoice.setText(UtilityTime.getSelectInviationDateTime(response.data.choice));
            }
            resetVisibility(llWaitOpration, View.GONE);
            resetVisibility(llAcceptInfo, View.VISIBLE);
        } else if ("INVITATION_REJECTED".equals(state)) {

        }
    }

    /**
     * @Title: accpetInterview
     * @Description: 显示接受面试确认弹窗
     */
    private void accpetInterview() {
        View showView = View.inflate(this, R.layout.view_interview_accpet, null);
        // The confirmation shows the slot only when one is selected; the tvAccpet branch in
        // onClick already requires that before this method is reached.
        if (interviewDateTimePosition != -1) {
            TextView tvDateTime = (TextView) showView.findViewById(R.id.tvDateTime);
            tvDateTime.setText("" + UtilityTime.getSelectInviationDateTime(response.data.options.get(interviewDateTimePosition)));
        }
        // Full-screen focusable popup centred over rlContent; it stays open until a successful
        // accept dismisses it.
        popAccept = new PopupWindow(showView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popAccept.setAnimationStyle(R.style.PopupSelectorAnimation);
        popAccept.showAtLocation((View) findViewById(R.id.rlContent), Gravity.CENTER, 0, 0);
        popAccept.update();
        showView.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The popup is not dismissed here; a successful submit dismisses it and finishes
                // the activity.
                accpet();
            }
        });
    }

    /**
     * @Title: accpet
     * @Description: 提交接受面试邀请
     */
    private void accpet() {
        // A tap during any running request is ignored, so a second accept is not sent while one is
        // pending.
        if (isLoading) {
            return;
        }
        // The URL carries the request id and the raw option string at the chosen index; this
        // depends on interviewDateTimePosition holding a valid index.
        String url = String.format(Constant.GET_URL_POST_INVITATION_ACCEPT(), requestID, response.data.options.get(interviewDateTimePosition));
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {

            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String content) {
                if (UtilityData.CheckResponseString(content)) {
                    sendUMEvent("AcceptInterview");
                    ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                    eventModel.id = requestID;
                    // Posts the state change with the request id for any subscriber before this
                    // screen finishes.
                    EventBus.getDefault().post(eventModel);
                    try {
                        BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(content, BaseResponseModel.class);
                        // The points toast appears only when the returned score is not "0"; a
                        // parse failure here is only logged, and the popup is still dismissed and
                        // the activity finished.
                        if (!"0".equals(baseResponseModel.result.score)) {
                            CustomToast.makeTextAddIntegral(baseResponseModel.result.score, "处理面试邀请");
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    dismissPop(popAccept);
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
                CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
            }
        });
    }

    /**
     * @Title: refuseInterview
     * @Description: 拒绝面试邀请
     */
    private void refuseInterview(final int position) {
        // The same isLoading guard as accept, so a reason tapped while a request runs is dropped.
        if (isLoading) {
            return;
        }
        // The reason text is URL-encoded before it goes into the query, since the reasons are free
        // text from resources.
        String url = String.format(Constant.GET_URL_POST_INVITATION_REASON(), requestID, Utility.urlEncode(arrRefuse[position]));
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {

            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String content) {
                if (UtilityData.CheckResponseString(content)) {
                    // Analytics get the reason text rather than its index, followed by the same
                    // state-change post and close as in accept.
                    sendUMEvent("RejectInterview", "reason", arrRefuse[position]);
                    ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                    eventModel.id = requestID;
                    EventBus.getDefault().post(eventModel);
                    dismissPop(popRefuse);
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
                CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
            }
        });
    }

    /**
     * @Title: showRefuseChoicePop
     * @Description: 选择拒接原因
     */
    public void showRefuseChoicePop() {
        // Builds the popup fresh each time it opens, so the reason list always matches arrRefuse.
        View refuseView = View.inflate(this, R.layout.view_refuse_choice_pop, null);
        // The reason items go into the popup's list, not the page's.
        LinearLayout llRefuseReasons = (LinearLayout) refuseView.findViewById(R.id.llRefuse);
        refuseView.findViewById(R.id.tvCancelSld).setOnClickListener(this);
        refuseView.findViewById(R.id.viewRefuseClose).setOnClickListener(this);
        // Clearing the container first keeps the inflated layout from holding items twice.
        llRefuseReasons.removeAllViews();
        for (int i = 0; i < arrRefuse.length; i++) {
            View refuseItem = View.inflate(getApplicationContext(), R.layout.view_process_interview_refuse_item, null);
            ((TextView) refuseItem.findViewById(R.id.tvName)).setText(arrRefuse[i]);
            // The loop index is copied into a final local so each item's listener sends its own
            // reason; tapping item 1 calls refuseInterview(1).
            final int position = i;
            refuseItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refuseInterview(position);
                }
            });
            llRefuseReasons.addView(refuseItem);
        }
        // Focusable full-screen popup over rlContent; closing goes through onClick with
        // tvCancelSld or viewRefuseClose, which both dismiss popRefuse.
        popRefuse = new PopupWindow(refuseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popRefuse.setAnimationStyle(R.style.PopupSelectorAnimation);
        popRefuse.showAtLocation((View) findViewById(R.id.rlContent), Gravity.CENTER, 0, 0);
        popRefuse.update();
    }

    /**
     * Null-safe because popAccept and popRefuse stay null until their popups are first shown.
     */
    public void dismissPop(PopupWindow pop) {
        if (null != pop) {
            pop.dismiss();
        }
    }

    /**
     * While a request runs, back clears the flag and progress and calls StopHttpRequest instead of
     * leaving; a second press then closes the screen.
     */
    public void onBackPressed() {
        if (isLoading) {
            isLoading = false;
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
        } else {
            super.onBackPressed();
        }
    }

    public void onClick(View v) {
        // The fast-double-click check applies to every click here, including the refuse popup's
        // close and cancel buttons, since they use this listener too.
        if (Utility.isFastDoubleClick()) {
            return;
        }
        Intent intent = null;
        switch (v.getId()) {
            case R.id.llInternetError:
                initData();
                break;
            case R.id.tvRefuse://拒接
                showRefuseChoicePop();
                break;
            case R.id.tvAccpet://接受
                // Accepting needs a chosen slot; without one a warning toast is shown and no popup
                // opens.
                if (interviewDateTimePosition == -1) {
                    CustomToast.makeTextWarn("请选择面试时间！", "");
                    return;
                }
                accpetInterview();
                break;
            case R.id.viewRefuseClose:
            case R.id.tvCancelSld:
                dismissPop(popRefuse);
                break;
            case R.id.llSelectInterviewDateTime:
                // The selector opens only when there are options, and it receives the current
                // index and the full option list.
                if (null != response.data.options && response.data.options.size() > 0) {
                    intent = new Intent(this, SelectInterViewDateTime.class);
                    intent.putExtra("SelectInterViewDateTime_SelectPosition_Flag", interviewDateTimePosition);
                    intent.putStringArrayListExtra("SelectInterViewDateTime_List_Flag", response.data.options);
                }
                break;
        }
        // Only the date-time case sets intent, so the other cases start nothing here.
        if (null != intent) {
            startActivity(intent);
        }
    }

}
