/*
 * Shows the static help layout and sets up the title bar, whose title comes from a string resource
 * and whose left button runs the normal back action.
 */
package com.lansario.job.app;

import android.os.Bundle;
import android.view.View;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.widget.MyAppTitle;

/**
 * Description:
  * 帮助
 *
 */
public class HelpActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate so the value is already in place while the base class's
		// onCreate runs.
		pageTitle = "帮助页";
		
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_help);
	
		initLayuot();
		initListener();
		setMyAppTitle();
	}

	private void initLayuot(){
		
	}
	
	private void initListener(){
		
	}
	
	private void setMyAppTitle(){
		MyAppTitle mNewAppTitle = (MyAppTitle)findViewById(R.id.myNewAppTitle);
	    mNewAppTitle.initViewsVisible(true, true, false, false);
	    mNewAppTitle.setAppTitle(getString(R.string.toptitle_help));
	    mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
				@Override
				public void onLeftButtonClick(View v) {
					HelpActivity.this.onBackPressed();
				}}
			);
	}
	

}
