/*
 * Shows a screen with three resume-import rows under a title bar whose left button goes back. A
 * row tap that isFastDoubleClick does not flag only shows a warning toast; no import takes place.
 */
package com.lansario.job.app;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.widget.MyAppTitle;

/**
 * 导入简历
 */
public class ImportResumeActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout rl51Job;
    private RelativeLayout rl58Job;
    private RelativeLayout rlZhiLianJob;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.pageTitle = "导入简历";
        setContentView(R.layout.activity_import_resume);
        setMyAppTitle();
        initLayout();
        initListener();
    }

    /**
     * Shows the title bar's first two views, hides the other two, and sends the left button
     * through onBackPressed.
     */
    private void setMyAppTitle() {
        MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.widget_navigation);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle("导入简历");
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    private void initLayout() {
        rl51Job = (RelativeLayout) findViewById(R.id.rl51Job);
        rl58Job = (RelativeLayout) findViewById(R.id.rl58Job);
        rlZhiLianJob = (RelativeLayout) findViewById(R.id.rlZhiLianJob);
    }

    /**
     * Must run after initLayout, because it uses the three fields that initLayout looks up.
     */
    private void initListener() {
        rl51Job.setOnClickListener(this);
        rl58Job.setOnClickListener(this);
        rlZhiLianJob.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        // The clicked view is not inspected, so all three rows give the same warning, and taps
        // flagged by isFastDoubleClick are dropped.
        if (!Utility.isFastDoubleClick()) {
            CustomToast.makeTextWarn("暂未开放该平台导入功能");
        }
    }
}
