/*
 * Splash screen that either follows a launch link, shows a stored advertisement image during a
 * countdown, or moves straight on. Startup state is set up first: HTTP context, test-interface
 * flag, share platforms, screen size and region data. initBackground then checks the ad's stored
 * time window, and showAd decodes the image. Every exit goes through mHandler: message 1 carries
 * the decoded bitmap and starts the fade-in and the four-second countdown, while message 0 opens
 * SplashActivity or MainActivity and finishes. Each sender clears pending messages before sending,
 * so only the latest decision runs.
 */
package com.lansario.job.app;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.standard.AreaBaseModel;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.mHttpClient;
import com.umeng.socialize.PlatformConfig;

import java.io.File;

/*
 * 闪屏页
 */
@SuppressLint("HandlerLeak")
public class FirstActivity extends BaseActivity implements View.OnClickListener {

    private LinearLayout llCountdown;
    private TextView tvCountdownSecond;

    private ImageView ivAdvertisementBg;
    private CountDownTimer countDownTimer;

    /**
     * Delay in milliseconds before each handler message is delivered, whether it shows the ad or
     * leaves the splash.
     */
    private int delayMillis = 600;

    /**
     * Runs on the main thread: what > 0 shows the ad bitmap and what == 0 leaves the screen. Any
     * failure opens MainActivity, so an error still leaves the splash.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(android.os.Message msg) {
            try {
                if (msg.what > 0) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    ivAdvertisementBg.setBackground(new BitmapDrawable(getResources(), bitmap));
                    startAnim();
                } else if (msg.what == 0) {

                    Intent intent;
                    // SplashActivity opens while the show-splash preference is still false; once
                    // it is true, the app goes straight to MainActivity.
                    if (!EditSharedPreferences.getIsShowSplash()) {
                        intent = new Intent(FirstActivity.this, SplashActivity.class);
                    } else {
                        intent = new Intent(FirstActivity.this, MainActivity.class);
                    }
                    startActivity(intent);
                    finish();
                    overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
                }
            } catch (Exception e) {
                e.printStackTrace();

                Intent intent = new Intent(FirstActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
                overridePendingTransition(R.anim.activity_enter, R.anim.activity_exit);
            }
        }
    };

    private void startAnim() {
        try {
            resetVisibility(ivAdvertisementBg, View.VISIBLE);
            startCountDown();
            // The image is made visible and the countdown started first; the animator then fades
            // the image's alpha from 0 to 1 over 500 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(ivAdvertisementBg, "alpha", new float[]{0, 1});
            objectAnimator.setDuration(500);
            objectAnimator.start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void startCountDown() {
        try {
            resetVisibility(llCountdown, View.VISIBLE);
            // Four seconds with one-second ticks; onFinish posts message 0, so the screen leaves
            // on its own when the count ends.
            countDownTimer = new CountDownTimer(4 * 1000, 1000) {

                @Override
                public void onTick(long millisUntilFinished) {
                    // Integer division truncates, so 2,500 ms left shows "2s".
                    tvCountdownSecond.setText((millisUntilFinished / 1000) + "s");
                }

                @Override
                public void onFinish() {

                    mHandler.sendEmptyMessage(0);
                }
            };
            countDownTimer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "闪屏页";
        setContentView(R.layout.activity_first);
        super.onCreate(savedInstanceState);

        initLayout();
        initListener();
        initData();
    }

    private void initLayout() {
        ivAdvertisementBg = (ImageView) findViewById(R.id.ivAdvertisementBg);

        llCountdown = (LinearLayout) findViewById(R.id.llCountdown);
        tvCountdownSecond = (TextView) findViewById(R.id.tvCountdownSecond);
    }

    private void initListener() {
        llCountdown.setOnClickListener(this);
        ivAdvertisementBg.setOnClickListener(this);
    }

    /**
     * Left empty so the back key cannot close the splash before it hands off.
     */
    @Override
    public void onBackPressed() {
    }

