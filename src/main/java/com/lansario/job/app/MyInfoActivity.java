package com.lansario.job.app;

import android.os.Bundle;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.model.httpinterface.MyResumeResponseModel;

/**
 * 我的
 */
public class MyInfoActivity extends BaseActivity {

	/** 当前用户的简历，各页面共用 */
	public static MyResumeResponseModel userResumeInfo = new MyResumeResponseModel();
	/** 为 true 时回到本页要重新加载 */
	public static boolean isRefresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
