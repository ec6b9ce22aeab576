/*
 * Shows a job subscription form and posts it to the server as JSON. Popups and text fields fill a
 * shared PositionCustomizationModel, which initModel refreshes from the views just before the
 * POST. A logged-in user submits directly. A logged-out user must first request an SMS code: the
 * parsed response is kept, the typed code is checked against it, and a login then triggers the
 * same submit. Job-type choices live in JobTypeAdapter's static selection state, shared between
 * the grid popup, the restore step and onDestroy. The isLoading flag gates submit and back while a
 * request runs, and isSave turns false after any edit so that back asks before discarding.
 */
package com.lansario.job.app;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.MyInterface.ILogin;
import com.lansario.job.model.dataAdapter.JobTypeAdapter;
import com.lansario.job.model.httpinterface.phoneloginResponseModel;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.model.standard.PositionCustomizationModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.EditSharedPreferences;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityPopupWindown;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * 职位定制
 */
public class PositionCustomization extends BaseActivity implements
		View.OnClickListener {

	/**
	 * Its parent is told not to intercept touches while the requirements field is touched.
	 */
	private LinearLayout llContent;
	private TextView tvPositionType;
	private EditText etPositionName;
	private TextView tvSalary;
	private TextView tvWorkLocation;
	private EditText etDetailLocation;
	private EditText etPhoneNumber;
	private EditText etName;
	private TextView tvGender;
	private EditText etRequire;
	private TextView tvTextCount;
	/**
	 * Suffix shown next to the salary. initData makes it visible when a cached salary exists, and
	 * the salary dialog also receives it.
	 */
	private TextView tvSalaryChar;

	/**
	 * Block holding the code input and the code button; initData hides it for logged-in users.
	 */
	private LinearLayout llLogin;
	private EditText etPassword;
	private TextView tvGetDynamicPassword;
	private TextView tvTimes;

	private TextView tvSubmit;

	/**
	 * Read-only list from a string array resource. Indexes into it are the positions stored in
	 * JobTypeAdapter's static positions list.
	 */
	private List<String> jobTypeList;
	private ArrayList<String> gendarList;

	/** 手机号码 */
	private String userMobil = "";
	/**
	 * True from onStart to onFinish of either request. While true, commitData does nothing and
	 * back cancels the request instead of leaving.
	 */
	private Boolean isLoading = false;
	/**
	 * Starts true. MyTextChangeListener sets it false on any edit, and onBackPressed then shows
	 * the discard dialog instead of leaving.
	 */
	private Boolean isSave = true;
	/** 职位定制Model */
	private PositionCustomizationModel mPositionCustomizationModel = new PositionCustomizationModel();
	/** 获取动态码的接口返回值(用于对比验证码信息) */
	private phoneloginResponseModel resultPhoneloginResponse = new phoneloginResponseModel();

	/** 是否开启倒记时 */
	private boolean isCountdownTimer = false;
	/**
	 * Created anew for each successful code request. The countdown handler cancels it at zero, and
	 * onDestroy cancels it too.
	 */
	private Timer countdownTimer;
	/**
	 * Wall-clock start of the countdown. The handler derives elapsed seconds from it rather than
	 * counting ticks, so late ticks do not skew the display.
	 */
	private Long startTimes = 0L;
	private long elapsedSeconds = 0L;
	private int lastSecond = 0;
	/**
	 * One message code used by the timer's posts, the handler's check and removeMessages in
	 * onDestroy; all three must agree.
	 */
	private int mHandlerWhat_lastTime = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// pageTitle is assigned before super.onCreate, so it is already set while the base class
		// runs its own creation.
		pageTitle = getString(R.string.toptitle_position_customization);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_position_customization);
		saveIsShown();
		initLayout();
		initListener();
		setMyAppTitle();
		initData();
		// Watchers are attached after initData has prefilled fields, so the prefill itself does
		// not clear isSave.
		initTextChangeListener();
	}

	private void saveIsShown() {
		// Bumps a persisted counter of how many times this screen has been opened; a failure is
		// only logged.
		try {
			int count = EditSharedPreferences.getShowSubscribeFlag();
			EditSharedPreferences.setShowSubscribeFlag(1+count);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	private void initLayout() {
		llContent = (LinearLayout) findViewById(R.id.llContent);
		tvPositionType = (TextView) findViewById(R.id.tvPositionType);
		tvPositionType.setFocusable(true);
		// Focus starts on the job-type label rather than on the first EditText.
		tvPositionType.requestFocus();
		etPositionName = (EditText) findViewById(R.id.etPositionName);
		tvSalary = (TextView) findViewById(R.id.tvSalary);
		tvWorkLocation = (TextView) findViewById(R.id.tvWorkLocation);
		etDetailLocation = (EditText) findViewById(R.id.etDetailLocation);
		etPhoneNumber = (EditText) findViewById(R.id.etPhoneNumber);
		etName = (EditText) findViewById(R.id.etName);
		tvGender = (TextView) findViewById(R.id.tvGender);
		tvTextCount = (TextView) findViewById(R.id.tvTextCount);
		etRequire = (EditText) findViewById(R.id.etRequire);
		tvSalaryChar = (TextView) findViewById(R.id.tvSalaryChar);

		llLogin = (LinearLayout) findViewById(R.id.llLogin);
		etPassword = (EditText) findViewById(R.id.etPassword);
		tvGetDynamicPassword = (TextView) findViewById(R.id.tvGetDynamicPassword);
		tvTimes = (TextView) findViewById(R.id.tvTimes);

		tvSubmit = (TextView) findViewById(R.id.tvSubmit);
	}

	private void initListener() {
		findViewById(R.id.llPositionType).setOnClickListener(this);
		// Clicks on these text fields reach onClick, but no case matches them there, so they fall
		// through to default.
		findViewById(R.id.etPositionName).setOnClickListener(this);
		findViewById(R.id.llSalary).setOnClickListener(this);
		findViewById(R.id.llWorkLocation).setOnClickListener(this);
		findViewById(R.id.etDetailLocation).setOnClickListener(this);
		findViewById(R.id.etPhoneNumber).setOnClickListener(this);
		findViewById(R.id.etName).setOnClickListener(this);
		findViewById(R.id.llGender).setOnClickListener(this);
		findViewById(R.id.etRequire).setOnClickListener(this);

		tvGetDynamicPassword.setOnClickListener(this);

		tvSubmit.setOnClickListener(this);

		etRequire.addTextChangedListener(new TextWatcher() {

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
				// Shows the current character length after each edit; for example, typing "abc"
				// shows 3.
				tvTextCount.setText("" + s.toString().length());
			}
		});
		findViewById(R.id.etRequire).setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// While a finger is in this multi-line field, the container above llContent may
				// not steal the gesture, so the field can scroll itself. Returning false lets
				// normal touch handling continue.
				llContent.getParent().requestDisallowInterceptTouchEvent(true);
				return false;
			}

		});
	}

	private void initTextChangeListener() {
		// One watcher instance is shared by nine fields; its only effect is clearing isSave.
		MyTextChangeListener myTextChangeListener = new MyTextChangeListener();
		tvWorkLocation.addTextChangedListener(myTextChangeListener);
		etDetailLocation.addTextChangedListener(myTextChangeListener);
		tvSalary.addTextChangedListener(myTextChangeListener);
		tvPositionType.addTextChangedListener(myTextChangeListener);
		etPositionName.addTextChangedListener(myTextChangeListener);
		etPhoneNumber.addTextChangedListener(myTextChangeListener);
		etName.addTextChangedListener(myTextChangeListener);
		tvGender.addTextChangedListener(myTextChangeListener);
		etRequire.addTextChangedListener(myTextChangeListener);
	}

	private void setMyAppTitle() {
		MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		mNewAppTitle.initViewsVisible(true, true, false, false); // 设置标题组件是否可见
		mNewAppTitle.setAppTitle(getString(R.string.toptitle_position_customization));
		mNewAppTitle
				.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

					@Override
					public void onLeftButtonClick(View v) {
						// Routes the title's back button through onBackPressed, so it gets the
						// same cancel and discard logic as the hardware key.
						onBackPressed();
					}
				});
	}

	private void initData() {
		try {
			jobTypeList = Arrays.asList(getResources().getStringArray(
					R.array.positionCustomJobType));
			gendarList = new ArrayList<>();
			gendarList.add(getString(R.string.userinfo_gender_male));
			gendarList.add(getString(R.string.userinfo_gender_female));
			// The code section is visible only to logged-out users; checkInput branches on the
			// same login flag.
			llLogin.setVisibility(RRApplication.getUserInfo().isLogin
					? View.GONE
					: View.VISIBLE);
			// Prefill happens only when the user is logged in and the cached resume has loaded.
			// Any exception here, such as a missing nested object, is logged and leaves the form
			// partly filled.
			if (RRApplication.getUserInfo().isLogin
					&& MyInfoActivity.userResumeInfo.data.isLoadData) {
				tvWorkLocation.setText(MyInfoActivity.userResumeInfo.data
						.getShowAddress());
				// Province, city and district go straight into the model because the displayed
				// location text cannot be split back into them.
				mPositionCustomizationModel.province = MyInfoActivity.userResumeInfo.data.province;
				mPositionCustomizationModel.city = MyInfoActivity.userResumeInfo.data.city;
				mPositionCustomizationModel.district = MyInfoActivity.userResumeInfo.data.district;
				if (!TextUtils
						.isEmpty(MyInfoActivity.userResumeInfo.data.address)) {
					etDetailLocation
							.setText(MyInfoActivity.userResumeInfo.data.address);
				}
				if (!TextUtils
						.isEmpty(MyInfoActivity.userResumeInfo.data.expectation.salary)) {
					tvSalary.setText(MyInfoActivity.userResumeInfo.data.expectation.salary);
					resetVisibility(tvSalaryChar,View.VISIBLE);
				}
				if (!TextUtils
						.isEmpty(MyInfoActivity.userResumeInfo.data.expectation.jobName)) {
					etPositionName
							.setText(MyInfoActivity.userResumeInfo.data.expectation.jobName);
				}

				if (!TextUtils
						.isEmpty(MyInfoActivity.userResumeInfo.data.expectation.jobType)) {
					tvPositionType.setText(MyInfoActivity.userResumeInfo.data.expectation.jobType);
					// Restores the grid's selected positions from the stored comma-joined type
					// names.
					initJobTypeSelected(MyInfoActivity.userResumeInfo.data.expectation.jobType);
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	private void initJobTypeSelected(String jobType){
		// Nothing is done for an empty type string or an empty name list.
		if (TextUtils.isEmpty(jobType) || jobTypeList == null || jobTypeList.size() == 0){
			return;
		}
		try {
			// Clearing first replaces any earlier selection instead of merging with it. Each name
			// maps to its index in jobTypeList; for example, "A,C" with the list [A,B,C] gives
			// positions [0,2].
			JobTypeAdapter.getPositions().clear();
			String[] split = jobType.split(",");
			for (String type : split){
				JobTypeAdapter.getPositions().add(jobTypeList.indexOf(type));
			}
		}catch (Exception  e){
			e.printStackTrace();
		}
	}

	/**
	 * 用户已经登录，已经手机号验证那么直接提交数据
	 */
	private void commitTailor() {
		try {
			// Copies the current view text into the model right before serialization, so the JSON
			// matches what is on screen.
			initModel();
			String url = Constant.GET_URL_POSITION_CUSTOMIZATION();
			String body = mHttpClient.GetGsonInstance().toJson(
					mPositionCustomizationModel);
			mHttpClient.HttpPost(url, body, new HttpRequestInterFace() {

				@Override
				public void onStart() {
					isLoading = true;
					getStatusTip().showProgress(true);
				}

				@Override
				public void onResponse(String content) {
					// Only a response passing CheckResponseString leads to the analytics event,
					// the cache update and the dialog whose button closes the screen. Any other
					// response shows nothing.
					if (UtilityData.CheckResponseString(content)) {
						sendUMEvent("TailorComit");
						updateUserResume();
						UtilityAlertDialog.showViewOneButton(
								PositionCustomization.this,
								"订阅成功",
								"您的求职意向已经订阅成功！ 会有专人与您联系，为您推荐适合的职位哦！",
								"确认",
								new UtilityAlertDialog.showViewOneButtonListener() {

									@Override
									public void onButtonOnclick() {
										finish();
									}
								});
					}
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					// A network or server error only warns, and the form stays open for another
					// try.
					CustomToast.makeTextWarn("保存数据失败");
				}

				@Override
				public void onFinish() {
					isLoading = false;
					getStatusTip().hideProgress();
				}
			});
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 更新用户的更多信息数据
	 */
	private void updateUserResume() {
		// Copies only non-empty fields into MyInfoActivity's static resume, so a blank field never
		// erases a cached value. For example, an empty job name leaves the old one in place.
		try {
			if (!TextUtils.isEmpty(mPositionCustomizationModel.jobType)) {
				MyInfoActivity.userResumeInfo.data.expectation.jobType = mPositionCustomizationModel.jobType;
			}
			if (!TextUtils.isEmpty(mPositionCustomizationModel.jobName)) {
				MyInfoActivity.userResumeInfo.data.expectation.jobName = mPositionCustomizationModel.jobName;
			}
			if (!TextUtils.isEmpty(mPositionCustomizationModel.salary)) {
				MyInfoActivity.userResumeInfo.data.expectation.salary = mPositionCustomizationModel.salary;
			}
			if (!TextUtils.isEmpty(mPositionCustomizationModel.require)) {
				MyInfoActivity.userResumeInfo.data.expectation.require = mPositionCustomizationModel.require;
			}
			if (!TextUtils.isEmpty(mPositionCustomizationModel.address)) {
				MyInfoActivity.userResumeInfo.data.address = mPositionCustomizationModel.address;
			}
			if (!TextUtils.isEmpty(mPositionCustomizationModel.phone)) {
				MyInfoActivity.userResumeInfo.data.mobile = mPositionCustomizationModel.phone;
			}
			if (!TextUtils.isEmpty(mPositionCustomizationModel.name)) {
				MyInfoActivity.userResumeInfo.data.name = mPositionCustomizationModel.name;
			}
			if (!TextUtils.isEmpty(mPositionCustomizationModel.gender)) {
				MyInfoActivity.userResumeInfo.data.gender = mPositionCustomizationModel.gender;
			}
			if (!TextUtils.isEmpty(mPositionCustomizationModel.province)) {
				MyInfoActivity.userResumeInfo.data.province = mPositionCustomizationModel.province;
			}
			if (!TextUtils.isEmpty(mPositionCustomizationModel.city)) {
				MyInfoActivity.userResumeInfo.data.city = mPositionCustomizationModel.city;
			}
			if (!TextUtils.isEmpty(mPositionCustomizationModel.district)) {
				MyInfoActivity.userResumeInfo.data.district = mPositionCustomizationModel.district;
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 判断用户是否登录 如果用户已经登录那么不需要登录直接提交订阅 如果用户没有登录，需要先进行验证的事情
	 */
	public void commitData() {
		// Returns silently while a request runs. When checkInput fails, it has already shown its
		// own toast.
		if (isLoading || !checkInput()) {
			return;
		}

		Utility.CloseKeyBord(PositionCustomization.this);

		// The login flag decides the path: direct submit, or verify the code, log in, then submit
		// from the login callback.
		if (RRApplication.getUserInfo().isLogin) {
			commitTailor();
		} else {
			// The typed code is compared against the response stored by setPhoneloginResponse. An
			// empty result is treated as a wrong code.
			String userInfoJson = UtilityData.CheckMessageCode(
					etPassword.getText().toString(), resultPhoneloginResponse);
			if (TextUtils.isEmpty(userInfoJson)) {
				CustomToast.makeTextError("验证码错误！");
				return;
			} else {
				try {
					// The trimmed phone number is passed to login. On success the form is
					// submitted; on failure the screen closes without submitting. An exception is
					// reported as a wrong code.
					UtilityBusiness.LoginSucess(this, "LoginType_LoginByTailor",
							userInfoJson, etPhoneNumber.getText()
									.toString().trim(), new ILogin() {

								@Override
								public void loginSuccess() {
									commitTailor();
								}

								@Override
								public void LoginFail() {
									finish();
								}
							});
				} catch (Exception ex) {
					ex.printStackTrace();
					CustomToast.makeTextError("验证码错误！");
					return;
				}
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static job-type positions so the next opening starts empty. Cancelling the
		// timer and removing queued ticks stops the handler from touching views after destroy.
		JobTypeAdapter.getPositions().clear();
		if (countdownTimer != null) {
			countdownTimer.cancel();
		}
		countdownHandler.removeMessages(mHandlerWhat_lastTime);
	}

	public boolean checkInput() {
		// Checks run in order, and the first failure shows its toast and returns false
		// (!returnValue). Location, salary and job type are always required.
		boolean returnValue = true;
		if (TextUtils.isEmpty(tvWorkLocation.getText().toString().trim())) {
			CustomToast.makeTextWarn("请填写期望工作城市!");
			return !returnValue;
		} else if (TextUtils.isEmpty(tvSalary.getText().toString().trim())) {
			CustomToast.makeTextWarn("请输入期望薪资!");
			return !returnValue;
		} else if (TextUtils.isEmpty(tvPositionType.getText().toString()
				.trim())) {
			CustomToast.makeTextWarn("请选择职位类型!");
			return !returnValue;
		} else if(RRApplication.getUserInfo().isLogin){
			// For logged-in users, position name and detail address are optional, but if filled
			// they need at least two trimmed characters: "A" fails, "" passes.
			if (!TextUtils.isEmpty(etPositionName.getText().toString().trim())
					&& etPositionName.getText().toString().trim().length() < 2) {
				CustomToast.makeTextWarn("职位名称请至少输入两个字符!");
				return !returnValue;
			}else if (!TextUtils.isEmpty(etDetailLocation.getText().toString().trim())
					&& etDetailLocation.getText().toString().trim().length() < 2) {
				CustomToast.makeTextWarn("详细地址请至少输入两个字符!");
				return !returnValue;
			}
		}else {
			// Logged-out users need a valid phone, a non-empty code, a name and a gender. The code
			// is only checked for being non-empty here; its value is checked in commitData.
			if (TextUtils.isEmpty(etPhoneNumber.getText().toString().trim())) {
				CustomToast.makeTextWarn("请输入手机号!");
				return !returnValue;
			} else if (!Utility.checkCellPhone(etPhoneNumber.getText()
					.toString().trim())) {
				CustomToast.makeTextWarn("手机号不合法，请重新输入！");
				return !returnValue;
			} else if (TextUtils.isEmpty(etPassword.getText())) {
				CustomToast.makeTextWarn("请输入6位验证码!");
				return !returnValue;
			} else if (TextUtils.isEmpty(etName.getText().toString().trim())) {
				CustomToast.makeTextWarn("请填写真实姓名!");
				return !returnValue;
			} else if (TextUtils.isEmpty(tvGender.getText().toString().trim())) {
				CustomToast.makeTextWarn("请选择性别!");
				return !returnValue;
			}
		}

		return returnValue;
	}

	@Override
	public void onBackPressed() {
		// During a request, back cancels it: the flag is cleared, progress hidden, requests
		// stopped, and the screen stays open.
		if (isLoading) {
			isLoading = false;
			getStatusTip().hideProgress();
			mHttpClient.StopHttpRequest();
		} else {
			if (isSave) {
				super.onBackPressed();
			} else {
				showMySaveDialog();
			}
		}
	}

	public void showMySaveDialog() {

		// The left button closes without saving; the right button only dismisses, leaving the form
		// as it is.
		UtilityAlertDialog.showViewTwoButton(PositionCustomization.this,
				"职位定制未保存", "放弃", "继续",
				new UtilityAlertDialog.showViewTwoButtonListener() {

					@Override
					public void onRightButtonOnclick() {

					}

					@Override
					public void onLeftButtonOnclick() {
						finish();
					}

				});
	}

	@Override
	public void onClick(View v) {
		// Rapid repeated taps are dropped before any case runs.
		if (Utility.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.tvGetDynamicPassword:
				GetDynamicPassword();
				break;
			case R.id.llWorkLocation:
				Utility.CloseKeyBord(this);
				selectWorkLocation();
				break;
			case R.id.llSalary:
				showInputSalaryDialog();
				break;
			case R.id.llPositionType:
				Utility.CloseKeyBord(this);
				showJobTypeWindow(jobTypeList);
				break;
			case R.id.llGender:
				Utility.CloseKeyBord(this);
				// The default index 0 is overridden inside showSelectPop by the gender already
				// shown, if any.
				showSelectPop(gendarList,tvGender,0);
				break;
			case R.id.tvSubmit:
				commitData();
				break;
			default:
				break;
		}
	}

	/**
	 * 输入薪资的对话框
	 */
	private void showInputSalaryDialog() {
		// The dialog receives both the salary view and its suffix view to update.
		UtilityAlertDialog.showInputSalaryDialog(this, tvSalary,tvSalaryChar);
	}

	/**
	 * 切换职位类型的窗口
	 */
	private void showJobTypeWindow(List<String> mList) {
		// No popup is shown for a null or empty list.
		if (mList == null || mList.size() <= 0) {
			return;
		}

		View popContentView = View.inflate(this, R.layout.view_job_type_pop, null);
		final GridView gridView = (GridView) popContentView.findViewById(R.id.gvTypeContent);
		TextView tvCancelType = (TextView) popContentView.findViewById(R.id.tvCancelType);
		TextView tvConfirmType = (TextView) popContentView.findViewById(R.id.tvConfirmType);

		// Selection flags and the selected count come from JobTypeAdapter's static methods, not
		// from this adapter instance.
		final JobTypeAdapter jobTypeAdapter = new JobTypeAdapter(mList);
		gridView.setAdapter(jobTypeAdapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				try {
					JobTypeAdapter.JobTypeViewHolder holder = (JobTypeAdapter.JobTypeViewHolder) view.getTag();
					// With three types already chosen, only a tap on a chosen one is allowed,
					// which unchecks it; any other tap warns. For example, with A, B and C chosen,
					// tapping D warns and tapping B leaves two. Below three, any tap toggles.
					if (JobTypeAdapter.getSelectCount() >= 3) {
						HashMap<Integer, Boolean> isSelected = JobTypeAdapter
								.getIsSelected();
						if (isSelected.get(position)) {
							holder.cbContent.toggle();
							holder.tvContent.setTextColor(holder.cbContent.isChecked() ?
													getResources().getColor(R.color.job_type_text_color_red) :
													getResources().getColor(R.color.job_type_text_color_gray));
							holder.rlView.setBackgroundResource(holder.cbContent.isChecked() ?
													R.drawable.bg_job_type_red :
													R.drawable.bg_job_type_gray);

							// After the toggle, the text color and background switch between red
							// and gray to match. The flag is written back so the count and the
							// confirm step see it.
							JobTypeAdapter.getIsSelected().put(position,holder.cbContent.isChecked());
						} else {
							CustomToast
									.makeTextWarn("找工作不要太三心二意噢！最多只能选取三个职位类型。");
						}
					} else {
						holder.cbContent.toggle();
						holder.tvContent.setTextColor(holder.cbContent.isChecked() ?
												getResources().getColor(R.color.job_type_text_color_red) :
												getResources().getColor(R.color.job_type_text_color_gray));
						holder.rlView.setBackgroundResource(holder.cbContent.isChecked() ?
												R.drawable.bg_job_type_red :
												R.drawable.bg_job_type_gray);
						JobTypeAdapter.getIsSelected().put(position,holder.cbContent.isChecked());
					}
				}catch(Throwable e){
					e.printStackTrace();
				}
			}
		});

		final PopupWindow mPopupWindow = new PopupWindow(popContentView,
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
				true);
		mPopupWindow.setFocusable(true);
		mPopupWindow.setOutsideTouchable(true);
		// A background drawable is set, which PopupWindow needs so that outside touches and back
		// dismiss it on older platform versions.
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
		mPopupWindow.setAnimationStyle(R.style.JobTypeWindowStyle);
		View rootView = getWindow().getDecorView();
		mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		mPopupWindow.update();

		mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.alpha = 1f;
				getWindow().setAttributes(lp);
			}
		});
		// Dims the activity to half opacity while the popup is shown; the dismiss listener
		// restores full opacity however the popup closes.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.alpha = 0.5f;// 0.0-1.0
		getWindow().setAttributes(lp);

		//取消选项
		tvCancelType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Cancel leaves the label unchanged, but toggles already written to the static
				// flags remain.
				mPopupWindow.dismiss();
			}
		});
		//确认选项
		tvConfirmType.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				try {
					HashMap<Integer, Boolean> isSelected = JobTypeAdapter.getIsSelected();
					StringBuilder builder = new StringBuilder();
					// Rebuilds the positions from the flags and joins the chosen names with
					// commas, dropping the last comma. For example, keys 0 and 2 give "A,C". The
					// order follows HashMap iteration.
					JobTypeAdapter.getPositions().clear();
					for (Map.Entry<Integer, Boolean> entry : isSelected
							.entrySet()) {
						if (entry.getValue()) {
							String item = jobTypeAdapter.getItem(entry.getKey());
							builder.append(item + ",");
							JobTypeAdapter.getPositions().add(entry.getKey());
						}
					}

					if (TextUtils.isEmpty(builder.toString())) {
						tvPositionType.setText("");
					} else {
						tvPositionType.setText(builder.toString().substring(0,builder.length() - 1));
					}
					// The model's type is taken from the label, so it is empty when nothing is
					// chosen. The popup closes even if an exception occurs.
					mPositionCustomizationModel.jobType = tvPositionType.getText().toString();
					mPopupWindow.dismiss();
				} catch (Exception e) {
					mPopupWindow.dismiss();
				}
			}
		});
	}
	private void showJobType(){

	}

	/**
	 * 滚轮选择弹窗，选中的内容写入 mTextView
	 * 
	 * @param defaultSelect 默认选中的位置
	 */
	private void showSelectPop(final List<String> mList,
			final TextView mTextView, final int defaultSelect) {
		// A full-screen popup holding a wheel. The adapter and button listeners are installed only
		// for a non-empty list.
		try {
			View popContentView = View.inflate(PositionCustomization.this,
					R.layout.view_pop_position_customization_select, null);
			final WheelView mWheelView = (WheelView) popContentView
					.findViewById(R.id.selectorContent);
			TextView tvOk = (TextView) popContentView.findViewById(R.id.tvOk);
			View viewClose = popContentView.findViewById(R.id.viewCloseSld);

			final PopupWindow mPopupWindow = new PopupWindow(popContentView,
					LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, true);
			mPopupWindow.setFocusable(true);
			mPopupWindow.setOutsideTouchable(true);
			mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
			mPopupWindow.setAnimationStyle(R.style.PopupSelectorAnimation);
			View rootView = getWindow().getDecorView();
			mPopupWindow.showAtLocation(rootView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
			mPopupWindow.update();

			if (mList != null && mList.size() > 0) {
				// 设置列表
				mWheelViewAdapter mWheelViewAdapter = new mWheelViewAdapter(
						PositionCustomization.this, mList);
				mWheelView.setViewAdapter(mWheelViewAdapter);
				// An out-of-range default falls back to 0.
				if (defaultSelect < mList.size() && defaultSelect >= 0) {
					mWheelView.setCurrentItem(defaultSelect);
				} else {
					mWheelView.setCurrentItem(0);
				}

				// The current text overrides the default: empty means item 0, otherwise the item's
				// index in the list. For example, a gender label showing the second option selects
				// index 1.
				String text = mTextView.getText().toString().trim();
				if (TextUtils.isEmpty(text)) {
					mWheelView.setCurrentItem(0);
				} else {
					mWheelView.setCurrentItem(mList.indexOf(text));
				}
				tvOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Writing the chosen item into the target view fires its watcher, so a
						// gender choice also clears isSave.
						mTextView.setText(mList.get(mWheelView
								.getCurrentItem()));
						if (mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
					}
				});

				// The close area dismisses without changing the target view.
				viewClose.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mPopupWindow.isShowing()) {
							mPopupWindow.dismiss();
						}
					}
				});
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 显示工作地点的对话框
	 */
	private void selectWorkLocation() {
		// The current label text is passed so the picker can open at the shown location.
		String location = tvWorkLocation.getText().toString().trim();
		UtilityPopupWindown.openSelectWorkLocation(
				PositionCustomization.this, R.layout.activity_position_customization,
				location, "工作地点",
				new UtilityPopupWindown.selectWorkLocationListener() {

					@Override
					public void clickOkListener(String province, String city,
												String district) {
						// A temporary MyResumeModel is used only to format the display text via
						// getShowAddress; the model keeps the three parts.
						MyResumeModel myResumeModel = new MyResumeModel();
						myResumeModel.province = province;
						myResumeModel.city = city;
						myResumeModel.district = district;
						mPositionCustomizationModel.province = province;
						mPositionCustomizationModel.city = city;
						mPositionCustomizationModel.district = district;
						tvWorkLocation.setText(myResumeModel.getShowAddress());
					}
				});
	}

	/**
	 * 初始化model的内容
	 */
	private void initModel() {
		// Recreates the model if it is null. Province, city and district are not touched here; the
		// location picker or initData sets them.
		if (mPositionCustomizationModel == null) {
			mPositionCustomizationModel = new PositionCustomizationModel();
		}
		try {
			mPositionCustomizationModel.jobType = tvPositionType.getText()
					.toString().trim();
			mPositionCustomizationModel.jobName = etPositionName.getText()
					.toString().trim();
			mPositionCustomizationModel.salary = tvSalary.getText().toString()
					.trim();
			mPositionCustomizationModel.address = etDetailLocation.getText()
					.toString().trim();
			mPositionCustomizationModel.phone = etPhoneNumber.getText()
					.toString().trim();
			mPositionCustomizationModel.name = etName.getText().toString()
					.trim();
			// A gender label equal (ignoring case) to the male string gives "MALE", an empty label
			// gives "", and any other text gives "FEMALE".
			mPositionCustomizationModel.gender = tvGender.getText().toString()
					.trim()
					.equalsIgnoreCase(getString(R.string.userinfo_gender_male)) ? "MALE"
					: TextUtils.isEmpty(tvGender.getText()) ? "" : "FEMALE";
			mPositionCustomizationModel.require = etRequire.getText()
					.toString().trim();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * 获取动态码
	 */
	private void GetDynamicPassword() {
		// The trimmed phone is kept in userMobil and must be non-empty and pass checkCellPhone
		// before any request is made.
		userMobil = etPhoneNumber.getText().toString().trim();
		if (TextUtils.isEmpty(userMobil)) {
			CustomToast.makeTextWarn("请输入手机号！");
			etPhoneNumber.setFocusable(true);
		} else if (!Utility.checkCellPhone(userMobil)) {
			CustomToast.makeTextError("手机号不合法，请重新输入！");
		} else {
			// The URL is built from the phone number and a signature derived from it.
			String mSignature = Utility.getSignature(userMobil);
			String url = String.format(Constant.GET_URL_SEND_CODEMESSAGE(),
					userMobil, mSignature);
			mHttpClient.HttpGet(url, false, new HttpRequestInterFace() {

				@Override
				public void onStart() {
					// This request shares isLoading with the submit, so back during it also
					// cancels the request.
					isLoading = true;
					getStatusTip().showProgress(true);
				}

				@Override
				public void onResponse(String content) {
					if (UtilityData.CheckResponseString(content)) {
						try {
							// Only a response passing CheckResponseString is parsed; a parse
							// exception shows a load-error toast.
							setPhoneloginResponse(content);
						} catch (Exception e) {
							CustomToast
									.makeTextError(R.string.info_loaddata_error);
						}
					}
				}

				@Override
				public void onFinish() {
					isLoading = false;
					getStatusTip().hideProgress();
				}

				@Override
				public void onErrorResponse(VolleyError volleyError) {
					CustomToast
							.makeTextError(R.string.info_sendMessageCode_error);
				}
			});
		}
	}

	/**
	 * 解析动态码接口的返回对象
	 * 
	 * @param content
	 */
	private void setPhoneloginResponse(String content) {
		try {
			// If parsing throws, the earlier response object is kept and nothing else changes.
			resultPhoneloginResponse = mHttpClient
					.GetGsonInstance().fromJson(content,
							phoneloginResponseModel.class);
		} catch (Exception e) {
			CustomToast.makeTextError(R.string.info_json_error);
			return;
		}

		if (resultPhoneloginResponse == null) {
			CustomToast.makeTextError(R.string.info_json_error);
		} else {
			// The phone field is locked so the number cannot change while the sent code is
			// pending. It is re-enabled when the countdown ends.
			etPhoneNumber.setEnabled(false);
			CustomToast.makeTextSucess(resultPhoneloginResponse.result.msg);
			etPassword.setFocusable(true);
			etPassword.requestFocus();
			// Existing code text is selected so the new code replaces it when typed.
			if (!TextUtils.isEmpty(etPassword.getText().toString())) {
				etPassword.selectAll();
			}
			InputMethodManager imm = (InputMethodManager) etPassword
					.getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			// The code button is swapped for the countdown label until the handler swaps them
			// back.
			resetVisibility(tvGetDynamicPassword, View.GONE);
			resetVisibility(tvTimes, View.VISIBLE);
			this.isCountdownTimer = true;
			startCountdownTimes();
		}
	}

	/**
	 * 开始倒计时
	 */
	private void startCountdownTimes() {
		try {
			this.startTimes = System.currentTimeMillis();
			countdownTimer = new Timer();
			// Ticks first after 450 ms and then every 450 ms. Each tick hops to the UI thread and
			// posts a handler message, so each whole-second change appears within 450 ms.
			countdownTimer.schedule(new TimerTask() {

				@Override
				public void run() {
					runOnUiThread(new Runnable() {

						@Override
						public void run() {
							countdownHandler
									.sendEmptyMessage(mHandlerWhat_lastTime);
						}
					});
				}
			}, 450, 450);
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	// 60秒倒计时，结束后恢复获取验证码按钮
	private Handler countdownHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == mHandlerWhat_lastTime) {
				// Whole seconds elapsed since startTimes; the label shows 59 minus that. For
				// example, 12.3 s elapsed gives 12, and the label shows "47s".
				elapsedSeconds = (System.currentTimeMillis() - startTimes)
						/ 1000L;
				lastSecond = 59
						- Integer.parseInt(elapsedSeconds + "");
				// At 59 elapsed seconds the remainder reaches 0. The timer is cancelled, the label
				// is hidden with its text reset, the button returns with retry text, and the phone
				// field is re-enabled.
				if (lastSecond >= 1) {
					tvTimes.setText(lastSecond + "s");
				} else {
					countdownTimer.cancel();
					tvTimes.setText("60s");
					resetVisibility(tvTimes, View.GONE);
					tvGetDynamicPassword.setText("重新获取");
					resetVisibility(tvGetDynamicPassword, View.VISIBLE);
					etPhoneNumber.setEnabled(true);
					isCountdownTimer = false;
				}
			}
		}
	};

	/**
	 * Only the base handling runs; this screen reads no result.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

	}

	/**
	 * Watcher whose only effect is marking the form as edited after any change.
	 */
	class MyTextChangeListener implements TextWatcher {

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
			isSave = false;
		}

	}

	/**
	 * Feeds a list of strings to the WheelView using the wheelview_adapter layout and its text
	 * view id. The item count and each item's text come straight from the list.
	 */
	class mWheelViewAdapter extends AbstractWheelTextAdapter {

		List<String> list;

		protected mWheelViewAdapter(Context context, List<String> list) {
			super(context, R.layout.wheelview_adapter, NO_RESOURCE);
			setItemTextResource(R.id.mwheel_text);
			this.list = list;
		}

		@Override
		public int getItemsCount() {
			return list.size();
		}

		@Override
		protected CharSequence getItemText(int index) {
			return list.get(index);
		}

		@Override
		public View getItem(int index, View cachedView, ViewGroup parent) {
			// Defers entirely to the base class, which fills the text view from getItemText.
			return super.getItem(index, cachedView, parent);
		}
	}

}
