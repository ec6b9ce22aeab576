/*
 * Shows the service terms: a fixed heading and the text of the serviceterms string resource, under
 * a title bar whose left button goes back. onCreate sets the page title for the base class,
 * inflates the layout, finds both text views and only then fills them.
 */
package com.lansario.job.app;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.widget.MyAppTitle;

public class ServiceTermsActivity extends BaseActivity{
	private TextView tv_title,tv_content1;

	protected void onCreate(Bundle savedInstanceState) {
		pageTitle="服务条款页";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_service_terms);
		initLayout();
		initListener();
		initData();
		setMyAppTitle();
	}

	private void initLayout() {
		tv_title=(TextView) findViewById(R.id.tv_title);
		tv_content1=(TextView) findViewById(R.id.tv_content1);
	}

	private void initListener() {

	}
	
	/**
	 * 设置标题栏
	 */
	private void setMyAppTitle() {
		final MyAppTitle mNewApptitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewApptitle.initViewsVisible(true, true, false, false);
		mNewApptitle.setAppTitle(getString(R.string.toptitle_tool_ServiceTermsActivity));
		mNewApptitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
	}

	private void initData() {
		tv_title.setText("示例求职用户协议");
		// Two CRLF line breaks after the terms leave blank space below the last paragraph.
		tv_content1.setText(getString(R.string.serviceterms)+"\r\n\r\n");
	}
}
