/*
 * Shows a static page on why completing a resume helps, with one button that opens
 * MyResumeActivity and finishes this page, so going back from the resume skips it.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.util.Utility;
import com.lansario.job.widget.MyAppTitle;

/**
 * 完善简历的好处
 */
public class CompleteHelpActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pageTitle = "完善简历的好处";
		// The layout is set after super.onCreate here, and before the title bar and listener look
		// up their views.
		this.setContentView(R.layout.activity_complete_help);
		setMyAppTitle();
		initLayout();
		initListener();
	}
	private void initListener(){
		// The only view with this listener, so onClick does not check which view was clicked.
		findViewById(R.id.btToCompleteResume).setOnClickListener(this);
	}
	private void initLayout(){
		
	}
	private void setMyAppTitle(){
		MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.widget_navigation);
		myNewAppTitle.initViewsVisible(true, true, false, false);
		myNewAppTitle.setAppTitle("完善简历的好处");
		myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			@Override
			public void onLeftButtonClick(View view) {
				onBackPressed();
			}
		});
	}
	@Override
	public void onClick(View v) {
		if(Utility.isFastDoubleClick()){
			return ;
		}
		Intent intent = new Intent(CompleteHelpActivity.this, MyResumeActivity.class);
		startActivity(intent);
		// Closes this page so it is removed from the back stack once the resume page is open.
		finish();
	}
}
