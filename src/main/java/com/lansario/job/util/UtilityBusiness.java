/*
 * Sends the job-process actions (accept an interview, accept an offer, confirm entry, refuse any
 * of these). It also turns a push or link string into an activity Intent and runs the follow-up
 * after an app login: save the user, load the resume and sign in to the IM SDK. Each network
 * action goes through mHttpClient.HttpGet with an HttpRequestInterFace whose onStart and onFinish
 * show and hide the calling activity's progress tip. Results reach the rest of the app as events
 * posted on the default EventBus. State is shared through static fields: umengAnalysis here,
 * RRApplication's user info and mIMKit, and MyInfoActivity.userResumeInfo, whose isLoadData flag
 * makes loadResumeInfo skip the request. LoginSucess expects the server's user JSON; it calls
 * loadResumeInfo and then one of the two loginAliIm overloads.
 */
package com.lansario.job.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.mobileim.IYWLoginService;
import com.alibaba.mobileim.YWLoginParam;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.login.YWLoginState;
import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.app.AlbumsJobListActivity;
import com.lansario.job.app.BrowserActivity;
import com.lansario.job.app.MainActivity;
import com.lansario.job.app.MyInfoActivity;
import com.lansario.job.app.OfficeInfoActivity;
import com.lansario.job.model.MyInterface.ILoadData;
import com.lansario.job.model.MyInterface.ILoadResumeInfo;
import com.lansario.job.model.MyInterface.ILogin;
import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.eventbus.onGetUserResumeInfoEvent;
import com.lansario.job.model.eventbus.onLoadUncheckedProgress;
import com.lansario.job.model.eventbus.onLoginEvent;
import com.lansario.job.model.httpinterface.CareloginResponseModel;
import com.lansario.job.model.httpinterface.MyResumeResponseModel;
import com.lansario.job.model.standard.UserInfoModel;

import de.greenrobot.event.EventBus;

import java.util.Set;

/**
 * 约了面试：POST_INVITATION_ACCEPT, 面试了，确认待入职：POST_CONFIRMENREY_signup,面试过，直接返回给入职：
 * POST_OFFICE_ACCEPT 业务工具类
 *
 */
public class UtilityBusiness {
    /**
     * Analytics event name that refuseSomething stores before sending its request and reads back
     * in that request's onResponse. It holds only the most recently stored name, so the event a
     * response logs is whatever refuseSomething chose last.
     */
    public static String umengAnalysis = "";

