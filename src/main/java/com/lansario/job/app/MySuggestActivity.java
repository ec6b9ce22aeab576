/*
 * Lets the user type feedback, send it to the server and close the page once the server accepts
 * it. A text watcher keeps a live character count and marks the text as unsubmitted. The title
 * bar's right button checks the text and calls upMySuggest, whose HTTP callbacks switch isLoading
 * on and off and set isSave back to true when the response is accepted. onBackPressed reads both
 * flags: it cancels a running request first, asks for confirmation if the text changed since the
 * last accepted submit, and otherwise leaves.
 */
package com.lansario.job.app;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.RecordMethod;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;

// 页面名称：写意见反馈
public class MySuggestActivity extends BaseActivity {

	// 初始化界面控件
	private EditText et_suggest;
	private TextView tv_text_change;

	// 当前输入内容是否已提交 默认为 已提交
	private Boolean isSave = true;

	// 是否正在加载
	private Boolean isLoading = false;

	// 页面启动方法
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// pageTitle is assigned before super.onCreate, so the value is already set when the base
		// class's onCreate runs.
		pageTitle = "意见反馈页";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_suggest);

		// Views must be looked up before the listeners and title bar are wired to them.
		initLayout();
		initListener();
		setMyAppTitle();
	}

	// 初始化控件
	private void initLayout() {
		this.et_suggest = (EditText) findViewById(R.id.et_suggest);
		this.tv_text_change = (TextView) findViewById(R.id.tv_text_change);
	}

	// 设置界面监听
	private void initListener() {
		this.et_suggest.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// The count uses the trimmed text, so leading or trailing spaces are not counted.
				// The warning fires only when that count is exactly 300, so an edit that jumps
				// from below 300 to above it in one change shows no toast.
				String tmp = et_suggest.getText().toString().trim();
				if (tmp.length() == 300) {
					CustomToast.makeTextWarn("亲爱的，最多只能输入300个汉字");
				}
				tv_text_change.setText(tmp.length() + "");
				// Any edit, including deleting everything, marks the content as unsubmitted. Back
				// will then ask for confirmation until a submit succeeds.
				isSave = false;
			}
		});

		et_suggest.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The field is handed to RecordMethod while it has focus, and RecordMethod is
				// stopped as soon as focus leaves.
				if (hasFocus) {
					RecordMethod.openRecord(MySuggestActivity.this,
							(EditText) v, true);
				} else {
					RecordMethod.stopRecord(MySuggestActivity.this);
				}
			}
		});
	}

	/**
	 * 设置AppTitle校标题
	 */
	private void setMyAppTitle() {
		MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, true, false, true);
		mNewAppTitle
				.setAppTitle(getString(R.string.toptitle_tool_MySuggestActivity));
		// The right-hand title button serves as the submit button.
		mNewAppTitle.setRightTitle("提交");

		mNewAppTitle
				.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
					@Override
					public void onLeftButtonClick(View v) {
						onBackPressed();
					}
				});

		mNewAppTitle
				.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
					@Override
					public void OnRightButtonClick(View v) {
						// 设置保存按钮防止双击监听
						if (!Utility.isFastDoubleClick()) {
							String suggest = et_suggest.getText().toString()
									.trim();
							// The check uses the trimmed text, so input made only of spaces is
							// rejected as empty.
							if (suggest.length() < 1) {
								CustomToast.makeTextWarn("不能少于 1 个字哦，我们会为你变好的");
							} else {
								// 上传意见数据
								upMySuggest();
							}
						}
					}
				});
	}

	/**
	 * 说明：显示是否继续提示的窗体
	 */
	public void showSaveDialog() {
		Utility.CloseKeyBord(MySuggestActivity.this);
		// Only the left button (放弃) closes the page; the right button (继续) runs no code here.
		UtilityAlertDialog.showViewTwoButton(this,
				"您的意见还未提交，确定要放弃吗？", "放弃", "继续", new UtilityAlertDialog.showViewTwoButtonListener() {

					@Override
					public void onRightButtonOnclick() {
					}

					@Override
					public void onLeftButtonOnclick() {
						// 退出界面
						MySuggestActivity.this.finish();
					}
				});
	}

	/**
	 * 提交意见反馈内容
	 */
	public void upMySuggest() {

		// isLoading is set in onStart and cleared in onFinish, so a second submit while a request
		// is running does nothing.
		if (!isLoading) {
			// The raw field text is URL-encoded into the feedback URL template; the trimming
			// applies only to the check in the button handler.
			String url = String.format(Constant.GET_URL_GET_FeedBack(),
					Utility.urlEncode((et_suggest.getText().toString())));
			mHttpClient.HttpGet(url, new HttpRequestInterFace() {
				@Override
				public void onStart() {
					isLoading = true;
					getStatusTip().showProgress(true);
				}

				@Override
				public void onResponse(String content) {
					// 检查返回结果，处理正确的返回数据
					if (UtilityData.CheckResponseString(content)) {
						// Marking the text as submitted before finishing keeps onBackPressed from
						// raising the discard dialog.
						isSave = true;
						CustomToast.makeTextSucess("感谢您的宝贵意见，我们会越来越好哒");
						// 退出界面
						MySuggestActivity.this.finish();
					}
				}

				@Override
				public void onFinish() {
					isLoading = false;
					getStatusTip().hideProgress();
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					CustomToast.makeTextError(R.string.info_loaddata_error);
				}
			});
		}
	}

	// 返回键监听
	@Override
	public void onBackPressed() {
		// While a request runs, back cancels it and hides the progress instead of leaving. A later
		// press then falls through to the unsaved-text check.
		if (isLoading) {
			isLoading = false;
			// 隐藏加载提示框
			getStatusTip().hideProgress();
			mHttpClient.StopHttpRequest();
		} else if (!isSave) {
			showSaveDialog();
		} else {
			super.onBackPressed();
		}
	}
}