    private void initData() {
        initAPPData();
        try {

            // A launch URL takes priority. If UtilityBusiness maps it to an intent, that screen
            // opens and the splash finishes without showing the ad; an unmapped URL falls through
            // to the normal ad check.
            if (!TextUtils.isEmpty(getIntent().getDataString())) {
                String url = getIntent().getDataString();
                Intent intent = UtilityBusiness.GetJumpIntent(getApplicationContext(), url);
                if (intent != null) {
                    startActivity(intent);
                    finish();
                } else {
                    initBackground();
                }
            } else {
                initBackground();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initAPPData() {
        // All setup steps share one try, so a failing step skips the steps after it but does not
        // stop startup.
        try {
            mHttpClient.setMContext(this.getApplicationContext());
            RRApplication.isTestInterface = EditSharedPreferences.getInterFaceIsTest();

            /***
             * 设置分享平台的 APP ID，APP Secret
             */
            PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

            PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID", "YOUR_WEIXIN_APP_SECRET");

            PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET");

            WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            // Screen size is kept in Utility statics for other screens, for example the width
            // suffix that ImageListActivity adds to image URLs.
            Utility.screenHeight = wm.getDefaultDisplay().getHeight();
            Utility.screenWidth = wm.getDefaultDisplay().getWidth();

            // Region data is parsed from the bundled regions3.json only when it is not yet loaded
            // or is empty, so a relaunch in the same process keeps the existing model.
            if (RRApplication.areaBaseModel == null || RRApplication.areaBaseModel.c.size() == 0) {
                RRApplication.areaBaseModel = new Gson().fromJson(Utility.readFromAssets(getApplicationContext(), "regions3.json"), AreaBaseModel.class);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initBackground() {
        Long currentTime = System.currentTimeMillis();
        // Start and end times that are missing or fail to parse stay 0, which the checks below
        // treat as no bound.
        long startTime = 0;
        long endTime = 0;
        try {
            startTime = Long.parseLong(EditSharedPreferences.getFirstImageTimeStart());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            endTime = Long.parseLong(EditSharedPreferences.getFirstImageTimeEnd());
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String imageInfo = EditSharedPreferences.getFirstImage();
            // The stored image info is split on "|", and its second part is the file path. An
            // empty value, or one with fewer than two parts, means there is no ad, so the splash
            // leaves after the delay.
            if (TextUtils.isEmpty(imageInfo) || imageInfo.split("\\|").length < 2) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, delayMillis);

                return;
            }
            String filePath = imageInfo.split("\\|")[1];
            // Only a set end time can expire (0 means none): then the ad file is deleted and the
            // stored image info cleared.
            if (0 < endTime && currentTime > endTime) {
                try {
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessageDelayed(0, delayMillis);

                    resetVisibility(llCountdown, View.GONE);
                    new File(filePath).delete();
                    EditSharedPreferences.setFirstImage("");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                // With both bounds set, the ad shows only strictly inside them. For example, with
                // start 1000 and end 5000, now 3000 shows it, while now 500 leaves after the
                // delay.
                if(0 < startTime && 0 < endTime){
                    if (startTime < currentTime && currentTime < endTime) {
                        showAd(filePath);
                    } else {
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler.sendEmptyMessageDelayed(0, delayMillis);
                    }
                }else{
                    // Only a start bound is set: the ad shows once that time has passed.
                    if(0 < startTime) {
                        if (startTime < currentTime) {
                            showAd(filePath);
                        } else {
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(0, delayMillis);
                        }
                    }else if(0 < endTime){
                        // Only an end bound is set: the ad shows until that time.
                        if (endTime < currentTime) {
                            //过期了
                            mHandler.removeCallbacksAndMessages(null);
                            mHandler.sendEmptyMessageDelayed(0, delayMillis);
                        } else {
                            showAd(filePath);
                        }
                    }else{
                        //无限制条件，显示广告
                        showAd(filePath);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure here still schedules the leave message, so the splash does not hang.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, delayMillis);
        }
    }

    private void showAd(String filePath) {
        // An empty path and a file that BitmapFactory cannot decode both hide the countdown and
        // leave after the delay.
        if (TextUtils.isEmpty(filePath)) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler.sendEmptyMessageDelayed(0, delayMillis);
            resetVisibility(llCountdown, View.GONE);
        } else {
            Bitmap bitmap = BitmapFactory.decodeFile(filePath);
            if (null == bitmap) {
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendEmptyMessageDelayed(0, delayMillis);
                resetVisibility(llCountdown, View.GONE);
            } else {
                Message msg = new Message();
                // what = 1 routes to the handler's show branch, which receives the bitmap through
                // obj.
                msg.what = 1;
                msg.obj = bitmap;
                // Clearing first drops any earlier leave message, so it cannot close the screen
                // before the ad appears.
                mHandler.removeCallbacksAndMessages(null);
                mHandler.sendMessageDelayed(msg, delayMillis);
            }
        }
    }

    private void toWebView() {
        try {
            String adUrl = EditSharedPreferences.getAdUrl();

            // Does nothing without a stored ad URL. Otherwise the countdown is cancelled, so its
            // finish cannot post message 0 and open the next screen on top of the browser.
            if (!TextUtils.isEmpty(adUrl)) {
                countDownTimer.cancel();
                Intent intent = BrowserActivity.getIntent(this, adUrl);
                startActivity(intent);
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued messages so no bitmap or navigation message runs after the activity is
        // gone, and stops the countdown so it cannot post the leave message later.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {

        if (!Utility.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.llCountdown: {
                    // Skip: stops the countdown and clears queued messages, so the leave action
                    // runs once and immediately.
                    countDownTimer.cancel();
                    mHandler.removeCallbacksAndMessages(null);
                    mHandler.sendEmptyMessage(0);
                }
                break;
                case R.id.ivAdvertisementBg: {
                    toWebView();
                }
                break;
            }
        }
    }
}