    /**
     * 收到面试邀请，点击确认面试
     *
     * @param mActivity
     * @param processID     过程ID
     * @param datetime      面试时间
     * @param no            面试名字
     * @param address       面试地址
     * @param iLoadDataNext
     */
    public static void AcceptInterview(final BaseActivity mActivity, final String processID, final String datetime,
                                       final String no, final String address, final ILoadData iLoadDataNext) {
        // The process ID and the interview time both go into the URL. If either is missing the
        // method returns at once: no request, no progress tip, and iLoadDataNext is never called.
        if (TextUtils.isEmpty(processID) || TextUtils.isEmpty(datetime)) {
            return;
        }
        // processID and datetime are passed to the format in that order, so the URL template's
        // placeholders must follow the same order.
        String url = String.format(Constant.GET_URL_POST_INVITATION_ACCEPT(), processID, datetime);
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {

            @Override
            public void onStart() {
                // The progress tip shown here is hidden again in onFinish.
                mActivity.getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String response) {
                // Only a response that CheckResponseString accepts goes further; any other
                // response shows no dialog, posts no event and does not call iLoadDataNext.
                if (UtilityData.CheckResponseString(response)) {
                    mActivity.sendUMEvent("AcceptInterview");
                    try {
                        // The parsed model is read only later, inside the dialog button's handler,
                        // which is why it is final and captured by that listener.
                        final BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(
                                response, BaseResponseModel.class);
                        // The change event, the points toast and iLoadDataNext all run from the
                        // dialog's single button click, not when the response arrives.
                        UtilityAlertDialog.showViewSessionTimeInfo(mActivity, "记得来面试哦，不见不散！", datetime, no,
                                address, "知道了", new UtilityAlertDialog.showViewOneButtonListener() {
                                    @Override
                                    public void onButtonOnclick() {
                                        ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                                        eventModel.id = processID;
                                        EventBus.getDefault().post(eventModel);
                                        // A score of "0" shows no points toast; any other value,
                                        // including null, shows one, because "0".equals(null) is
                                        // false.
                                        if (!"0".equals(baseResponseModel.result.score)) {
                                            CustomToast.makeTextAddIntegral(baseResponseModel.result.score, "处理面试邀请");
                                        }
                                        if (iLoadDataNext != null) {
                                            iLoadDataNext.loadData();
                                        }
                                    }
                                });
                    } catch (Exception ex) {
                        // A parse or dialog failure is only printed: the user sees no error and no
                        // event is posted.
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onFinish() {
                mActivity.getStatusTip().hideProgress();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows the generic load-error toast and leaves iLoadDataNext
                // uncalled.
                CustomToast.makeTextError(mActivity.getString(R.string.info_loaddata_error), "");
            }
        });
    }

    /**
     * Same action with no follow-up loader.
     */
    public static void AcceptInterview(final BaseActivity mActivity, final String processID, final String datetime,
                                       final String no, final String address) {
        AcceptInterview(mActivity, processID, datetime, no, address, null);
    }

    /**
     * 面试过后，确认入职
     *
     * @param mActivity
     * @param processID
     * @param companyName
     * @param entryDateTime
     * @param entryAddress
     */
    public static void accpetEntry(final BaseActivity mActivity, final String processID, final String companyName,
                                   final String entryDateTime, final String entryAddress) {
        // Unlike AcceptInterview, there is no empty check; processID goes into the URL as given.
        String url = String.format(Constant.GET_URL_POST_OFFICE_ACCEPT(), processID);
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {
            @Override
            public void onStart() {
                mActivity.getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String response) {
                if (UtilityData.CheckResponseString(response)) {
                    // The analytics event "AcceptOffer" is logged only after the response passes
                    // CheckResponseString.
                    mActivity.sendUMEvent("AcceptOffer");
                    try {
                        final BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(
                                response, BaseResponseModel.class);
                        // The dialog shows the company, date and address the caller passed, not
                        // values from the response.
                        UtilityAlertDialog.showViewEntryInfo(mActivity, "新的工作,新的开始!", companyName,
                                entryDateTime, entryAddress, "知道了", new UtilityAlertDialog.showViewOneButtonListener() {
                                    @Override
                                    public void onButtonOnclick() {
                                        ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                                        eventModel.id = processID;
                                        EventBus.getDefault().post(eventModel);
                                        // Same score rule as in AcceptInterview: any value other
                                        // than "0" shows the points toast.
                                        if (!"0".equals(baseResponseModel.result.score)) {
                                            CustomToast.makeTextAddIntegral(baseResponseModel.result.score, "处理入职邀请");
                                        }
                                    }
                                });
                    } catch (Exception ex) {
                        // A failure here is only printed; no event is posted.
                        ex.printStackTrace();
                    }

                }
            }

            @Override
            public void onFinish() {
                mActivity.getStatusTip().hideProgress();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error shows the generic load-error toast.
                CustomToast.makeTextError(R.string.info_loaddata_error);
            }
        });
    }

    /**
     * 确认入职，已经办妥手续
     *
     * @param mActivity
     * @param processID 入职ID
     */
    public static void accpetJob(final BaseActivity mActivity, final String processID) {
        // processID here is the entry (sign-up) ID; as in accpetEntry, it is not checked for
        // empty.
        String url = String.format(Constant.GET_URL_POST_CONFIRMENREY_signup(), processID);
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {
            @Override
            public void onStart() {
                mActivity.getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String response) {
                if (UtilityData.CheckResponseString(response)) {
                    mActivity.sendUMEvent("AcceptJob");
                    try {
                        final BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(
                                response, BaseResponseModel.class);
                        // This dialog takes no details from the caller, only the button listener
                        // that posts the change event.
                        UtilityAlertDialog.showViewEntrySuccess(mActivity, new UtilityAlertDialog.showViewOneButtonListener() {
                            @Override
                            public void onButtonOnclick() {
                                ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                                eventModel.id = processID;
                                EventBus.getDefault().post(eventModel);
                                if (!"0".equals(baseResponseModel.result.score)) {
                                    CustomToast.makeTextAddIntegral(baseResponseModel.result.score, "确认入职");
                                }
                            }
                        });
                    } catch (Exception e) {
                        // Unlike the two accept methods above, a parse or dialog failure here
                        // shows the load-error toast instead of only printing.
                        CustomToast.makeTextError(R.string.info_loaddata_error);
                    }
                }
            }

            @Override
            public void onFinish() {
                mActivity.getStatusTip().hideProgress();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CustomToast.makeTextError(R.string.info_loaddata_error);
            }
        });
    }

