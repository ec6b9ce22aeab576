/*
 * Logs a user in with a phone number and a one-time code sent by text message. The user enters a
 * number, GetDynamicPassword sends a signed GET request, and a successful reply is kept in
 * resultPhoneloginResponse while a roughly 60-second countdown locks the number field and hides
 * the request button. Login checks the typed code against that stored reply and hands the
 * resulting user JSON to UtilityBusiness.LoginSucess, which finishes the activity on success or
 * failure. A code delivered through EventBus to onReciveMessage is filled in and submitted
 * automatically. The countdown runs on a Timer whose ticks are forwarded to the UI thread and
 * handled by mLoginActivityHandler.
 */
package com.lansario.job.app;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.MyInterface.ILogin;
import com.lansario.job.model.eventbus.onReciveMessage;
import com.lansario.job.model.httpinterface.phoneloginResponseModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 个人用户登录
 *
 */
@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Set in onStart and cleared in onFinish of the code request, so GetDynamicPassword ignores
     * taps while a request is in flight.
     */
    volatile boolean isLoading = false;
    public final static String EXTRA_String_LoginType = "EXTRA_String_LoginType";
    public final static String LoginType_OfficeInfo_Request = "LoginType_OfficeInfo_Request";
    public final static String LoginType_OfficeInfo_OpenIM = "LoginType_OfficeInfo_OpenIM";
    public final static String LoginType_Index = "LoginType_Index";
    public final static String LoginType_Index_My = "LoginType_Index_My";
    public final static String LoginType_Index_GodJob = "LoginType_Index_GodJob";
    public final static String LoginType_Index_ShowFeedBack = "LoginByProgPage";
    public final static String LoginType_Index_RecommendSetting = "LoginType_Index_RecommendSetting";
    public final static String LoginType_SessionProgress_RecommendSetting = "LoginType_SessionProgress_RecommendSetting";
    public static final String LoginType_LoginByTailor = "LoginType_LoginByTailor";
    /**
     * Read from the intent in initExtra and passed unchanged to LoginSucess. It stays empty when
     * the extra is absent.
     */
    private String loginType = "";

    private TextView tvGetDynamicPassword;
    private EditText etPhone;
    private EditText etPassword;
    private TextView tvTimes, tvLogin;

    private String userPhone = "";
    private Timer countdownTimer;
    /**
     * True from a successful code reply until the countdown reaches zero. While set, new code
     * requests are refused and onFinish keeps the phone field disabled.
     */
    private boolean isCountdownTimer = false;
    /**
     * Wall-clock start of the countdown. The handler derives whole elapsed seconds and the seconds
     * left from it on each tick.
     */
    private Long startTimes = 0L;
    private long elapsedSeconds = 0;
    private int lastSecond = 0;

    /**
     * Starts as an empty model, so Login called before any reply still passes a non-null object to
     * CheckMessageCode.
     */
    private phoneloginResponseModel resultPhoneloginResponse = new phoneloginResponseModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "登陆页";
        setContentView(R.layout.activity_login);
        super.onCreate(savedInstanceState);
        initExtra();
        initLayout();
        initListener();
        initData();
        initEventBus();
        setMyAppTitle();
    }


    @Override
    protected void onDestroy() {
        // Cancelling here stops further ticks from reaching views of a destroyed activity.
        if (countdownTimer != null) {
            try {
                countdownTimer.cancel();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        super.onDestroy();
    }

    private void initExtra() {
        loginType = UtilitySecurity.getExtrasString(getIntent(), EXTRA_String_LoginType);
    }

    public void initLayout() {
        etPhone = (EditText) findViewById(R.id.etPhone);
        etPassword = (EditText) findViewById(R.id.etPassword);
        tvGetDynamicPassword = (TextView) findViewById(R.id.tvGetDynamicPassword);
        tvTimes = (TextView) findViewById(R.id.tvTimes);
        tvLogin = (TextView) findViewById(R.id.tvLogin);
    }

    private void initListener() {
        findViewById(R.id.tvGetDynamicPassword).setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        findViewById(R.id.tvShowServiceTerms).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, ServiceTermsActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initData() {
        String PhoneNumber = Utility.getPhoneNumber(this);
        if (!TextUtils.isEmpty(PhoneNumber)) {
            // Strips a leading "+86" before validation, so a number stored with that prefix can
            // still pass checkCellPhone and be prefilled.
            if (PhoneNumber.length() > 3 && PhoneNumber.substring(0, 3).equals("+86"))
                PhoneNumber = PhoneNumber.substring(3);
            // Only a valid number is prefilled, with the cursor placed after the last digit.
            if (Utility.checkCellPhone(PhoneNumber)) {
                etPhone.setText(PhoneNumber);
                etPhone.setSelection(PhoneNumber.length());
            }
        }
    }

    private void initEventBus() {
        // Registered with the method name, so events are delivered to onReciveMessage.
        EventBus.getDefault().register(this, "onReciveMessage");
    }

    public void onReciveMessage(onReciveMessage eventModel) {
        // An incoming code is written into the password field and submitted at once, going through
        // the same checks as tapping login.
        if (eventModel != null && !TextUtils.isEmpty(eventModel.code)) {
            etPassword.setText(eventModel.code);
            Login();
        }
    }

    private void setMyAppTitle() {
        MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_LoginActivity));
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    private void GetDynamicPassword() {
        // Stored for the login call. Since the phone field is disabled during the countdown, it
        // normally matches what the field shows.
        userPhone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            CustomToast.makeTextWarn("请输入手机号！");
            etPhone.setFocusable(true);
            return;
        }
        if (!Utility.checkCellPhone(userPhone)) {
            CustomToast.makeTextError("手机号不合法，请重新输入！");
            return;
        }
        // Both guards run after validation, so a bad number still shows its warning during a
        // request or countdown.
        if (isLoading) {
            return;
        }
        if (isCountdownTimer) {
            return;
        }
        //sendMessageCode
        String signature = Utility.getSignature(userPhone);
        // The URL template takes the phone first and the signature second, and the signature is
        // computed from the same phone.
        String url = String.format(Constant.GET_URL_SEND_CODEMESSAGE(), userPhone, signature);
        mHttpClient.HttpGet(url, false, new HttpRequestInterFace() {
            @Override
            public void onStart() {
                isLoading = true;
                getStatusTip().showProgress(true);
            }

            @Override
            public void onResponse(String response) {
                // Responses rejected by CheckResponseString are dropped without a message.
                // onFinish then re-enables the phone field.
                if (UtilityData.CheckResponseString(response)) {
                    try {
                        setResponse(response);
                    } catch (Exception e) {
                        CustomToast.makeTextError(R.string.info_loaddata_error);
                    }
                }
            }

            @Override
            public void onFinish() {
                isLoading = false;
                // Re-enables the phone field only when no countdown was started, that is, when the
                // request failed or its reply was not accepted.
                etPhone.setEnabled(!isCountdownTimer);
                getStatusTip().hideProgress();
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                CustomToast.makeTextError(R.string.info_sendMessageCode_error);
            }
        });
    }

    private void setResponse(String response) {
        try {
            resultPhoneloginResponse = mHttpClient.GetGsonInstance().fromJson(response, phoneloginResponseModel.class);
        } catch (Exception e) {
            CustomToast.makeTextError(R.string.info_json_error);
            return;
        }
        // Gson can return null, for example on an empty body, which is reported the same way as a
        // parse error.
        if (resultPhoneloginResponse == null)
            CustomToast.makeTextError(R.string.info_json_error);
        else {
            etPhone.setEnabled(false);
            CustomToast.makeTextSucess(resultPhoneloginResponse.result.msg);
            etPassword.setFocusable(true);
            etPassword.requestFocus();
            if (!TextUtils.isEmpty(etPassword.getText().toString())) {
                etPassword.selectAll();
            }
            // toggleSoftInput opens the keyboard for the code field when it is hidden.
            InputMethodManager imm = (InputMethodManager) etPassword.getContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
            // The request button is swapped for the countdown label before the timer starts, so
            // the first tick has a visible label to update.
            resetVisibility(tvGetDynamicPassword, View.GONE);
            resetVisibility(tvTimes, View.VISIBLE);
            isCountdownTimer = true;
            startCountdownTimes();
        }
    }

    private void Login() {
        Utility.CloseKeyBord(this);
        if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
            CustomToast.makeTextWarn("请输入手机号！");
            etPhone.setFocusable(true);
            return;
        }
        if (TextUtils.isEmpty(etPassword.getText().toString().trim())) {
            CustomToast.makeTextWarn("请输入动态密码！");
            etPassword.setFocusable(true);
            return;
        }
        // CheckMessageCode compares the typed code with the stored reply and yields user JSON on a
        // match. An empty result means the code is rejected.
        String userInfoJson = UtilityData.CheckMessageCode(etPassword.getText().toString(), resultPhoneloginResponse);
        if (TextUtils.isEmpty(userInfoJson)) {
            CustomToast.makeTextError("验证码错误！");
            return;
        }
        try {
            // Both callbacks close the activity. Only success shows a toast.
            UtilityBusiness.LoginSucess(this, loginType, userInfoJson, userPhone, new ILogin() {
                @Override
                public void loginSuccess() {
                    CustomToast.makeTextSucess("登录成功！");
                    finish();
                }

                @Override
                public void LoginFail() {
                    finish();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception from the login step is reported as a wrong code.
            CustomToast.makeTextError("验证码错误！");
        }
    }

    private int mHandlerWhat_lastTime = 1;
    /**
     * Runs on the main thread and turns each tick into the displayed countdown.
     */
    private Handler mLoginActivityHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == mHandlerWhat_lastTime) {
                try {
                    // Example: 10.2 s after the reply, elapsedSeconds is 10 and lastSecond is 49,
                    // shown as "49s". At 58.x s it shows "1s", and at 59 s lastSecond is 0 and the
                    // countdown resets.
                    elapsedSeconds = (System.currentTimeMillis() - startTimes) / 1000;
                    lastSecond = 59 - Integer.parseInt(elapsedSeconds + "");
                    if (lastSecond >= 1) {
                        tvTimes.setText(lastSecond + "s");
                    } else {
                        // Reset path: stop the timer, hide the label, bring back the request
                        // button with new text, and unlock the phone field and new requests.
                        countdownTimer.cancel();
                        tvTimes.setText("60s");
                        tvTimes.setVisibility(View.GONE);
                        tvGetDynamicPassword.setText("重新获取");
                        tvGetDynamicPassword.setVisibility(View.VISIBLE);
                        etPhone.setEnabled(true);
                        isCountdownTimer = false;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };

    private void startCountdownTimes() {
        try {
            startTimes = System.currentTimeMillis();
            countdownTimer = new Timer();
            countdownTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    // TimerTask runs on the timer's own thread, so the tick is moved to the UI
                    // thread before it reaches the handler.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mLoginActivityHandler.sendEmptyMessage(mHandlerWhat_lastTime);
                        }
                    });
                }
            }, 450, 450);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Rapid repeated taps are dropped before dispatch, on top of the isLoading and countdown
        // guards.
        if (Utility.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvGetDynamicPassword:
                GetDynamicPassword();
                break;
            case R.id.tvLogin:
                Login();
                break;
            default:
                break;
        }
    }
}
