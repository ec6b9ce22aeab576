/*
 * Lets a job seeker fill in or edit the basic resume fields (name, gender, birth date, expected
 * work location, education and years of work) and save them to the server. The page reads and
 * writes the shared resume object held in MyInfoActivity.userResumeInfo.data. If that object is
 * not loaded yet, the page loads it first and fills the form when the load succeeds. Choices are
 * made in a full-screen popup of wheel pickers, and the field flag records which field the popup
 * is editing. A save is allowed only after checkComplete passes. On success the page posts
 * EventBus events so other screens refresh, then closes.
 */
package com.lansario.job.app;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.MyInterface.ILoadResumeInfo;
import com.lansario.job.model.eventbus.ResumeTaskEvent;
import com.lansario.job.model.eventbus.onBasicUserInfoChangeEvent;
import com.lansario.job.model.eventbus.onGetUserResumeInfoEvent;
import com.lansario.job.model.eventbus.onResumeIsOk;
import com.lansario.job.model.httpinterface.saveUserInfoResponseModel;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.DataTransform;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityPopupWindown;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 *
 * @类名: PerfectInfoActivity
 * @描述: 完成简历页面
 * 
 */
public class PerfectInfoActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Intent extra key for the entry point; the value is compared against the SourceBy_* constants
	 * below.
	 */
	public static final String EXTRA_int_SourceBy = "EXTRA_int_SourceBy";
	public static final int SourceBy_RequestJob = 2;             // 从申请职位第一步进入简历
	public static final int SourceBy_RequestJob_MyIdentification = 3;// 申请职位验证时进入完善简历
	public static final int SourceBy_MyResume = 4;               // 从tab简历进入完善简历
	/**
	 * Static, so the value is shared by every instance of this page and keeps the last one read by
	 * initExtra. Reads in setMyAppTitle and initUserInfo decide the title buttons and which tip
	 * and request-job blocks are shown.
	 */
	private static int sourceBy = 0;

	private TextView tvGender, tv_bornday, tv_education, tv_workage,
			tv_location, tv_number;

	private EditText et_name;
	private View closeView;
	private PopupWindow pop;

	private LinearLayout ll_choice, ll_paizhao, bornDate;
	private WheelView selector_content, wheelView_year, wheelView_month,
			wheelView_day;
	private ScrollView slContent;
	/**
	 * Job id passed in by the caller. It is forwarded in the MyResumeModel and onResumeIsOk events
	 * after a successful save.
	 */
	private String officeID = "";
	/**
	 * When true, a successful save also posts onResumeIsOk so the listener can carry on with the
	 * job request.
	 */
	private boolean isAutoRequestJob = false;
	private Button btnRequestJob;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate, which suggests BaseActivity reads pageTitle while it creates
		// the page.
		pageTitle = "完善简历页";
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_perfectinfo);
		// The init calls must keep this order: extras feed sourceBy, views must be bound before
		// listeners attach, and initData may fill those views at once.
		initExtra();
		initLayout();
		initListener();
		initEventBus();
		initData();
		// Reports the page view with source "require" when the resume had to be loaded, and "wode"
		// when it was already loaded.
		sendUMEvent("ResumeEditPage", "source", !MyInfoActivity.userResumeInfo.data.isLoadData ? "require" : "wode");

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	private void initExtra() {
		try {
			// Falls back to SourceBy_MyResume when the extra is absent. Any exception here leaves
			// the earlier values in place.
			sourceBy = UtilitySecurity.getExtrasInt(getIntent(), EXTRA_int_SourceBy, SourceBy_MyResume);
			officeID = UtilitySecurity.getExtrasString(getIntent(), "EXTRA_String_officeID");
			isAutoRequestJob = UtilitySecurity.getExtrasBoolean(getIntent(), "EXTRA_IsAutoRequestJob_flag");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initData() {                           //初始化总体用户信息
		// When the shared resume is already loaded, the form is filled at once. Otherwise it is
		// fetched first, and the form and title are set up only in the success callback.
		if (MyInfoActivity.userResumeInfo.data.isLoadData) {
			initUserInfo();
			setMyAppTitle();
		} else {
			UtilityBusiness.loadResumeInfo(false, this, new ILoadResumeInfo() {
				public void LoadSuccess() {
					setDataStyle(PublicEnum.LoadType.LoadSucess);
					try {
						initUserInfo();
						setMyAppTitle();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}

				// A failed load leaves the page as it is; no retry is started here.
				public void LoadFail() {
				}
			});
		}
	}

	private void initLayout() {
		tvGender = (TextView) findViewById(R.id.tvGender);
		tv_bornday = (TextView) findViewById(R.id.tv_born_day);
		tv_education = (TextView) findViewById(R.id.tv_education);
		tv_workage = (TextView) findViewById(R.id.tv_work_age);
		tv_location = (TextView) findViewById(R.id.tv_location);
		et_name = (EditText) findViewById(R.id.et_name);
		tv_number = (TextView) findViewById(R.id.tv_number);
		slContent = (ScrollView) findViewById(R.id.slContent);
		btnRequestJob = (Button) findViewById(R.id.btnRequestJob);
	}

	private void initListener() {
		findViewById(R.id.rl_sex).setOnClickListener(this);
		findViewById(R.id.rl_born_date).setOnClickListener(this);
		findViewById(R.id.rl_education).setOnClickListener(this);
		findViewById(R.id.rl_work_age).setOnClickListener(this);
		findViewById(R.id.ll_content).setOnClickListener(this);
		findViewById(R.id.btnSave).setOnClickListener(this);
		findViewById(R.id.rl_Location).setOnClickListener(this);
		findViewById(R.id.btnRequestJob).setOnClickListener(this);
		findViewById(R.id.llInternetError).setOnClickListener(this);
		findViewById(R.id.rlName).setOnClickListener(this);
		// Only warns when the name passes 6 characters and does not cut the text; checkComplete
		// enforces the same limit when saving.
		et_name.addTextChangedListener(new TextWatcher() {//姓名不超过6个字符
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
				if (s.toString().length() > 6) {
					CustomToast.makeTextWarn("输入的姓名不能超过6个字符");

				}
			}
		});
	}

	/**
	 * 动态设置titilebar
	 */
	private MyAppTitle myNewAppTitle = null;
	/**
	 * Save-type codes passed to saveUserInfo by the top-right button, the bottom save button and
	 * the save-and-request button.
	 */
	private final int SAVETYPE_TOPRIGHTSAVE = 0;
	private final int SAVETYPE_BOTTOMSAVE = 1;
	private final int SAVETYPE_SAVEANDRequest = 3;//保存并投递简历

	/**
	 * Called only after the resume data is ready, from initData or loadResumeData. The fourth
	 * visibility flag is true only when the page was opened from the request-job check.
	 */
	private void setMyAppTitle() {
		myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
		if (sourceBy == SourceBy_RequestJob) {
			myNewAppTitle.initViewsVisible(true, true, false, false);
		} else if (sourceBy == SourceBy_RequestJob_MyIdentification) {
			myNewAppTitle.initViewsVisible(true, true, false, true);
		} else {
			myNewAppTitle.initViewsVisible(true, true, false, false);
		}
		myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_PerfectInfoActivity));
		myNewAppTitle.setRightTitle("保存");
		myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
			public void onLeftButtonClick(View v) {
				onBackPressed();
			}
		});
		myNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
			@Override
			public void OnRightButtonClick(View v) {
				// With nothing unsaved, the right button acts like back. Otherwise it validates
				// the form and saves.
				if (isSave) {
					onBackPressed();
				} else if (checkComplete(true)) {
					saveUserInfo(SAVETYPE_TOPRIGHTSAVE);
				}
			}
		});
	}

	/**
	 * Holds the options of the single-column picker that is open now. Each choice* method fills
	 * it, and selectUserinfo and getWorkAgeIndex read it by wheel position, so it must match the
	 * adapter on selector_content.
	 */
	private List<String> list = new ArrayList<String>();
	private List<String> yearList = new ArrayList<String>();
	private List<String> monthList = new ArrayList<String>();
	private List<String> dayList = new ArrayList<String>();

	/**
	 * Preselects index 0 (male) when gender is blank. Otherwise it picks 0 only when the text
	 * equals the male string and 1 for anything else.
	 */
	public void choiceSex() {
		list = new ArrayList<String>();
		list.add(getString(R.string.userinfo_gender_male));
		list.add(getString(R.string.userinfo_gender_female));
		if (TextUtils.isEmpty(tvGender.getText().toString().trim())) {
			initWheelView(selector_content, list, 0);
		} else {
			String sex = tvGender.getText().toString().trim();
			initWheelView(selector_content, list,
					getString(R.string.userinfo_gender_male).equals(sex) ? 0 : 1);
		}
	}

	public void choiceEducation() {
		try {
			list = new ArrayList<String>();
			list.add(getString(R.string.userinfo_Education_gaozhong));
			list.add(getString(R.string.userinfo_Education_zhongzhuan));
			list.add(getString(R.string.userinfo_Education_dazhuan));
			list.add(getString(R.string.userinfo_Education_benke));
			list.add(getString(R.string.userinfo_Education_shuoshi));
			list.add(getString(R.string.userinfo_Education_boshi));
			list.add(getString(R.string.userinfo_Education_qita));

			// A blank or placeholder value preselects the dazhuan entry (index 2 of 7). Otherwise
			// the wheel starts on the current text's position in the list.
			if (TextUtils.isEmpty(tv_education.getText().toString().trim())
					|| "必选".equals(tv_education.getText().toString().trim())) {
				initWheelView(selector_content, list, list.indexOf(getString(R.string.userinfo_Education_dazhuan)));
			} else {
				initWheelView(selector_content, list, list.indexOf(tv_education.getText().toString().trim()));
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void choiceWorkAge() {
		// Fills the shared list in place rather than making a new one. getWorkAgeIndex below
		// relies on the list already holding these six labels.
		list.clear();
		list.add(getString(R.string.userinfo_workage_wujingyan));
		list.add(getString(R.string.userinfo_workage_yinianyinei));
		list.add(getString(R.string.userinfo_workage_yidaoer));
		list.add(getString(R.string.userinfo_workage_erdaosan));
		list.add(getString(R.string.userinfo_workage_sandaowu));
		list.add(getString(R.string.userinfo_workage_wunianyishang));
		if (TextUtils.isEmpty(tv_workage.getText().toString().trim())
				|| "必选".equals(tv_workage.getText().toString().trim())) {
			// Default preselection is index 2, the third label.
			initWheelView(selector_content, list, 2);
		} else {
			initWheelView(selector_content, list, getWorkAgeIndex());
		}
	}

	/**
	 * Switches the popup to the single-column picker and hides the photo and date sections.
	 */
	public void showWheelView() {
		ll_paizhao.setVisibility(View.GONE);
		ll_choice.setVisibility(View.VISIBLE);
		selector_content.setVisibility(View.VISIBLE);
		bornDate.setVisibility(View.GONE);
	}

	/**
	 * Switches the popup to the year/month/day wheels and hides the single-column picker.
	 */
	public void showBornDate() {
		ll_paizhao.setVisibility(View.GONE);
		ll_choice.setVisibility(View.VISIBLE);
		selector_content.setVisibility(View.GONE);
		bornDate.setVisibility(View.VISIBLE);
	}

	/**
	 * Shows 2 rows per wheel and binds a fresh adapter over the given list. Any failure is only
	 * logged, so the wheel may be left without data.
	 */
	public void initWheelView(WheelView wheelView, List<String> list, int index) {
		try {
			wheelView.setVisibleItems(2);
			wheelView.setViewAdapter(new mWheelViewAdapter(PerfectInfoActivity.this, list));
			wheelView.setCurrentItem(index);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The year now chosen on the year wheel, as text. getMonthDay and setBornDayText parse it, and
	 * checkComplete rejects a blank value.
	 */
	private String bornYear = "1900";

	public void initWheelViewYear() {
		try {
			// The list is rebuilt on each call, so the year range follows the current date.
			yearList = new ArrayList<String>();
			yearList.clear();
			int currentYear = Calendar.getInstance().get(Calendar.YEAR);
			int upperBoundYear = currentYear - 16;// 最小16岁
			int lowerBoundYear = currentYear - 50;// 最大50岁
			// Holds 35 years, from 50 years before the current year up to 16 years before it.
			// Index i is lowerBoundYear + i.
			for (int i = lowerBoundYear; i <= upperBoundYear; i++) {
				yearList.add(i + "");
			}

			// Keeps bornYear in step with the wheel and rebuilds the day wheel, so the day count
			// follows the new year (February 28 vs 29).
			wheelView_year.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					bornYear = yearList.get(newValue);
					initWheelViewDay();
				}
			});

			if (TextUtils.isEmpty(tv_bornday.getText().toString().trim())
					|| "必选".equals(tv_bornday.getText().toString().trim())) {
				// lowerBoundYear is currentYear - 50, so this is 50 - 20 = 30. Index 30 is
				// currentYear - 20, an age of 20.
				int defaultYear = currentYear - lowerBoundYear - 20;// 默认年龄是20
				initWheelView(wheelView_year, yearList, defaultYear);
			} else {
				// tv_bornday holds year-month-day joined by "-", so part 0 is the year. For
				// example, a year 10 above lowerBoundYear maps to index 10.
				String year = tv_bornday.getText().toString().trim().split("-")[0];
				int yearIndex = Integer.parseInt(year) - lowerBoundYear;
				initWheelView(wheelView_year, yearList, yearIndex);
			}
			// Read back from the wheel so bornYear is right even when setting the current item
			// fired no change event.
			bornYear = yearList.get(wheelView_year.getCurrentItem());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * The month chosen on the month wheel as unpadded text "1" to "12". setBornDayText pads it to
	 * two digits.
	 */
	private String bornMonth = "1";

	public void initWheelViewMonth() {
		try {
			monthList = new ArrayList<String>();
			monthList.clear();
			// Entries "1" to "12", so index = month - 1.
			for (int i = 1; i < 13; i++) {
				monthList.add(i + "");
			}
			wheelView_month.addChangingListener(new OnWheelChangedListener() {
				@Override
				public void onChanged(WheelView wheel, int oldValue, int newValue) {
					bornMonth = monthList.get(newValue);
					initWheelViewDay();
				}
			});
			// Cyclic, so scrolling past December wraps to January.
			wheelView_month.setCyclic(true);
			if (TextUtils.isEmpty(tv_bornday.getText().toString().trim())
					|| "必选".equals(tv_bornday.getText().toString().trim())) {
				initWheelView(wheelView_month, monthList, 0);
			} else {
				String month = tv_bornday.getText().toString().trim().split("-")[1];
				int MonthIndex = Integer.parseInt(month) - 1;
				initWheelView(wheelView_month, monthList, MonthIndex);
			}
			bornMonth = monthList.get(wheelView_month.getCurrentItem());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Rebuilt whenever the year or month wheel changes, so the list holds exactly the days of
	 * bornYear/bornMonth.
	 */
	public void initWheelViewDay() {
		try {
			dayList = new ArrayList<String>();
			dayList.clear();
			for (int i = 1; i <= getMonthDay(bornYear, bornMonth); i++) {
				dayList.add(i + "");
			}
			// Keeps the chosen day inside the new month. For example, day 31 (index 30) followed
			// by a switch to a 30-day month gives min(30, 31) = 30, index 29.
			int curDay = Math.min(getMonthDay(bornYear, bornMonth), wheelView_day.getCurrentItem() + 1);
			wheelView_day.setCyclic(true);
			if (TextUtils.isEmpty(tv_bornday.getText().toString().trim())
					|| "必选".equals(tv_bornday.getText().toString().trim())) {
				initWheelView(wheelView_day, dayList, curDay - 1);
			} else {
				// Part 2 of the stored year-month-day text is the day; a stored date always
				// overrides the clamped day.
				String day = tv_bornday.getText().toString().trim().split("-")[2];
				int dayIndex = Integer.parseInt(day) - 1;
				initWheelView(wheelView_day, dayList, dayIndex);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * True between onStart and onFinish of the save request. It blocks a second save and makes
	 * back cancel the request.
	 */
	private boolean isLoading = false;

	@Override
	public void onBackPressed() {//后退的时候 分两种情况,第一种是 有网络请求,第二种是编辑后退回
		Utility.CloseKeyBord(this);
		if (isLoading) {
			isLoading = false;
			getStatusTip().hideProgress();
			mHttpClient.StopHttpRequest();
		} else if (!isSave) {
			showSaveDialog();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Which field the open picker edits: 1 gender, 2 birth date, 3 education, 4 work age. It is
	 * set in onClick and read by selectUserinfo.
	 */
	private int flag = 0;

	public int getMonthDay(String year, String month) {
		Calendar now = Calendar.getInstance();
		// Day is set to 1 before the month changes so a day such as 31 can't roll the calendar
		// into the next month and give the wrong maximum. For example, month "4" gives 30, and
		// month "2" gives 28 or 29 by year.
		now.set(Calendar.DAY_OF_MONTH, 1);
		now.set(Calendar.YEAR, Integer.parseInt(year));
		now.set(Calendar.MONTH, Integer.parseInt(month) - 1);
		int day = now.getActualMaximum(Calendar.DAY_OF_MONTH);
		return day;
	}

	public void initEventBus() {
		// Registers with the named handler method below, so posted MyResumeModel events call
		// MyResumeModelEvent.
		EventBus.getDefault().register(this, "MyResumeModelEvent");
	}

	/**
	 * The handler ignores the event's fields and only shows the address from the shared resume
	 * data again. It also fires for the MyResumeModel this page posts after saving.
	 */
	public void MyResumeModelEvent(MyResumeModel resumeModel) {
		if (resumeModel != null) {
			try {
				tv_location.setText(MyInfoActivity.userResumeInfo.data.getShowAddress());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, so only one warning shows at
	 * a time. Blank text or the "必填"/"必选" placeholders count as empty. Returns true only when
	 * every check passes.
	 */
	public Boolean checkComplete(boolean isShowErrorMessage) {
		Boolean b = false;
		if (TextUtils.isEmpty(et_name.getText().toString().trim())
				|| "必填".equals(et_name.getText().toString().trim())) {
			if (isShowErrorMessage) {
				CustomToast.makeTextWarn("请您填写姓名");

			}
		} else if (et_name.getText().toString().trim().length() > 6) {
			if (isShowErrorMessage) {
				CustomToast.makeTextWarn("输入的姓名不能超过6个字符");
			}
		} else if (TextUtils.isEmpty(tvGender.getText().toString().trim())
				|| "必选".equals(tvGender.getText().toString().trim())) {
			if (isShowErrorMessage) {
				CustomToast.makeTextWarn("请您选择性别");

			}
		}
		else if (TextUtils.isEmpty(bornYear) || TextUtils.isEmpty(tv_bornday.getText().toString().trim())
				|| "必选".equals(tv_bornday.getText().toString().trim())) {
			if (isShowErrorMessage) {
				CustomToast.makeTextWarn("请您选择出生日期");

			}
		} else if (TextUtils.isEmpty(tv_location.getText().toString().trim())
				|| "必选".equals(tv_location.getText().toString().trim())) {

			CustomToast.makeTextWarn("请选择期望工作地点");


		} else if (TextUtils.isEmpty(tv_education.getText().toString().trim())
				|| "必选".equals(tv_education.getText().toString().trim())) {
			if (isShowErrorMessage) {
				CustomToast.makeTextWarn("请您选择学历");


			}
		} else if (TextUtils.isEmpty(tv_workage.getText().toString().trim())
				|| "必选".equals(tv_workage.getText().toString().trim())) {
			if (isShowErrorMessage) {
				CustomToast.makeTextWarn("请您选择工作年限");

			}
		} else {
			b = true;
		}
		return b;
	}

	/**
	 * 编辑后退回的时候提示是否保存
	 */
	public void showSaveDialog() {
		// Closes the keyboard first so it doesn't stay over the dialog.
		Utility.CloseKeyBord(this);
		UtilityAlertDialog.showViewTwoButton(PerfectInfoActivity.this,
				"内容还没有保存,确定要放弃编辑吗?", "放弃", "继续编辑",
				new UtilityAlertDialog.showViewTwoButtonListener() {
					@Override
					public void onLeftButtonOnclick() {
						// "放弃" drops the edits and closes the page without saving.
						finish();
					}

					// "继续编辑" just closes the dialog and keeps the page open.
					@Override
					public void onRightButtonOnclick() {
					}
				});
	}

	/**
	 * 保存信息
	 */
	public void saveUserInfo(final int saveType) {
		// Ignored while a save is already running, so double taps can't send two requests.
		if (!isLoading) {
			String json = "";
			try {
				// transformToModel writes the form into the shared resume object before sending,
				// so that object holds the edits even if the request then fails.
				json = mHttpClient.GetGsonInstance().toJson(transformToModel());
			} catch (Exception e) {
				e.printStackTrace();
			}
			// If serializing fails, json stays empty and nothing is sent.
			if (!TextUtils.isEmpty(json)) {
				String url = Constant.GET_URL_POST_SetResume();
				mHttpClient.HttpPost(url, json,
						new HttpRequestInterFace() {

							@Override
							public void onStart() {
								isLoading = true;
								getStatusTip().showProgress(true);
							}

							@Override
							public void onResponse(String content) {
								// Only a response that passes UtilityData.CheckResponseString is
								// parsed and treated as saved.
								if (UtilityData.CheckResponseString(content)) {
									sendUMEvent("ResumeEditSucc", "source",!MyInfoActivity.userResumeInfo.data.isLoadData ? "require" : "wode");
									setResumeResponse(content);
								}
							}

							@Override
							public void onFinish() {
								// Cleared in onFinish, which resets the loading state and progress
								// whatever the result.
								isLoading = false;
								getStatusTip().hideProgress();
							}

							@Override
							public void onErrorResponse(VolleyError error) {
								CustomToast.makeTextError("数据保存失败");

							}
						});
			}
		}
	}

	/**
	 * A score other than "0" means the save earned points: a points toast shows and the
	 * resume-task event is posted. Otherwise a plain success toast shows. isSave is set before
	 * finish so the closing path doesn't ask to keep edits.
	 */
	private void setResumeResponse(String content) {
		saveUserInfoResponseModel mSaveUserInfoResponseModel = mHttpClient.GetGsonInstance().fromJson(content, saveUserInfoResponseModel.class);
		if (mSaveUserInfoResponseModel != null) {
			if (!"0".equals(mSaveUserInfoResponseModel.result.score)) {
				CustomToast.makeTextAddIntegral(mSaveUserInfoResponseModel.result.score, "首次完善简历");
				sendResumeTaskEventBus();
			} else {
				CustomToast.makeTextSucess("保存成功");
			}
			isSave = true;
			try {
				onBasicUserInfoChangeEvent monBasicUserInfoChangeEvent = new onBasicUserInfoChangeEvent();
				// Other screens are told the basic info changed and the resume was updated. The
				// MyResumeModel carries the job id.
				EventBus.getDefault().post(monBasicUserInfoChangeEvent);
				MyResumeModel resumeModel = new MyResumeModel();
				resumeModel.officeID = officeID;
				EventBus.getDefault().post(resumeModel);

				// A returned resumeScore is copied into the shared model and posted for screens
				// that show it.
				if (!TextUtils.isEmpty(mSaveUserInfoResponseModel.data.resumeScore)) {
					MyInfoActivity.userResumeInfo.data.resumeScore = mSaveUserInfoResponseModel.data.resumeScore;
					onGetUserResumeInfoEvent onGetUserBaseInfoEvent = new onGetUserResumeInfoEvent();
					onGetUserBaseInfoEvent.resumeScore = mSaveUserInfoResponseModel.data.resumeScore;
					EventBus.getDefault().post(onGetUserBaseInfoEvent);
				}

				// Only when the caller asked for an automatic job request does the save go on to
				// that request through onResumeIsOk.
				if (isAutoRequestJob) {
					onResumeIsOk onResumeIsOk = new onResumeIsOk();
					onResumeIsOk.officeID = officeID;
					EventBus.getDefault().post(onResumeIsOk);
				}
			}catch (Exception e){
				e.printStackTrace();
			}
			// The page closes only when the response parsed into a model; a null model leaves it
			// open.
			Utility.CloseKeyBord(this);
			finish();
		}
	}

	/**
	 * Holds the picked province, city and district apart from the shared resume, so choosing a
	 * location changes nothing shared until transformToModel copies it on save.
	 */
	private MyResumeModel tempMyResumeModel = new MyResumeModel();

	public MyResumeModel transformToModel() {
		try {

			MyInfoActivity.userResumeInfo.data.name = et_name.getText().toString().trim();//姓名
			// Anything not equal to the male label (case-insensitive) is stored as "FEMALE";
			// checkComplete makes sure a gender was picked before saving.
			MyInfoActivity.userResumeInfo.data.gender = tvGender.getText().toString().trim()
					.equalsIgnoreCase(getString(R.string.userinfo_gender_male)) ? "MALE" : "FEMALE";//性别
			if (!TextUtils.isEmpty(tv_bornday.getText().toString().trim())) {
				// Stored as epoch milliseconds in text, the form initUserInfo parses back with
				// Long.parseLong.
				MyInfoActivity.userResumeInfo.data.birthday =
						"" + DataTransform.stringToDate(tv_bornday.getText().toString().trim()).getTime();//生日
			}

			MyInfoActivity.userResumeInfo.data.province = tempMyResumeModel.province;//地区
			MyInfoActivity.userResumeInfo.data.city = tempMyResumeModel.city;
			MyInfoActivity.userResumeInfo.data.district = tempMyResumeModel.district;

			MyInfoActivity.userResumeInfo.data.education = DataTransform.setEdu(tv_education.getText().toString().trim());//学历

			MyInfoActivity.userResumeInfo.data.serviceYears = DataTransform.getUpAndLp(tv_workage.getText().toString().trim());//工作年限
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Returns the shared object itself, not a copy, so callers serialize the live resume data.
		return MyInfoActivity.userResumeInfo.data;
	}


	/**
	 * Same load as the else branch of initData; used by the network-error view to retry.
	 */
	public void loadResumeData(){
		UtilityBusiness.loadResumeInfo(false, this, new ILoadResumeInfo() {
			public void LoadSuccess() {
				setDataStyle(PublicEnum.LoadType.LoadSucess);
				try {
					initUserInfo();
					setMyAppTitle();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
			public void LoadFail() {
			}
		});
	}
	/**
	 * 初始化用户信息
	 */
	public void initUserInfo() {

		try{
			// Gives the name field focus at once, and the cursor goes to the end of any loaded
			// name.
			et_name.requestFocus();
			if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.name)) {
				et_name.setText(MyInfoActivity.userResumeInfo.data.name);//显示EditText文字
				et_name.setSelection(et_name.getText().toString().trim().length());
			}
			if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.gender)) {
				tvGender.setText("FEMALE".equalsIgnoreCase(MyInfoActivity.userResumeInfo.data.gender) ? getString(R.string.userinfo_gender_female) : getString(R.string.userinfo_gender_male));
			}
			if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.mobile)) {
				tv_number.setText(MyInfoActivity.userResumeInfo.data.mobile);
			}
			if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.birthday)) {
				// Turns the stored milliseconds into display text. The pickers and setBornDayText
				// expect that text as year-month-day joined by "-".
				tv_bornday.setText(UtilityTime.sdf_2.format(Long.valueOf(Long.parseLong(MyInfoActivity.userResumeInfo.data.birthday))));//把milli转换成文字
			}
			tempMyResumeModel.province = MyInfoActivity.userResumeInfo.data.province;//地址
			tempMyResumeModel.city = MyInfoActivity.userResumeInfo.data.city;
			tempMyResumeModel.district = MyInfoActivity.userResumeInfo.data.district;
			// Copies the address into tempMyResumeModel so the location picker and save both start
			// from the loaded values.
			tv_location.setText(tempMyResumeModel.getShowAddress());

			if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.education)) {
				tv_education.setText(DataTransform.getEducation(MyInfoActivity.userResumeInfo.data.education));
			}
			if (MyInfoActivity.userResumeInfo.data.serviceYears != null) {
				// With no saved name the work age is cleared, so it shows as unset.
				if (TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.name)) {//如果名字为空,就清空工作年限
					MyInfoActivity.userResumeInfo.data.serviceYears.lb = "";
					MyInfoActivity.userResumeInfo.data.serviceYears.ub = "";
				}
				// The placeholder "必选" result is not written into the field.
				if (!"必选".equals(DataTransform.getWorkAge(MyInfoActivity.userResumeInfo.data.serviceYears))) {
					tv_workage.setText(DataTransform.getWorkAge(MyInfoActivity.userResumeInfo.data.serviceYears));
				}
			}
			// SourceBy_RequestJob shows the request block with the "预约面试" button. The
			// request-check entry hides both blocks, and any other entry hides only the request
			// block.
			if (sourceBy == SourceBy_RequestJob) {
				resetVisibility(findViewById(R.id.llFirstTip), View.GONE);
				resetVisibility(findViewById(R.id.llGoToRequestJob), View.VISIBLE);
				btnRequestJob.setText("预约面试");
			} else if (sourceBy == SourceBy_RequestJob_MyIdentification) {
				resetVisibility(findViewById(R.id.llFirstTip), View.GONE);
				resetVisibility(findViewById(R.id.llGoToRequestJob), View.GONE);
			} else {
				resetVisibility(findViewById(R.id.llGoToRequestJob), View.GONE);
			}
			// Attached after the fields are filled, so the programmatic setText calls above don't
			// mark the form as unsaved. Repeat calls add more listeners that all set the same
			// flag.
			initInfoChangeListener();
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}


	/**
	 * Position of the current work-age label in the shared list, or 0 when the label isn't in it.
	 */
	public int getWorkAgeIndex() {
		String workage = tv_workage.getText().toString().trim();
		return list.indexOf(workage) == -1 ? 0 : list.indexOf(workage);
	}

	/**
	 * Inflates a new popup on each call and rebinds the wheel and section fields to it. Callers
	 * must call this before showWheelView, showBornDate or any initWheel* method.
	 */
	public void openSelectorPop(String title) {
		View view = View.inflate(PerfectInfoActivity.this, R.layout.view_selector_pop, null);

		TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
		tvTitle.setText(title);
		selector_content = (WheelView) view.findViewById(R.id.selector_content);
		wheelView_year = (WheelView) view.findViewById(R.id.wheelView_Year);
		wheelView_month = (WheelView) view.findViewById(R.id.wheelView_month);
		wheelView_day = (WheelView) view.findViewById(R.id.wheelView_day);
		ll_choice = (LinearLayout) view.findViewById(R.id.ll_choice);
		ll_paizhao = (LinearLayout) view.findViewById(R.id.ll_paizhao);
		bornDate = (LinearLayout) view.findViewById(R.id.ll_dataPicker);
		// Full-screen and focusable, so the popup takes the touches and key events while it is
		// shown.
		pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		pop.setAnimationStyle(R.style.PopupSelectorAnimation);
		// A transparent background drawable lets the popup close on back or an outside touch on
		// older platform versions.
		pop.setBackgroundDrawable(new ColorDrawable(0));
		pop.update();
		pop.showAtLocation((View) findViewById(R.id.rl_father), Gravity.CENTER, 0, 0);

		closeView = view.findViewById(R.id.viewCloseSld);
		closeView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
				}
			}
		});
		view.findViewById(R.id.tvCancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (pop != null) {
					pop.dismiss();
				}
			}
		});
		// OK and the remaining popup buttons go to this activity's onClick, where tvOk applies the
		// selection through selectUserinfo.
		view.findViewById(R.id.tvOk).setOnClickListener(this);
		view.findViewById(R.id.tv_camera).setOnClickListener(this);
		view.findViewById(R.id.tv_photo).setOnClickListener(this);
		view.findViewById(R.id.tv_Cancel).setOnClickListener(this);
	}

	/**
	 * Marks the first-resume task as done for any subscribers.
	 */
	public void sendResumeTaskEventBus() {
		ResumeTaskEvent eventModel = new ResumeTaskEvent();
		eventModel.ResumeTaskIsComplete = true;


		EventBus.getDefault().post(eventModel);
	}

	/**
	 * Marks the form unsaved on any text change of a watched field, including changes made by the
	 * pickers.
	 */
	class mChangeListener implements TextWatcher {

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
								  int count) {
			isSave = false;
		}

	}

	public void initInfoChangeListener() {
		mChangeListener listener = new mChangeListener();
		et_name.addTextChangedListener(listener);
		tvGender.addTextChangedListener(listener);
		tv_bornday.addTextChangedListener(listener);
		tv_education.addTextChangedListener(listener);
		tv_workage.addTextChangedListener(listener);
		tv_location.addTextChangedListener(listener);
	}

	/**
	 * Starts true, so leaving without any edit needs no confirmation.
	 */
	private Boolean isSave = true;

	private void selectUserinfo() {
		try {
			// Reads list by the wheel position, so the list must still hold the options of the
			// picker opened for this flag.
			if (flag == 1) {//选择性别
				tvGender.setText(list.get(selector_content.getCurrentItem()));
			} else if (flag == 2) {//选择出生日期
				setBornDayText();
			} else if (flag == 3) {//选择学历
				tv_education.setText(list.get(selector_content.getCurrentItem()));
			} else if (flag == 4) {//选择工作年限
				tv_workage.setText(list.get(selector_content.getCurrentItem()));
			}
			if (pop != null) {
				pop.dismiss();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Writes nothing if the picked date is after today (year, then month, then day compared).
	 */
	private void setBornDayText() {
		Calendar cal = Calendar.getInstance();
		if (cal.get(Calendar.YEAR) < Integer.parseInt(bornYear)
				|| (cal.get(Calendar.YEAR) == Integer.parseInt(bornYear) && (cal
				.get(Calendar.MONTH) + 1) < Integer.parseInt(bornMonth))
				|| (cal.get(Calendar.YEAR) == Integer.parseInt(bornYear)
				&& (cal.get(Calendar.MONTH) + 1) == Integer
				.parseInt(bornMonth) && cal.get(Calendar.DATE) < Integer
				.parseInt(dayList.get(wheelView_day
						.getCurrentItem())))) {
			// 出生日期晚于今天时不设置
		} else {
			String month = "";
			// Pads to two digits. For example, month "3" and day "7" give bornYear-03-07, the form
			// the pickers split on "-".
			if (bornMonth.length() == 1) {
				month = "0" + bornMonth;
			} else {
				month = bornMonth;
			}
			String day = "";
			if (dayList.get(wheelView_day.getCurrentItem()).length() == 1) {
				day = "0"
						+ dayList.get(wheelView_day
						.getCurrentItem());
			} else {
				day = dayList.get(wheelView_day
						.getCurrentItem());
			}
			tv_bornday.setText(bornYear + "-" + month
					+ "-" + day);
		}
	}

	/**
	 * The location popup opens at the current address text. OK stores the parts in
	 * tempMyResumeModel and updates the label, which also marks the form unsaved.
	 */
	private void selWorkLocation() {
		String location = tv_location.getText().toString().trim();
		UtilityPopupWindown.openSelectWorkLocation(this, R.layout.activity_perfectinfo, location, "期望工作地",
				new UtilityPopupWindown.selectWorkLocationListener() {
					@Override
					public void clickOkListener(String province, String city, String district) {
						tempMyResumeModel.province = province;
						tempMyResumeModel.city = city;
						tempMyResumeModel.district = district;
						tv_location.setText(tempMyResumeModel.getShowAddress());
					}
				});
	}

	@Override
	public void setDataStyle(PublicEnum.LoadType loadType) {
		// Loading hides everything, success shows the form and both tip blocks, and failure shows
		// only the network-error view. initUserInfo then hides blocks by entry point.
		switch (loadType) {
			case Loading:
				resetVisibility(slContent, View.GONE);
				resetVisibility(findViewById(R.id.llFirstTip), View.GONE);
				resetVisibility(findViewById(R.id.llGoToRequestJob), View.GONE);
				resetVisibility(findViewById(R.id.llInternetError), View.GONE);
				break;
			case LoadSucess:
				resetVisibility(slContent, View.VISIBLE);
				resetVisibility(findViewById(R.id.llFirstTip), View.VISIBLE);
				resetVisibility(findViewById(R.id.llGoToRequestJob), View.VISIBLE);
				resetVisibility(findViewById(R.id.llInternetError), View.GONE);
				break;
			case LoadFailure:
				resetVisibility(slContent, View.GONE);
				resetVisibility(findViewById(R.id.llFirstTip), View.GONE);
				resetVisibility(findViewById(R.id.llGoToRequestJob), View.GONE);
				resetVisibility(findViewById(R.id.llInternetError), View.VISIBLE);
				break;
		}
	}

	/**
	 * Adapter that shows a string list in the wheel item layout. It keeps a reference to the list,
	 * so a later change to that list changes what the wheel shows.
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
		public View getItem(int index, View convertView, ViewGroup parent) {
			return super.getItem(index, convertView, parent);
		}

	}

	@Override
	public void onClick(View v) {
		// Repeat taps that Utility.isFastDoubleClick flags are dropped, so a double tap can't open
		// two popups or send two saves.
		if (Utility.isFastDoubleClick()) {
			return;
		}

		switch (v.getId()) {
			case R.id.ll_content:
				Utility.CloseKeyBord(this);
				break;
			case R.id.llInternetError:
				loadResumeData();
				break;
			case R.id.rlName:
				et_name.setSelectAllOnFocus(true);
				et_name.requestFocus();
				et_name.setFocusable(true);
				et_name.setSelection(et_name.getText().toString().trim().length());
				Utility.OpenKeyBord(this, et_name);
				break;
			case R.id.rl_sex:
				Utility.CloseKeyBord(this);
				// The popup is opened first because showWheelView and choiceSex use the views it
				// binds.
				openSelectorPop("性别");
				flag = 1;
				showWheelView();
				choiceSex();
				break;
			case R.id.rl_born_date:
				openSelectorPop("出生日期");
				flag = 2;
				showBornDate();
				// Year, then month, then day: the day wheel needs bornYear and bornMonth from the
				// first two calls.
				initWheelViewYear();
				initWheelViewMonth();
				initWheelViewDay();
				break;
			case R.id.rl_Location:
				selWorkLocation();
				break;
			case R.id.rl_education:
				openSelectorPop("学历");
				flag = 3;
				showWheelView();

				choiceEducation();
				break;
			case R.id.rl_work_age:
				openSelectorPop("工作年限");
				flag = 4;
				showWheelView();
				choiceWorkAge();
				break;

			case R.id.btnSave:
				// Both save buttons validate first with warnings shown, and send only a complete
				// form.
				if (checkComplete(true)) {
					saveUserInfo(SAVETYPE_BOTTOMSAVE);
				}
				break;
			case R.id.btnRequestJob:
				if (checkComplete(true)) {
					saveUserInfo(SAVETYPE_SAVEANDRequest);
				}
				break;
			case R.id.tvOk:
				selectUserinfo();
				break;
			case R.id.tv_Cancel:
				if (pop != null) {
					pop.dismiss();
				}
				break;
		}
	}

}
