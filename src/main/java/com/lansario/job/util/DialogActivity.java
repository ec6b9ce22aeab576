/*
 * Shows a confirmation dialog as an activity, with the message passed as an extra through
 * getIntent. onCreate reads the message, finds the three text views, attaches this activity as the
 * OK click handler and sets the message. By default OK closes the dialog and the cancel text has
 * no handler. setButtonText and setButtonListener act on views found in initLayout, so they work
 * only after onCreate has run.
 */
package com.lansario.job.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lansario.job.R;

public class DialogActivity extends Activity implements View.OnClickListener{
	//APP 内部公用窗口，右边按钮默认关闭窗口。按钮命令可通过 setButtonListener 交给外部处理
	String content = "";				// 对话框内容
	TextView tvCancel;
	TextView tvOK;
	TextView tvContent;

	//intent 传递参数相关
	private static final String  DialogActivity_Content_FLAG= "DialogActivity_Content_FLAG";

	/**
	 * intent 设置 content
	 * @param avtivity
	 * @param content
	 * @return
	 */
	public static Intent getIntent(Activity avtivity,String content){
		Intent intent = new Intent(avtivity,DialogActivity.class);
		intent.putExtra(DialogActivity_Content_FLAG, content);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
        setContentView(R.layout.view_popupwindow_confirm);
        initExtra();
        initLayout();
        initListener();
        initData();
	}


	/**
	 * 初始化Bundle传值
	 */
	private void initExtra(){
		// A missing extra gives null here.
		content = getIntent().getStringExtra(DialogActivity_Content_FLAG);
	}

	/**
	 * layout初始化
	 */
	private void initLayout() {
		tvContent = (TextView)findViewById(R.id. tvContent);
		tvCancel = (TextView)findViewById(R.id.tvCancel);
		tvOK = (TextView)findViewById(R.id. tvOK);
	}

	/**
	 * 数据初始化
	 */
	private void initData() {
		tvContent.setText(content);
	}

	/**
	 * 事件初始化
	 */
	private void initListener() {
		tvOK.setOnClickListener(this);
	}

	/**
	 * 设置按钮文字
	 * @param leftButtonText  左边按钮
	 * @param rightButtonText 右边按钮
	 */
	public void setButtonText(String leftButtonText,String rightButtonText,String Content){
		// Null or empty text hides the button with GONE; otherwise the button is shown with the
		// new text.
		if(TextUtils.isEmpty(leftButtonText))tvCancel.setVisibility(View.GONE); else {tvCancel.setVisibility(View.VISIBLE); tvCancel.setText(leftButtonText);}
		if(TextUtils.isEmpty(rightButtonText))tvOK.setVisibility(View.GONE); else {tvOK.setVisibility(View.VISIBLE); tvOK.setText(rightButtonText);}
		tvContent.setText(Content);
	}

	/**
	 * 设置按钮窗口接口
	 * @param dialogActivityOnClick
	 */
	public void setButtonListener(final DialogActivityOnClick dialogActivityOnClick){
		// With a null callback the handlers stay as they were: OK still closes and cancel does
		// nothing.
		if(dialogActivityOnClick != null){
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogActivityOnClick.OnLeftButtonOnclick();
				}
			});
			// Replaces this activity as the OK handler, so OK no longer closes the dialog by
			// itself and skips the fast-click check.
			tvOK.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogActivityOnClick.OnRightButtonOnclick();
				}
			});
		}
	}

	interface DialogActivityOnClick{
		public void OnLeftButtonOnclick();
		public void OnRightButtonOnclick();
	}

	/**
	 * 按钮点击后关闭
	 * @param v
	 */
	@Override
	public void onClick(View v) {
		// Only tvOK is registered with this listener, so the switch needs just that case.
		if (!Utility.isFastDoubleClick()) {
			switch (v.getId()) {
				case R.id.tvOK:
					finish();
					break;
			}
		}
	}
}
