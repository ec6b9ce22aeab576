/*
 * Shows one job-offer invitation, named by an ID passed in the launching Intent, and lets the user
 * accept or reject it. onCreate binds the layout, reads the ID, wires listeners and the title bar,
 * then loads the offer over HTTP. A good response fills in the letter, adds a title button that
 * opens the job details, and adjusts the bottom area to the offer state. Accept and reject each
 * open a full-screen popup, then send a request keyed by the same ID; on a checked response they
 * post a ProcessStatChangeEvent carrying that ID and close the screen. The shared isLoading flag,
 * set in each request's onStart and cleared in onFinish, lets the back key cancel a running
 * request instead of leaving.
 */
package com.lansario.job.app;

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
import com.lansario.job.model.httpinterface.processInterviewResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.widget.LineTextView;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

public class ProcessEntryActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the invitation ID; it is read with getStringExtra, so callers must put
     * a String, and a missing extra leaves requestID null.
     */
    public static final String ProcessEntryActivity_RequestID_FLAG = "ProcessEntryActivity_RequestID_FLAG";

    //邀请ID
    String requestID = "";
    //数据layout
    LinearLayout llData, llBotton, llAcceptInfo, llWaitOpration;
    TextView tvInterViewDateTime, tvContent;
    LineTextView lineTvText;
    /**
     * Last parsed load result. setStat, accpetInterview and the job-details button read
     * response.data without null checks, so they rely on a load having succeeded.
     */
    processInterviewResponseModel response;
    LinearLayout llInternetError;
    /**
     * Kept so the accept request can dismiss the confirm popup when it succeeds.
     */
    PopupWindow popAccept;
    TextView tvChoice;
    /**
     * Replaced on each showRefuseChoicePop call; dismissed by the popup's close and cancel views
     * and after a successful rejection.
     */
    PopupWindow popRefuse;
    LinearLayout llRefuse;
    //协议请求是否在进行中
    boolean isLoading = false;
    //拒绝答案
    String[] arrRefuse = null;

    MyAppTitle myNewAppTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "入职邀请页";
        // The layout is set before super.onCreate, so whatever BaseActivity does in its onCreate
        // already sees the inflated views.
        setContentView(R.layout.activity_process_entry);
        super.onCreate(savedInstanceState);
        initExtra();
        initLayout();
        initListener();
        // Runs before initData so myNewAppTitle is bound before setResponse reconfigures it.
        setMyAppTitle();
        initData();
    }

    private void initExtra() {

        requestID = getIntent().getStringExtra(ProcessEntryActivity_RequestID_FLAG);

    }


    //初始化布局
    private void initLayout() {
        llData = (LinearLayout) findViewById(R.id.llData);
        llBotton = (LinearLayout) findViewById(R.id.llBotton);
        llAcceptInfo = (LinearLayout) findViewById(R.id.llAcceptInfo);
        llWaitOpration = (LinearLayout) findViewById(R.id.llWaitOpration);
        tvInterViewDateTime = (TextView) findViewById(R.id.tvInterViewDateTime);
        tvContent = (TextView) findViewById(R.id.tvContent);
        lineTvText = (LineTextView) findViewById(R.id.lineTvText);
        llInternetError = (LinearLayout) findViewById(R.id.llInternetError);
        tvChoice = (TextView) findViewById(R.id.tvChoice);
    }

    private void initListener() {
        findViewById(R.id.tvRefuse).setOnClickListener(this);
        findViewById(R.id.tvAccpet).setOnClickListener(this);
        llInternetError.setOnClickListener(this);
    }

    private void initData() {
        // The refusal reasons are loaded here, so arrRefuse stays null until initData runs.
        // showRefuseChoicePop builds one row per entry, and refuseInterview sends the entry's
        // text.
        String[] arrRefuse = getResources().getStringArray(R.array.refuseEnter);
        this.arrRefuse = arrRefuse;
        //请求链接
        String url = String.format(Constant.GET_URL_GET_GETOFFICE_INFO(), requestID);
        // The body is parsed only when CheckResponseString accepts it. A transport error swaps the
        // data area for llInternetError, whose click calls initData again.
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
                        // setResponse already catches JSON parse errors. This catch covers
                        // exceptions thrown afterwards while filling the views, such as from
                        // setStat.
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
                llData.setVisibility(View.GONE);
                llInternetError.setVisibility(View.VISIBLE);
            }
        });
    }

    private void setResponse(String content) {
        try {
            response = mHttpClient.GetGsonInstance().fromJson(content, processInterviewResponseModel.class);
        } catch (Exception e) {
            CustomToast.makeTextError(getString(R.string.info_json_error), "");
            return;
        }
        // With a null response or null data, neither the data layout nor the error layout is
        // switched, so the screen stays as it was.
        if (response == null || response.data == null)
            return;
        llData.setVisibility(View.VISIBLE);
        llInternetError.setVisibility(View.GONE);
        lineTvText.setText(response.data.letter);
        // Called again with the fourth flag now true (setMyAppTitle passes false), just before the
        // right title and its listener are installed.
        myNewAppTitle.initViewsVisible(true, true, false, true);
        myNewAppTitle.setRightTitle("职位详情");
        myNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
            @Override
            public void OnRightButtonClick(View v) {
                Intent intent = new Intent(ProcessEntryActivity.this, OfficeInfoActivity.class);
                intent.putExtra(OfficeInfoActivity.EXTRA_String_OfficeID, response.data.job.id);
                // The key is a literal string, not a constant, so any rename must match whatever
                // reads this extra.
                intent.putExtra("CompanyInfoActivity_Company_ID", response.data.job.company.id);
                startActivity(intent);
            }
        });
        setStat(response.data.state);
    }

    /**
     * llBotton is shown for every state. Only "OFFER_ACCEPTED" changes anything else: it hides
     * llWaitOpration and shows llAcceptInfo, filling tvChoice only when data.date is non-empty.
     * For example, "OFFER_ACCEPTED" with an empty date keeps tvChoice's layout text, while
     * "OFFERED" or any other value leaves the wait area as laid out.
     */
    public void setStat(String stat) {
        llBotton.setVisibility(View.VISIBLE);
        if ("OFFERED".equals(stat)) {

        } else if ("OFFER_ACCEPTED".equals(stat)) {
            if (!TextUtils.isEmpty(response.data.date))
                tvChoice.setText(UtilityTime.getSelectInviationDateTime(response.data.date));
            llWaitOpration.setVisibility(View.GONE);
            llAcceptInfo.setVisibility(View.VISIBLE);
        } else if ("OFFER_REJECTED".equals(stat)) {

        }

    }

    /**
     * 初始化我的MyAppTitle
     */
    private void setMyAppTitle() {
        myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_EntryActivity));
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Builds a new confirm popup on every tap. The date line is filled only when data.date is
     * non-empty, and the OK view triggers accpet.
     */
    private void accpetInterview() {
        View showView = View.inflate(this, R.layout.view_entry_accpet, null);
        if (!TextUtils.isEmpty(response.data.date)) {
            TextView tvDateTime = (TextView) showView.findViewById(R.id.tvDateTime);
            tvDateTime.setText("" + UtilityTime.getSelectInviationDateTime(response.data.date));
        }

        // Full-screen in both dimensions and focusable, centred over rlContent.
        popAccept = new PopupWindow(showView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popAccept.setAnimationStyle(R.style.PopupSelectorAnimation);
        popAccept.showAtLocation((View) findViewById(R.id.rlContent), Gravity.CENTER, 0, 0);
        popAccept.update();
        showView.findViewById(R.id.tvOK).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                accpet();
            }
        });
    }

    private void accpet() {
        //请求链接
        String url = String.format(Constant.GET_URL_POST_OFFICE_ACCEPT(), requestID);
        // The request is sent with HttpGet, with requestID formatted into the URL.
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {
            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String content) {
                // On a checked response, the popup closes, an analytics event is logged, and a
                // ProcessStatChangeEvent carrying this ID is posted before the score is parsed. A
                // parse failure, or a null result, is swallowed so finish still runs. For example,
                // score "5" shows a points toast, and "0" shows none.
                if (UtilityData.CheckResponseString(content)) {
                    if (popAccept != null)
                        popAccept.dismiss();
                    sendUMEvent("AcceptOffer");
                    ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                    eventModel.id = requestID;
                    EventBus.getDefault().post(eventModel);
                    try {
                        BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(content, BaseResponseModel.class);
                        if (!"0".equals(baseResponseModel.result.score))
                            CustomToast.makeTextAddIntegral(baseResponseModel.result.score, "处理入职邀请");
                    } catch (Exception e) {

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
                CustomToast.makeTextError(getString(R.string.info_loaddata_error), "");
            }
        });
    }

    /**
     * 拒绝入职邀请
     *
     * @param position 拒绝原因的序号
     */
    private void refuseInterview(final int position) {
        //请求链接
        String url = String.format(Constant.GET_URL_POST_OFFICE_REASON(), requestID, Utility.urlEncode(arrRefuse[position]));
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {
            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String content) {
                if (UtilityData.CheckResponseString(content)) {
                    // Unlike accept, no score is parsed; the popup closes, the event is posted and
                    // the screen finishes.
                    dissmissPop(popRefuse);
                    sendUMEvent("RejectOffer", "reason", arrRefuse[position]);
                    ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                    eventModel.id = requestID;
                    EventBus.getDefault().post(eventModel);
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


    //返回键逻辑
    @Override
    public void onBackPressed() {
        //网络请求取消
        if (isLoading) {
            // While a request runs, the first back press only stops it and hides the progress,
            // keeping the screen open; the next press leaves through super.onBackPressed.
            isLoading = false;
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
        } else
            super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // 防止重复双击
        if (!Utility.isFastDoubleClick())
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

                // These ids belong to the refusal popup's views; they reach this switch because
                // showRefuseChoicePop sets this activity as their listener.
                case R.id.viewRefuseClose:
                case R.id.tvCancelSld:
                    dissmissPop(popRefuse);
                    break;


                default:
                    break;
            }
    }



    /**
     * 显示拒绝原因的pop
     */
    public void showRefuseChoicePop() {
        View refuseView = View.inflate(this, R.layout.view_refuse_choice_pop, null);
        LinearLayout llRefuseReasons = (LinearLayout) (refuseView.findViewById(R.id.llRefuse));
        refuseView.findViewById(R.id.tvCancelSld).setOnClickListener(this);
        refuseView.findViewById(R.id.viewRefuseClose).setOnClickListener(this);
        // Clears any children the inflated container holds before one row per reason is added.
        llRefuseReasons.removeAllViews();
        for (int i = 0; i < arrRefuse.length; i++) {
            View refuseItem = View.inflate(getApplicationContext(), R.layout.view_process_interview_refuse_item, null);
            ((TextView) refuseItem.findViewById(R.id.tvName)).setText(arrRefuse[i]);
            // A final copy per iteration, so each row's listener keeps its own index. For example,
            // the third row sends position 2, which is arrRefuse[2].
            final int position = i;
            refuseItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    refuseInterview(position);
                }
            });
            llRefuseReasons.addView(refuseItem);
        }
        // Each call creates a fresh popup and overwrites popRefuse, so the dismiss calls act on
        // the newest one.
        popRefuse = new PopupWindow(refuseView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popRefuse.setAnimationStyle(R.style.PopupSelectorAnimation);
        popRefuse.showAtLocation((View) findViewById(R.id.rlContent), Gravity.CENTER, 0, 0);
        popRefuse.update();
    }


    /**
     * Dismisses only a non-null popup; popRefuse stays null until the reason popup is first shown,
     * so the close paths are harmless before that.
     */
    public void dissmissPop(PopupWindow pop) {
        if (pop != null) {
            pop.dismiss();
        }
    }

}
