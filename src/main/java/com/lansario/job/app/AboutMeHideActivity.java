/*
 * Diagnostic page that shows version code, version name, the Umeng channel, screen size and the
 * debug flag. It lets the user switch between the online and test interface address and copy
 * device identifiers to the clipboard. The radio selection starts from EditSharedPreferences. Each
 * change writes both that preference and RRApplication.isTestInterface, then asks the user to log
 * in again.
 */
package com.lansario.job.app;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.widget.MyAppTitle;
import com.umeng.analytics.AnalyticsConfig;

/**
 * @Description 关于我们-隐藏页面
 */

/**
 * func:显示当前版本信息，复制设备ID，切换上线与测试地址
 */

public class AboutMeHideActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener{
    private TextView tv_changel,tv_versionCode,tv_versionName;

    /**
     * Set in initData; until then both version getters return "". pi is overwritten by each
     * getter.
     */
    private PackageManager pm = null;
    private PackageInfo pi = null;

    private RadioButton rbOnLine,rbTest;
    private RadioGroup rbInterFaceAddress;
    private TextView tvScreen,tvIsDebug;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me_hide);
        initLayout();
        setMyAppTitle();
        initData();
        // The listener is attached after initData, so the initial setChecked in initRbInterFaces
        // does not write the preference or show the warning toast.
        initListener();

    }

    public void initLayout(){
        tv_changel = (TextView) findViewById(R.id.tv_changel);
        tv_versionCode = (TextView) findViewById(R.id.tv_versionCode);
        tv_versionName = (TextView) findViewById(R.id.tv_versionName);

        rbInterFaceAddress = (RadioGroup) findViewById(R.id.rbInterFaceAddress);
        rbOnLine = (RadioButton) findViewById(R.id.rbOnLine);
        rbTest = (RadioButton) findViewById(R.id.rbTest);

        tvScreen = (TextView) findViewById(R.id.tvScreen);
        tvIsDebug = (TextView) findViewById(R.id.tvIsDebug);
    }

    public void initListener(){
        findViewById(R.id.rl_add).setOnClickListener(this);
        rbInterFaceAddress.setOnCheckedChangeListener(this);
    }


    public void initData(){
        pm = this.getPackageManager();
        tv_versionCode.setText(getVersionCode());
        tv_versionName.setText(getVrsionName());
        tv_changel.setText(AnalyticsConfig.getChannel(getApplicationContext()));

        // Shown as "width * height" from the static sizes kept in Utility.
        tvScreen.setText(String.format("%s * %s",Utility.screenWidth,Utility.screenHeight));
        tvIsDebug.setText(RRApplication.isDebug + "");
        initRbInterFaces();
    }

    private void initRbInterFaces(){
        if(!EditSharedPreferences.getInterFaceIsTest()){//当前是线上环境
            rbOnLine.setChecked(true);
        }else{
            rbTest.setChecked(true);
        }
    }

    public void setMyAppTitle() {
        MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, false,false, false);
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Returns "" when pm is unset or the package lookup fails, instead of throwing.
     */
    public String getVersionCode(){
        String s = "";
        try {
            if(pm != null){
                pi = pm.getPackageInfo(getPackageName(), 0);
                s = pi.versionCode + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return s;
    }

    public String getVrsionName(){
        String s = "";
        try {
            if(pm != null){
                pi = pm.getPackageInfo(getPackageName(), 0);
                s = pi.versionName + "";
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return s;
    }


    /**
     * 获取android设备ID(包含设备码和Mac地址)
     */
    public String getDeviceInfo() {
        // Any exception along the way, including a failed system service or connection lookup,
        // makes the method return "".
        try {
            org.json.JSONObject json = new org.json.JSONObject();
            TelephonyManager tm = (TelephonyManager) this
                    .getSystemService(this.TELEPHONY_SERVICE);
            // The device id is chosen in this order: telephony device id, then the Wi-Fi MAC, then
            // Settings.Secure.ANDROID_ID. The "mac" field always holds the raw MAC.
            String device_id = tm.getDeviceId();
            WifiManager wifi = (WifiManager) this
                    .getSystemService(this.WIFI_SERVICE);
            String mac = wifi.getConnectionInfo().getMacAddress();
            json.put("mac", mac);
            if (TextUtils.isEmpty(device_id)) {
                device_id = mac;
            }
            if (TextUtils.isEmpty(device_id)) {
                device_id = android.provider.Settings.Secure.getString(
                        this.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            }
            json.put("device_id", device_id);
            return json.toString();
        } catch (Exception e) {

            e.printStackTrace();
        }
        return "";
    }

    /**
     * 复制设备ID到剪切板
     */
    public void copyDeviceInfo() {
        ClipboardManager cmb = (ClipboardManager) this
                .getSystemService(this.CLIPBOARD_SERVICE);
        // Nothing is copied and a warning is shown when getDeviceInfo returned "".
        String info = getDeviceInfo();
        if (TextUtils.isEmpty(info)) {
            CustomToast.makeTextWarn("获取设备信息失败");
            return;
        }
        cmb.setText(info);
        CustomToast.makeTextSucess("设备信息已被复制到剪贴板");
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId){
            case R.id.rbOnLine://切换到上线环境
                EditSharedPreferences.setInterfaceIsTest(false);
                RRApplication.isTestInterface = false;
                CustomToast.makeTextWarn("切换地址后，请退出并重新登录 哦！");
                break;
            case R.id.rbTest:
                EditSharedPreferences.setInterfaceIsTest(true);
                RRApplication.isTestInterface = true;
                CustomToast.makeTextWarn("切换地址后，请退出并重新登录 哦！");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks that Utility.isFastDoubleClick flags are ignored, so a double tap does not copy
        // twice.
        if(!Utility.isFastDoubleClick()){
            switch (v.getId()){
                case R.id.rl_add:
                    copyDeviceInfo();
                    break;
                default:
                    break;
            }
        }
    }
}