    /**
     * 拒绝面试，拒绝offer，拒绝邀请人入职
     *
     * @param mActivity
     * @param processID 过程ID
     * @param statType  类型：TO_PROCESS_INVITATION:面试邀请 TO_PROCESS_OFFER：入职邀请
     *                  TO_SIGN_UP：确认入职
     * @param strRefuse 拒绝理由
     */
    public static void refuseSomething(final BaseActivity mActivity, final String processID, String statType,
                                       final String strRefuse) {
        // An empty statType returns before any request; an unknown non-empty type returns at the
        // final else below.
        if (TextUtils.isEmpty(statType)) {
            return;
        }
        String url;
        // Each type picks its own endpoint and analytics name. The reason text goes through
        // Utility.urlEncode before it is placed in the URL next to processID.
        if ("TO_PROCESS_INVITATION".equals(statType)) {
            url = String.format(Constant.GET_URL_POST_INVITATION_REASON(), processID, Utility.urlEncode(strRefuse));
            umengAnalysis = "RejectInterview";
        } else if ("TO_PROCESS_OFFER".equals(statType)) {
            url = String.format(Constant.GET_URL_POST_OFFICE_REASON(), processID, Utility.urlEncode(strRefuse));
            umengAnalysis = "RejectOffer";
        } else if ("TO_SIGN_UP".equals(statType)) {
            url = String.format(Constant.GET_URL_POST_CONFIRMENREY_defaultoffer(), processID,
                    Utility.urlEncode(strRefuse));
            umengAnalysis = "RejectJob";
        } else {
            return;
        }
        // By this point url is set and umengAnalysis holds the name that onResponse will log.
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {
            @Override
            public void onStart() {
                mActivity.getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String response) {
                if (UtilityData.CheckResponseString(response)) {
                    // The refusal reason is sent as the "reason" parameter of the analytics event.
                    // No dialog is shown; the change event is posted straight away.
                    mActivity.sendUMEvent(umengAnalysis, "reason", strRefuse);
                    // The event carries processID so subscribers learn which process changed.
                    ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                    eventModel.id = processID;
                    EventBus.getDefault().post(eventModel);
                }
            }

            @Override
            public void onFinish() {
                mActivity.getStatusTip().hideProgress();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CustomToast.makeTextError(R.string.info_loaddata_error);
            }
        });
    }


    // 判断返回Intent;
    public static Intent GetJumpIntent(Context context, String PushContent) {
        // Stays null for any string that matches no route, and null is what the method returns
        // then.
        Intent intent = null;
        try {
            // Any exception, such as a null PushContent or a string with no scheme (getScheme
            // returns null, e.g. "job?id=5"), is caught below and yields null.
            Uri uri = Uri.parse(PushContent.trim());
            String scheme = uri.getScheme().toLowerCase().trim();
            // Web links open BrowserActivity with the original untrimmed string. setFlags replaces
            // any flags getIntent set, and FLAG_ACTIVITY_NEW_TASK lets the intent be started from
            // a non-activity Context.
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                intent = BrowserActivity.getIntent(context, PushContent);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            } else if ("xiangcaozhaopin".equalsIgnoreCase(scheme)) {
                // A URI with no authority or no path makes trim throw, which ends in a null
                // result.
                String host = uri.getAuthority().trim();
                String path = uri.getPath().trim();
                Set<String> params = uri.getQueryParameterNames();
                if ("job".equalsIgnoreCase(host)) {
                    // The id must exist and be non-blank after trimming, so "?id=%20" yields no
                    // intent. Checking params first keeps getQueryParameter from returning null
                    // into trim.
                    if (params.contains("id") && !TextUtils.isEmpty(uri.getQueryParameter("id").trim())) {
                        intent = new Intent(context, OfficeInfoActivity.class);
                        intent.putExtra("EXTRA_String_OfficeID", uri.getQueryParameter("id").trim());
                    }
                } else if ("album".equalsIgnoreCase(host)) {
                    // Album links carry the id as EXTRA_String_AlbumId and, unlike job links, get
                    // FLAG_ACTIVITY_NEW_TASK.
                    if (params.contains("id") && !TextUtils.isEmpty(uri.getQueryParameter("id").trim())) {
                        intent = new Intent(context, AlbumsJobListActivity.class);
                        intent.putExtra("EXTRA_String_AlbumId", uri.getQueryParameter("id").trim());
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                } else if ("app".equalsIgnoreCase(host)) {
                    // Every slash is removed, not only the leading one, so "/job/" becomes "job"
                    // and matches.
                    path = path.replace("/", "");
                    if ("job".equalsIgnoreCase(path)) {
                        if (params.contains("id") && !TextUtils.isEmpty(uri.getQueryParameter("id").trim())) {
                            intent = new Intent(context, OfficeInfoActivity.class);
                            intent.putExtra("EXTRA_String_OfficeID", uri.getQueryParameter("id").trim());
                        }
                    } else if ("album".equalsIgnoreCase(path)) {
                        if (params.contains("id") && !TextUtils.isEmpty(uri.getQueryParameter("id").trim())) {
                            intent = new Intent(context, AlbumsJobListActivity.class);
                            intent.putExtra("EXTRA_String_AlbumId", uri.getQueryParameter("id").trim());
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                    }
                }
            }
        } catch (Exception Ex) {
            // Any failure is printed and the method returns whatever intent was built before it,
            // normally null.
            Ex.printStackTrace();
        }
        return intent;
    }


    /**
     * 使用CareID和CarePass登陆至阿里IM
     *
     * @param careid 客户ID
     * @param carepass 客户密码
     * @param iLoginAliIm 返回结果
     */
    public static void loginAliIm(final String careid, final String carepass, final ILogin iLoginAliIm) {
        // Without an IM kit, failure is reported at once and no login is attempted.
        if (RRApplication.mIMKit == null) {
            if (iLoginAliIm != null) {
                iLoginAliIm.LoginFail();
            }
            return;
        }
        // An IM session that is already logged in reports success; the passed credentials are then
        // neither used nor saved.
        if (RRApplication.mIMKit.getIMCore().getLoginState() == YWLoginState.success) {
            if (iLoginAliIm != null) {
                iLoginAliIm.loginSuccess();
            }
            return;
        }
        // Empty credentials return silently and neither callback fires, so a caller waiting on
        // iLoginAliIm never hears back.
        if (TextUtils.isEmpty(careid) || TextUtils.isEmpty(carepass)) {
            return;
        }
        IYWLoginService loginService = RRApplication.mIMKit.getLoginService();
        YWLoginParam loginParam = YWLoginParam.createLoginParam(careid, carepass);
        loginService.login(loginParam, new IWxCallback() {
            @Override
            public void onSuccess(Object... arg0) {
                // Only after the IM login succeeds are the credentials written to the app-wide
                // user info and persisted, so the other overload can reuse them later without a
                // fetch.
                RRApplication.getUserInfo().careid = careid;
                RRApplication.getUserInfo().carepass = carepass;
                RRApplication.saveUserInfo(RRApplication.getUserInfo());
                if (iLoginAliIm != null) {
                    iLoginAliIm.loginSuccess();
                }
            }

            @Override
            public void onProgress(int arg0) {

            }

            @Override
            public void onError(int errCode, String description) {
                if (iLoginAliIm != null) {
                    iLoginAliIm.LoginFail();
                }
            }


        });
    }

    /**
     * The logout passes no callback and any exception is only printed. The stored careid and
     * carepass are left as they are.
     */
    public static void logoutAliIM() {
        if (RRApplication.mIMKit != null) {
            try {
                RRApplication.mIMKit.getLoginService().logout(null);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * 尝试登录IM账号
     *
     * @param iLoginAliIm 返回结果
     */

    public static void loginAliIm(final ILogin iLoginAliIm) {
        // Same two early checks as the other overload: no kit means fail, and an active session
        // means success.
        if (RRApplication.mIMKit == null) {
            if (iLoginAliIm != null) {
                iLoginAliIm.LoginFail();
            }
            return;
        }
        if (RRApplication.mIMKit.getIMCore().getLoginState() == YWLoginState.success) {
            if (iLoginAliIm != null) {
                iLoginAliIm.loginSuccess();
            }
            return;
        }
        // If the app user is not marked as logged in, the method returns with no callback.
        if (!RRApplication.getUserInfo().isLogin) {
            return;
        }
        if (!TextUtils.isEmpty(RRApplication.getUserInfo().careid)
                && !TextUtils.isEmpty(RRApplication.getUserInfo().carepass)) {
            // Credentials already stored are used directly; the delegated overload saves them
            // again on success.
            loginAliIm(RRApplication.getUserInfo().careid, RRApplication.getUserInfo().carepass, iLoginAliIm);
        } else {
            // When no IM credentials are stored, they are fetched from the server first. An HTTP
            // error on this request reports LoginFail.
            mHttpClient.HttpGet(Constant.GET_URL_GETIMUSERINFO(), new HttpRequestInterFace() {
                // No progress tip here, since this path runs without an activity.
                @Override
                public void onStart() {

                }

                @Override
                public void onResponse(String response) {
                    try {
                        // A response without a data object throws on the next line; the catch
                        // below reports LoginFail.
                        final CareloginResponseModel mCareloginResponseModel = mHttpClient.GetGsonInstance().fromJson(
                                response, CareloginResponseModel.class);
                        // Missing IM credentials in the response count as a failure, and nothing
                        // is saved.
                        if (TextUtils.isEmpty(mCareloginResponseModel.data.careid)
                                || TextUtils.isEmpty(mCareloginResponseModel.data.carepass)) {
                            if (iLoginAliIm != null) {
                                iLoginAliIm.LoginFail();
                            }
                            return;
                        }
                        // The fetched credentials are stored before the IM login is attempted.
                        RRApplication.getUserInfo().careid = mCareloginResponseModel.data.careid;
                        RRApplication.getUserInfo().carepass = mCareloginResponseModel.data.carepass;
                        RRApplication.saveUserInfo(RRApplication.getUserInfo());
                        // If the IM login fails with credentials fetched here, iLoginAliIm is
                        // told of the failure, though the credentials are already saved.
                        loginAliIm(mCareloginResponseModel.data.careid, mCareloginResponseModel.data.carepass,
                                new ILogin() {
                                    // Forwards the inner result to the caller's callback, which
                                    // may be null.
                                    @Override
                                    public void loginSuccess() {
                                        if (iLoginAliIm != null) {
                                            iLoginAliIm.loginSuccess();
                                        }
                                    }

                                    @Override
                                    public void LoginFail() {
                                        if (iLoginAliIm != null) {
                                            iLoginAliIm.LoginFail();
                                        }
                                    }
                                });
                    } catch (Exception ex) {
                        // A parse failure is printed and reported as LoginFail.
                        ex.printStackTrace();
                        if (iLoginAliIm != null) {
                            iLoginAliIm.LoginFail();
                        }
                    }
                }

                @Override
                public void onFinish() {

                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    if (iLoginAliIm != null) {
                        iLoginAliIm.LoginFail();
                    }
                }
            });

        }
    }

    /**
     * Hides the progress tip that LoginSucess showed, then posts onLoginEvent with the login type.
     * It then posts a ProcessStatChangeEvent whose id is left unset. It runs only on the IM
     * success paths of LoginSucess.
     */
    private static void LoginSucessSendEvent(final BaseActivity mBaseActivity, final String loginType) {
        try {
            mBaseActivity.getStatusTip().hideProgress();
            onLoginEvent eventModel = new onLoginEvent();
            eventModel.LoginType = loginType;
            EventBus.getDefault().post(eventModel);

            ProcessStatChangeEvent ProcessStatEventModel = new ProcessStatChangeEvent();
            EventBus.getDefault().post(ProcessStatEventModel);

        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }

    /**
     * 登录成功：保存用户信息，加载简历，并登录IM
     *
     * @param loginType   登录方式
     * @param userInfoJson 用户信息JSON
     * @param userMobil   手机号
     * @param iLogin      返回结果
     */
    public static void LoginSucess(final BaseActivity mBaseActivity, final String loginType, String userInfoJson,
                                   String userMobil, final ILogin iLogin) {
        // The whole body sits in a try: a bad userInfoJson is printed and neither iLogin callback
        // fires.
        try {
            UserInfoModel userInfo = mHttpClient.GetGsonInstance().fromJson(userInfoJson, UserInfoModel.class);
            // isLogin is set before saving because loginAliIm(ILogin) returns silently unless the
            // saved user info has it true.
            userInfo.isLogin = true;
            userInfo.mobile = userMobil;
            RRApplication.saveUserInfo(userInfo);
            // The device token is registered fire-and-forget with no response handler, and only
            // when a token exists; after the user is saved, so the request carries the new session.
            if (!TextUtils.isEmpty(MainActivity.uMengPushDeviceToken)) {
                // The token is also passed through Utility.getSignature, and the signature is sent
                // in the same request.
                mHttpClient.HttpGet(String.format(Constant.GET_URL_REGEDIT_YOUMENG_DEVICETOKEN(),
                        MainActivity.uMengPushDeviceToken, Utility.getSignature(MainActivity.uMengPushDeviceToken)),
                        null);
            }
            // The login type doubles as the analytics event name.
            mBaseActivity.sendUMEvent(loginType);

            onLoadUncheckedProgress onLoadUncheckedProgressEventModel = new onLoadUncheckedProgress();
            // Asks subscribers to reload the unchecked progress from the network rather than from
            // what is already held.
            onLoadUncheckedProgressEventModel.isRequestNetWork = true;
            EventBus.getDefault().post(onLoadUncheckedProgressEventModel);

            // This tip is hidden only by LoginSucessSendEvent, that is, after the IM login
            // succeeds.
            mBaseActivity.getStatusTip().showProgress(true);
            // A silent load with no activity or callback, so its result reaches the app only
            // through onGetUserResumeInfoEvent. If the resume is already flagged as loaded,
            // nothing happens.
            loadResumeInfo(true, null, null);

            // Credentials that come with the login JSON allow an immediate IM login; otherwise the
            // IM login runs after a delay.
            if (!TextUtils.isEmpty(userInfo.careid) && !TextUtils.isEmpty(userInfo.carepass)) {
                loginAliIm(userInfo.careid, userInfo.carepass, new ILogin() {
                    @Override
                    public void loginSuccess() {
                        LoginSucessSendEvent(mBaseActivity, loginType);
                        iLogin.loginSuccess();
                    }

                    @Override
                    public void LoginFail() {
                        iLogin.LoginFail();
                    }
                });
            } else {
                try {
                    // 稍后通过接口获取IM账号再登录
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // This overload uses the credentials saved above or fetches them
                                // from the server. The callbacks match the immediate path: success
                                // sends the login events, failure only calls iLogin.LoginFail.
                                loginAliIm(new ILogin() {
                                    @Override
                                    public void loginSuccess() {
                                        LoginSucessSendEvent(mBaseActivity, loginType);
                                        iLogin.loginSuccess();
                                    }

                                    @Override
                                    public void LoginFail() {
                                        iLogin.LoginFail();
                                    }
                                });
                            } catch (Exception e) {
                                // An exception while starting the delayed login is turned into
                                // LoginFail.
                                iLogin.LoginFail();
                            }
                        }
                    }, 600L);
                } catch (Exception Ex) {
                    Ex.printStackTrace();
                    iLogin.LoginFail();
                }
            }
        } catch (Exception Ex) {
            Ex.printStackTrace();
        }
    }

    /**
     * 加载用户简历信息
     *
     * @param isSilentLoad true：加载数据不提示，false：加载数据，有提示
     */
    public static void loadResumeInfo(final boolean isSilentLoad, final BaseActivity mBaseActivity, final ILoadResumeInfo iLoadResumeInfo) {
        // A resume already flagged as loaded reports success without any request.
        if (MyInfoActivity.userResumeInfo.data.isLoadData) {
            if (iLoadResumeInfo != null) {
                iLoadResumeInfo.LoadSuccess();
            }
            return;
        }
        String url = Constant.GET_URL_GET_GetResume();
        mHttpClient.HttpGet(url, new HttpRequestInterFace() {

            @Override
            public void onStart() {
                // Progress shows only for a non-silent load with an activity; LoginSucess passes
                // null, so it never shows on that path.
                if (!isSilentLoad && mBaseActivity != null) {
                    mBaseActivity.getStatusTip().showProgress(true);
                }
            }

            @Override
            public void onResponse(String response) {
                // isSilentLoad is passed on so CheckResponseString can decide whether to report a
                // bad response.
                if (UtilityData.CheckResponseString(response, isSilentLoad)) {
                    try {
                        // The static resume model is replaced before the null checks below.
                        MyInfoActivity.userResumeInfo = mHttpClient.GetGsonInstance().fromJson(response, MyResumeResponseModel.class);

                        // A null parse result or a model without data stores an empty model and
                        // returns with no callback and no event.
                        if (MyInfoActivity.userResumeInfo == null || MyInfoActivity.userResumeInfo.data == null) {
                            MyInfoActivity.userResumeInfo = new MyResumeResponseModel();
                            return;
                        }
                    } catch (Exception Ex) {
                        Ex.printStackTrace();
                        if (iLoadResumeInfo != null) {
                            iLoadResumeInfo.LoadFail();
                        }
                        return;
                    }
                    try {
                        // Setting the flag makes later calls return early through the check at the
                        // top.
                        MyInfoActivity.userResumeInfo.data.isLoadData = true;
                        onGetUserResumeInfoEvent onGetUserBaseInfoEvent = new onGetUserResumeInfoEvent();
                        // Subscribers receive the resume score through this event.
                        onGetUserBaseInfoEvent.resumeScore = MyInfoActivity.userResumeInfo.data.resumeScore;
                        EventBus.getDefault().post(onGetUserBaseInfoEvent);
                    } catch (Exception Ex) {
                        Ex.printStackTrace();
                    }

                    // LoadSuccess fires only after the model has been stored and the flag set.
                    if (iLoadResumeInfo != null) {
                        iLoadResumeInfo.LoadSuccess();
                    }
                }
            }


            @Override
            public void onFinish() {

                // Mirrors onStart, so the tip is hidden only when it was shown.
                if (!isSilentLoad && mBaseActivity != null) {
                    mBaseActivity.getStatusTip().hideProgress();
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {

                // An HTTP error or a parse failure reports LoadFail. A response that fails
                // CheckResponseString reaches neither callback.
                if (iLoadResumeInfo != null) {
                    iLoadResumeInfo.LoadFail();
                }
            }
        });
    }

}
