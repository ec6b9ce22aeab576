/*
 * Shows a share panel that sends either a fixed app promotion or a job posting, chosen by an int
 * intent extra, to WeChat, WeChat Moments, QQ, QZone or Sina Weibo through the UMeng ShareAction
 * API, or by SMS. onCreate binds the title view and the click handlers, reads the type, then fills
 * the title, text, URL and image fields that every share method reads. One UMShareListener handles
 * the outcome: it logs an analytics event, for a logged-in job share calls a server endpoint and
 * shows any nonzero score it returns, and then closes the activity. The SMS path instead closes
 * the activity first, asks for confirmation in a dialog, fetches the message text from the server
 * and opens the SMS app with it.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Logger;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.CustomerLoadingDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys that a caller sets; the job keys are read only when the share type is
     * ShareActivity_shareJob.
     */
    public static final String ShareActivity_Company_Logo_flag = "ShareActivity_Company_Logo_flag";
    public static final String ShareActivity_JobId_flag = "ShareActivity_JobId_flag";
    public static final String ShareActivity_JobContent_flag = "ShareActivity_JobContent_flag";
    public static final String ShareActivity_JobUrl_flag = "ShareActivity_JobUrl_flag";
    public static final String ShareActivity_JobTitle_flag = "ShareActivity_shareJobTitle_flag";
    public static final String ShareActivity_shareType_flag = "ShareActivity_shareType_flag";
    /**
     * Values for the ShareActivity_shareType_flag extra; 0 is also the default when the extra is
     * absent.
     */
    public static final int ShareActivity_shareApp = 0;
    public static final int ShareActivity_shareJob = 1;
    private TextView shareTitle;
    /**
     * Image attached to every platform share; built in initData from either a drawable or the
     * company logo string.
     */
    private UMImage uimage;
    private String title = "";
    private String text = "";
    /**
     * Used as both the title and the text for WeChat Moments. For an app share it equals title;
     * for a job share it is the job content, not the job title.
     */
    private String weChatMoment="";
    /**
     * Only used to build the SMS content request URL.
     */
    private String jobId="";
    private String shareUrl="";
    /**
     * Shared by shareJobSuccess and loadMessageContent, so only one of those requests runs at a
     * time; set in onStart and cleared in onFinish.
     */
    private Boolean isLoading = false;
    private int type = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so it is already set while the base class's onCreate
        // runs.
        this.pageTitle = "分享页";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        // Order matters: initData writes to shareTitle, which initLayout binds, and switches on
        // type, which initExtra reads.
        initLayout();
        initListener();
        initExtra();
        initData();
        super.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
    }

    private void initLayout() {
        shareTitle = (TextView) findViewById(R.id.tv_shareTitle);
    }

    public void initExtra() {
        try {
        // A missing or unreadable extra leaves type at 0, which means an app share.
        type = UtilitySecurity.getExtrasInt(getIntent(), ShareActivity_shareType_flag, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initData() {
        // A type other than 0 or 1 matches no case, so the text fields stay empty strings, uimage
        // stays null and the title view keeps its layout text.
        switch (type) {
            case ShareActivity_shareApp:
                title = "香草招聘-找工作，就是快！";
                text = "香草招聘—精选名企真实白领职位，24小时极速反馈！找工作的小伙伴快来啊";
                weChatMoment=title;
                // %1$s is replaced by the app_name string resource.
                shareTitle.setText(String.format("分享\"%1$s\"到:",getString(R.string.app_name)));
                shareUrl = Constant.getSharePage();
                uimage = new UMImage(this, R.drawable.shareicon);

                // The SMS option is hidden for app shares because its message text is fetched per
                // job.
                resetVisibility(findViewById(R.id.llShareMessage),View.GONE);
                break;
            case ShareActivity_shareJob:
                title = UtilitySecurity.getExtrasString(getIntent(), ShareActivity_JobTitle_flag);
                text = UtilitySecurity.getExtrasString(getIntent(), ShareActivity_JobContent_flag);
                weChatMoment= UtilitySecurity.getExtrasString(getIntent(), ShareActivity_JobContent_flag);
                shareUrl = UtilitySecurity.getExtrasString(getIntent(), ShareActivity_JobUrl_flag);
                jobId=UtilitySecurity.getExtrasString(getIntent(), ShareActivity_JobId_flag);
                shareTitle.setText("分享该职位到:");
                String logo = UtilitySecurity.getExtrasString(getIntent(), ShareActivity_Company_Logo_flag);
                // A job without a logo falls back to the same bundled icon that app shares use;
                // otherwise the logo string is passed to UMImage as is.
                if (TextUtils.isEmpty(logo)) {
                    uimage = new UMImage(this, R.drawable.shareicon);
                } else {
                    uimage = new UMImage(this, logo);
                }

                resetVisibility(findViewById(R.id.llShareMessage),View.VISIBLE);
                break;
        }
    }


    private void initListener() {
        findViewById(R.id.iv_share_wechat).setOnClickListener(this);
        findViewById(R.id.iv_share_wechat_moment).setOnClickListener(this);
        findViewById(R.id.iv_share_QQ).setOnClickListener(this);
        findViewById(R.id.iv_share_QZone).setOnClickListener(this);
        findViewById(R.id.iv_share_SinaWeibo).setOnClickListener(this);
        findViewById(R.id.tvCancelSld).setOnClickListener(this);
        findViewById(R.id.viewCloseSld).setOnClickListener(this);
        findViewById(R.id.iv_share_Message).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // Clicks that Utility.isFastDoubleClick reports as too close to the previous one are
        // dropped, so one tap cannot start two shares.
        if(!Utility.isFastDoubleClick()){
            switch (v.getId()) {
                case R.id.iv_share_wechat_moment:
                    shareWechatMoment();
                    break;
                case R.id.iv_share_wechat:
                    shareWeChat();
                    break;
                case R.id.iv_share_QQ:
                    shareQQ();
                    break;
                case R.id.iv_share_QZone:
                    shareQQZone();
                    break;
                case R.id.iv_share_Message:
                    // The activity is finished before the dialog is shown, so the dialog and the
                    // later progress indicator are hosted on the context from
                    // OfficeInfoActivity.getContext() rather than on this activity.
                    ShareActivity.super.finish();
                    ShareActivity.super.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                    showAlertDialog();
                    break;
                case R.id.iv_share_SinaWeibo:
                    shareSinaWeibo();
                    break;
                case R.id.tvCancelSld:
                case R.id.viewCloseSld:
                    ShareActivity.super.finish();
                    ShareActivity.super.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                    break;
            }
        }

    }

    private void showAlertDialog() {
        // Warns that SMS charges may apply. The left button does nothing and only the right button
        // goes on to fetch the message text.
        UtilityAlertDialog.showViewTwoButton(OfficeInfoActivity.getContext(), "该操作可能会产生短信资费，费用由运行商收取", "取消", "继续", new UtilityAlertDialog.showViewTwoButtonListener() {
            @Override
            public void onLeftButtonOnclick() {

            }

            @Override
            public void onRightButtonOnclick() {
                Logger.e("doraemon","响应点击事件");
                loadMessageContent();
            }
        });
    }

    private void shareMessage(String messageContent) {
        // ACTION_SENDTO with a bare smsto: URI opens the SMS composer with no recipient filled in
        // and the fetched text pre-filled through the sms_body extra.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        Uri uri = Uri.parse("smsto:");
        intent.setData(uri);
        intent.putExtra("sms_body", messageContent);
        startActivity(intent);
    }

    /**
     * Reports a completed job share to the server. It is skipped while another request from this
     * class is in flight.
     */
    public void shareJobSuccess(){
        if(!isLoading){
            String url = Constant.GET_URL_GET_SHARE_JOB();
            mHttpClient.HttpGet(url, new HttpRequestInterFace() {
                @Override
                public void onStart() {
                    isLoading = true;
                    getStatusTip().showProgress(true);

                }

                @Override
                public void onFinish() {
                    isLoading = false;
                    getStatusTip().hideProgress();
                }

                @Override
                public void onErrorResponse(VolleyError error) {

                }

                @Override
                public void onResponse(String response) {
                    // The body is parsed only if UtilityData.CheckResponseString accepts it. A
                    // score of "0" shows nothing, while a score of "5", for example, shows a
                    // points toast reading 5 for the job share action.
                    if(UtilityData.CheckResponseString(response)) {
                        BaseResponseModel baseResponseModel= mHttpClient.GetGsonInstance().fromJson(response,BaseResponseModel.class);
                        if(!"0".equals(baseResponseModel.result.score)){
                            CustomToast.makeTextAddIntegral(baseResponseModel.result.score+"","分享职位");
                        }
                    }
                }
            });
        }
    }

    public void loadMessageContent() {
        if(!isLoading) {
            String getMessageContentUrl = Constant.GET_URL_GET_MESSAGE_SHARE_CONTENT();
            // The endpoint is a format string whose placeholder receives the URL-encoded jobId.
            mHttpClient.HttpGet(String.format(getMessageContentUrl, Utility.urlEncode(jobId)), new HttpRequestInterFace() {
                @Override
                public void onStart() {
                    isLoading = true;
                    // Null checks are needed because the progress indicator belongs to
                    // OfficeInfoActivity, which may no longer exist when the callback fires.
                    if (OfficeInfoActivity.getContext() != null) {
                        OfficeInfoActivity.getContext().getStatusTip().showProgress(true);
                    }
                }

                @Override
                public void onFinish() {
                    isLoading = false;
                    if (OfficeInfoActivity.getContext() != null) {
                        OfficeInfoActivity.getContext().getStatusTip().hideProgress();
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Hides the progress here as well, so the indicator is cleared on failure in
                    // addition to onFinish.
                    if (OfficeInfoActivity.getContext() != null) {
                        OfficeInfoActivity.getContext().getStatusTip().hideProgress();
                    }
                }

                @Override
                public void onResponse(String response) {
                    if (UtilityData.CheckResponseString(response)) {
                        try {
                            // Expects a body shaped like {"data":{"text":"..."}}. A missing key
                            // raises JSONException, which is logged, and no SMS screen is opened.
                            JSONObject dataObject = new JSONObject(response);
                            JSONObject objectData = dataObject.getJSONObject("data");
                            String messageContent = (String) objectData.get("text");
                            shareMessage(messageContent);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                }
            });
        }
    }

    /**
     * Used in place of the server call when a job is shared by a user who is not logged in, so no
     * points are requested.
     */
    public  void shareJobSuccessNoLogin(){
        CustomToast.makeTextSucess("","分享成功!");
    }

    public void shareQQ() {
        try {
            // Each share method first installs a loading dialog for the SDK, then builds a
            // ShareAction with the fields from initData and the common umShareListener. Exceptions
            // are only logged, so the panel stays open.
            showLoadingDialog();
            new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QQ)
                    .withTitle(title)
                    .withText(text)
                    .withTargetUrl(shareUrl)
                    .withMedia(uimage)
                    .setCallback(umShareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareQQZone() {
        try {
            showLoadingDialog();
            new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.QZONE)//传入平台
                    .withTitle(title)
                    .withText(text)
                    .withTargetUrl(shareUrl)
                    .withMedia(uimage)
                    .setCallback(umShareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareWeChat() {
        try {
            showLoadingDialog();
            new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN)//传入平台
                    .withTitle(title)
                    .withText(text)
                    .withTargetUrl(shareUrl)
                    .withMedia(uimage)
                    .setCallback(umShareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareWechatMoment() {
        try {
            showLoadingDialog();
            // Moments takes weChatMoment for both text and title instead of title and text.
            new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .withText(weChatMoment)
                    .withTitle(weChatMoment)
                    .withTargetUrl(shareUrl)
                    .withMedia(uimage)
                    .setCallback(umShareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareSinaWeibo() {
        try {
            showLoadingDialog();
            // Weibo gets no title, only the text, image and link.
            new ShareAction(ShareActivity.this).setPlatform(SHARE_MEDIA.SINA)//传入平台
                    .withText(text)
                    .withMedia(uimage)
                    .withTargetUrl(shareUrl)
                    .setCallback(umShareListener).share();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every outcome closes the activity. On success the close comes after the try block, so it
     * still happens if the analytics or points step throws.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            try {
                if (type == ShareActivity_shareApp) {
                    MobclickAgent.onEvent(getApplicationContext(), "ShareApp");
                    CustomToast.makeTextSucess("分享成功");
                } else if (type== ShareActivity_shareJob) {
                    MobclickAgent.onEvent(getApplicationContext(), "ShareJob");
                    // Only logged-in users trigger the server request; the activity is finished
                    // right after it is started.
                    if(RRApplication.getUserInfo().isLogin){
                        shareJobSuccess();
                    }else{
                        shareJobSuccessNoLogin();
                    }
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
            ShareActivity.super.finish();
            ShareActivity.super.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            CustomToast.makeTextError("分享失败");
            ShareActivity.super.finish();
            ShareActivity.super.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            CustomToast.makeTextError("分享取消");
            ShareActivity.super.finish();
            ShareActivity.super.overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to the UMeng SDK, which needs them to finish shares that
        // return through another app's screen and then calls umShareListener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void showLoadingDialog() {
        // A new dialog is created for each share and handed to the SDK through the static
        // Config.dialog field, replacing the previous one.
        CustomerLoadingDialog loadingDialog = CustomerLoadingDialog.createDialog(ShareActivity.this);
        Config.dialog = loadingDialog;
    }

}
