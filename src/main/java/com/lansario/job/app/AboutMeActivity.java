/*
 * Shows the about page: fixed intro text, the app version trimmed to three parts, and a site
 * address, under a title bar whose left button goes back. Taps on the logo feed a timed counter
 * that opens AboutMeHideActivity after a quick run of taps.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.widget.MyAppTitle;

/**
 * @Description 关于我们页面
 */
public class AboutMeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * time holds the moment of the last counted tap, with 0 meaning no tap yet; clickCounts counts
     * quick taps after the first.
     */
    private TextView tv_conpanyUrl,tv_versionName,tv_first;
    private long time=0;
    private int clickCounts = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.pageTitle ="关于我们页";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_me);
        initLayout();
        initListener();
        initData();
        setMyAppTitle();
    }

    private void initLayout(){
        tv_first = (TextView) findViewById(R.id.tv_first);
        tv_versionName = (TextView) findViewById(R.id.tv_versionName);
        tv_conpanyUrl = (TextView) findViewById(R.id.tv_companyUrl);
    }

    private void initData(){
        String first = "    示例平台是一个为年轻人而生的免费求职平台。企业将在24小时内反馈求职消息，让你不再因为等待而心慌慌；示例平台每天都有现场招聘会，一次就面试多家企业，当天就能知道结果。来示例平台，找工作就是快！";
        tv_first.setText(first);
        tv_versionName.setTextSize(14);
        tv_versionName.setTextColor(Color.parseColor("#666666"));
        tv_versionName.setText("版本号：" + getVersionName());
        // Drops the final character of the literal, its trailing slash, before display.
        tv_conpanyUrl.setText("http://www.jobsite.example/".substring(0,"http://www.jobsite.example/".length()-1));
    }

    public void initListener(){
        findViewById(R.id.iv_logo).setOnClickListener(this);
    }

    private void setMyAppTitle() {
        MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, true,false, false);
        mNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_AboutMeActivity));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 获取当前程序的版本名
     */
    public String getVersionName()
    {
        PackageManager pm = getPackageManager();
        PackageInfo pi = null;
        try
        {
            pi = pm.getPackageInfo(getPackageName(), 0);
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // The "" prefix turns a null versionName into the text "null" rather than a null string.
        String versionName = "" + pi.versionName;
        String[] ver = null;
        try
        {
            ver = versionName.split("\\.");
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
        if (ver.length >= 3)
        {
            versionName = ver[0] + "." + ver[1] + "." + ver[2];
        }
        return versionName;
    }

    /**
     * It takes five taps in all: the first only starts the clock. Taps two and three must each
     * fall within 500 ms of that first tap, because time is not reset when the count reaches 1.
     * Taps four and five must each come within 500 ms of the one before. A slow tap at any point
     * restarts the clock with the count at 0.
     */
    private void countHiddenPageTaps(){
        if(time == 0){
            time = System.currentTimeMillis();
            clickCounts = 0;
        }else {
            if(System.currentTimeMillis() - time < 500){
                clickCounts ++;
                if(clickCounts == 2){//连点2下
                    time = System.currentTimeMillis();
                }else if(clickCounts == 3){//连点3下
                    time = System.currentTimeMillis();
                }else if(clickCounts == 4){//连点4下 --进入隐藏页面
                    Intent intent = new Intent(this,AboutMeHideActivity.class);
                    startActivity(intent);
                    time = System.currentTimeMillis();
                    clickCounts = 0;
                }

            }else{
                time = System.currentTimeMillis();
                clickCounts = 0;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_logo:
                countHiddenPageTaps();
                break;
            default:
                break;
        }
    }
}
