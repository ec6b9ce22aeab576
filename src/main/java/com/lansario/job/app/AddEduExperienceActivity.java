/*
 * Lets the user add a new education entry, or edit one, in a résumé that is held in the shared
 * static MyInfoActivity.userResumeInfo, and then uploads that résumé's whole education list.
 * onCreate reads the intent extras, binds the views and title bar, and fills the form from the
 * shared résumé, first loading the résumé through UtilityBusiness if it has not been loaded yet.
 * Popup wheel pickers fill the degree and time fields. saveData checks the form and writes the
 * entry into the shared list before posting it. setSaveDataResponse then shows the result, posts
 * EventBus events and either finishes or clears the form for another entry. The text watchers and
 * isSave decide whether going back asks before discarding edits.
 */
package com.lansario.job.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.PublicEnum;
import com.lansario.job.R;
import com.lansario.job.model.MyInterface.ILoadResumeInfo;
import com.lansario.job.model.eventbus.onGetUserResumeInfoEvent;
import com.lansario.job.model.eventbus.onResumeIsOk;
import com.lansario.job.model.httpinterface.MyResumeResponseModel;
import com.lansario.job.model.httpinterface.saveUserInfoResponseModel;
import com.lansario.job.model.standard.EduExperienceModel;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.model.standard.UploadMyResumeInfoModel;
import com.lansario.job.model.standard.salaryItemInfoModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.DataTransform;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

public class AddEduExperienceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent keys, shared by getIntent and initExtra so the writer and the reader use the same
     * strings.
     */
    private static final String EXTRA_int_EditIndex = "EXTRA_int_EditIndex";
    private static final String EXTRA_Boolean_isFirstUser = "EXTRA_Boolean_isFirstUser";

    /**
     * Position in MyInfoActivity.userResumeInfo.data.educations of the entry being edited. -1
     * means a new entry is being added; saveData replaces -1 with the index of the appended entry.
     */
    private int editIndex = -1;
    private Boolean isFirstUser = false;
    private String officeID = "";
    /**
     * When true, both the empty-form exit in saveData and a successful save post an onResumeIsOk
     * event that carries officeID.
     */
    private boolean isAutoRequestJob = false;
    /**
     * Set by the request's onStart and cleared by onFinish. While it is true, saveData does
     * nothing, so taps during an upload do not send a second request.
     */
    private Boolean isLoading = false;
    /**
     * False once any watched field changes after initEduData. Back navigation uses it to decide
     * between closing right away and asking first.
     */
    private Boolean isSave = true;
    /**
     * Values passed through saveData into setSaveDataResponse. SAVETYPE_BtnSave finishes after a
     * successful save. SAVETYPE_BtnAndNext resets the form so another entry can be entered.
     */
    private final int SAVETYPE_BtnSave = 0;
    private final int SAVETYPE_BtnAndNext = 1;

    /**
     * Builds the intent that opens this screen with the edit index (-1 for a new entry), the
     * first-use flag and the office id. The auto-request flag read in initExtra is not put here.
     */
    public static Intent getIntent(Activity mContext, int editIndex, boolean isFirstUser, String officeID) {
        Intent mIntent = new Intent(mContext, AddEduExperienceActivity.class);
        mIntent.putExtra(EXTRA_int_EditIndex, editIndex);
        mIntent.putExtra(EXTRA_Boolean_isFirstUser, isFirstUser);
        mIntent.putExtra("EXTRA_String_officeID", officeID);
        return mIntent;
    }

    /**
     * The order matters. initExtra must run before initLayout and setMyAppTitle because both
     * branch on isFirstUser. initData runs last because it writes into the views that initLayout
     * binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "增加工作经历";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edu_experience);
        initExtra();
        initLayout();
        initListener();
        setMyAppTitle();
        initData();
    }

    /**
     * Copies the extras into fields. If reading them throws, the exception is only printed and the
     * defaults declared on the fields remain.
     */
    public void initExtra() {
        try {
            editIndex = UtilitySecurity.getExtrasInt(getIntent(), EXTRA_int_EditIndex, -1);
            isFirstUser = UtilitySecurity.getExtrasBoolean(getIntent(), EXTRA_Boolean_isFirstUser);
            officeID = UtilitySecurity.getExtrasString(getIntent(), "EXTRA_String_officeID");
            isAutoRequestJob = UtilitySecurity.getExtrasBoolean(getIntent(), "EXTRA_IsAutoRequestJob_flag");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private EditText etSchoolName, etSpecialtyName;
    private TextView tvDegreeName, tvEduTime;
    private LinearLayout llFirstTip;

    /**
     * Binds the form views. The first-use tip is shown only when isFirstUser is true.
     */
    public void initLayout() {
        etSchoolName = (EditText) findViewById(R.id.etSchoolName);
        etSpecialtyName = (EditText) findViewById(R.id.etSpecialtyName);
        tvDegreeName = (TextView) findViewById(R.id.tvDegreeName);
        tvEduTime = (TextView) findViewById(R.id.tvEduTime);
        llFirstTip = (LinearLayout) findViewById(R.id.llFirstTip);
        if (isFirstUser) {
            resetVisibility(llFirstTip, View.VISIBLE);
        } else {
            resetVisibility(llFirstTip, View.GONE);
        }
    }

    public void initListener() {
        findViewById(R.id.rlEduTime).setOnClickListener(this);
        findViewById(R.id.rlDegreeName).setOnClickListener(this);
        findViewById(R.id.btnSaveAndNext).setOnClickListener(this);
        findViewById(R.id.btnComplete).setOnClickListener(this);
    }

    /**
     * First-use screens get no right-hand save button. Otherwise the right button saves and
     * finishes, like btnComplete does.
     */
    public void setMyAppTitle() {
        MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_EduExperienceActivity));
        if (isFirstUser) {
            myNewAppTitle.initViewsVisible(true, true, false, false);
        } else {
            myNewAppTitle.initViewsVisible(true, true, false, true);
            myNewAppTitle.setRightTitle("保存");
            myNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                @Override
                public void OnRightButtonClick(View v) {
                    saveData(SAVETYPE_BtnSave);
                }
            });
        }
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Uses the shared résumé if it is already loaded. Otherwise it asks UtilityBusiness to load it
     * and fills the form once that load succeeds. On LoadFail nothing happens, so the form stays
     * empty.
     */
    public void initData() {
        try {
            if (MyInfoActivity.userResumeInfo.data.isLoadData) {
                initEduData();
            } else {
                UtilityBusiness.loadResumeInfo(false, this, new ILoadResumeInfo() {
                    @Override
                    public void LoadSuccess() {
                        try {
                            initEduData();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void LoadFail() {

                    }
                });
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Parses a résumé response into the shared static and marks it loaded. On a parse error, or
     * when the result or its data is null, it shows an error and sets the failure style instead of
     * filling the form.
     */
    public void setResponseDataByResume(String content) {
        try {
            MyInfoActivity.userResumeInfo = mHttpClient.GetGsonInstance().fromJson(content, MyResumeResponseModel.class);
        } catch (Exception ex) {
            ex.printStackTrace();
            CustomToast.makeTextError(R.string.info_loaddata_error);
            setDataStyle(PublicEnum.LoadType.LoadFailure);
            return;
        }
        if (MyInfoActivity.userResumeInfo != null && MyInfoActivity.userResumeInfo.data != null) {
            MyInfoActivity.userResumeInfo.data.isLoadData = true;
            setDataStyle(PublicEnum.LoadType.LoadSucess);
            try {
                initEduData();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            CustomToast.makeTextError(R.string.info_loaddata_error);
            setDataStyle(PublicEnum.LoadType.LoadFailure);
        }
    }

    /**
     * Resets calendar to now and focuses the school field. In edit mode it copies the stored entry
     * into the form. The interval bounds lb and ub are millisecond strings, and they are formatted
     * into year and month strings that are kept in the fields saveData reuses.
     */
    private void initEduData() {
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        etSchoolName.requestFocus();
        if (editIndex != -1) {
            try {
                etSchoolName.setText(MyInfoActivity.userResumeInfo.data.educations.get(editIndex).college);
                etSchoolName.setSelection(etSchoolName.getText().toString().trim().length());
                etSpecialtyName.setText(MyInfoActivity.userResumeInfo.data.educations.get(editIndex).major);
                tvDegreeName.setText(DataTransform.getEducation(MyInfoActivity.userResumeInfo.data.educations.get(editIndex).education));
                mStartYear = UtilityTime.sdf_10.format(Long.parseLong(MyInfoActivity.userResumeInfo.data.educations.get(editIndex).interval.lb));
                mStartMonth = UtilityTime.sdf_11.format(Long.parseLong(MyInfoActivity.userResumeInfo.data.educations.get(editIndex).interval.lb));
                mEndYear = UtilityTime.sdf_10.format(Long.parseLong(MyInfoActivity.userResumeInfo.data.educations.get(editIndex).interval.ub));
                mEndMonth = UtilityTime.sdf_11.format(Long.parseLong(MyInfoActivity.userResumeInfo.data.educations.get(editIndex).interval.ub));
                // Builds the "year.month-year.month" text that the wheel initialisers later split
                // apart again. For example, start 2015/09 and end 2019/06 give "2015.09-2019.06".
                tvEduTime.setText(mStartYear + "." + mStartMonth + "-" + mEndYear + "." + mEndMonth);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The watchers are attached only after the prefill. That way the setText calls above do
        // not mark the form unsaved.
        setTextChangeListener();
    }

    /**
     * Handles both save buttons. When all four fields are empty it treats the tap as leaving the
     * screen. Otherwise it validates the form, builds or updates the entry and posts the complete
     * education list as JSON.
     */
    public void saveData(final int saveType) {
        if (!isLoading) {
            if (TextUtils.isEmpty(etSchoolName.getText().toString().trim())
                    && TextUtils.isEmpty(etSpecialtyName.getText().toString().trim())
                    && TextUtils.isEmpty(tvDegreeName.getText().toString().trim())
                    && TextUtils.isEmpty(tvEduTime.getText().toString().trim())) {
                // Leaving with an empty form still reports the résumé as ready for the
                // auto-request flow, but only if at least one education entry already exists.
                if (isAutoRequestJob) {
                    if (MyInfoActivity.userResumeInfo.data.educations != null
                            && MyInfoActivity.userResumeInfo.data.educations.size() > 0) {
                        onResumeIsOk onResumeIsOk = new onResumeIsOk();
                        onResumeIsOk.officeID = officeID;
                        EventBus.getDefault().post(onResumeIsOk);
                    }
                }
                finish();
            } else {
                if (checkComplete()) {
                    String json = "";
                    try {
                        EduExperienceModel eduExperienceModel;
                        if (editIndex == -1) {
                            eduExperienceModel = new EduExperienceModel();
                        } else {
                            // In edit mode the entry is changed in place inside the shared list.
                            // The in-memory résumé therefore holds the new values even if the
                            // upload later fails.
                            eduExperienceModel = MyInfoActivity.userResumeInfo.data.educations.get(editIndex);
                        }
                        eduExperienceModel.college = etSchoolName.getText().toString().trim();
                        eduExperienceModel.major = etSpecialtyName.getText().toString().trim();
                        eduExperienceModel.education = DataTransform.setEdu(tvDegreeName.getText().toString().trim());
                        eduExperienceModel.interval = new salaryItemInfoModel();
                        // Each bound is stored as the millisecond value of the first day of the
                        // chosen month. For example, "2015" and "09" parse "2015-09-1".
                        eduExperienceModel.interval.lb = DataTransform.stringToDate(mStartYear + "-" + mStartMonth + "-1").getTime() + "";
                        eduExperienceModel.interval.ub = DataTransform.stringToDate(mEndYear + "-" + mEndMonth + "-1").getTime() + "";
                        if (MyInfoActivity.userResumeInfo.data.educations == null) {
                            MyInfoActivity.userResumeInfo.data.educations = new ArrayList<EduExperienceModel>();
                        }
                        // A new entry is appended, and editIndex is pointed at it. A second save
                        // from this screen then updates that same element instead of appending a
                        // duplicate.
                        if (editIndex == -1) {
                            MyInfoActivity.userResumeInfo.data.educations.add(eduExperienceModel);
                            editIndex = MyInfoActivity.userResumeInfo.data.educations.size() - 1;
                        }

                        UploadMyResumeInfoModel uploadMyResumeInfoModel = new UploadMyResumeInfoModel();
                        // The upload carries every education entry, not only this one.
                        uploadMyResumeInfoModel.educations = MyInfoActivity.userResumeInfo.data.educations;
                        json = mHttpClient.GetGsonInstance().toJson(uploadMyResumeInfoModel);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        CustomToast.makeTextError(R.string.info_savedata_error);
                    }
                    // json stays empty when building or serializing threw above, and in that case
                    // no request is sent.
                    if (!TextUtils.isEmpty(json)) {
                        mHttpClient.HttpPost(Constant.GET_URL_POST_SetResume(), json, new HttpRequestInterFace() {
                            @Override
                            public void onStart() {
                                isLoading = true;
                                getStatusTip().showProgress(true);
                            }

                            @Override
                            public void onResponse(String content) {
                                // Only responses that UtilityData.CheckResponseString accepts
                                // reach setSaveDataResponse. Rejected content just ends the
                                // request.
                                if (UtilityData.CheckResponseString(content)) {
                                    try {
                                        setSaveDataResponse(content, saveType);
                                    } catch (Exception ex) {
                                        CustomToast.makeTextError(R.string.info_loaddata_error);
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
                                CustomToast.makeTextError(R.string.info_loaddata_error);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Parses the save result. A score other than "0" shows a points toast; a score of "0" shows a
     * plain success toast. It then posts a MyResumeModel event with officeID. A non-empty
     * resumeScore is copied into the shared résumé and broadcast. Any exception here is printed
     * and leaves the screen as it is.
     */
    private void setSaveDataResponse(String content, int saveType) {
        try {
            saveUserInfoResponseModel mSaveUserInfoResponseModel = mHttpClient.GetGsonInstance().fromJson(content, saveUserInfoResponseModel.class);
            String score = mSaveUserInfoResponseModel.result.score;
            if (!"0".equals(score)) {
                CustomToast.makeTextAddIntegral(score, "首次完善简历");
            } else {
                CustomToast.makeTextSucess("保存成功");
            }
            MyResumeModel myResumeModel = new MyResumeModel();
            myResumeModel.officeID = officeID;
            EventBus.getDefault().post(myResumeModel);

            if (!TextUtils.isEmpty(mSaveUserInfoResponseModel.data.resumeScore)) {
                MyInfoActivity.userResumeInfo.data.resumeScore = mSaveUserInfoResponseModel.data.resumeScore;
                onGetUserResumeInfoEvent onGetUserBaseInfoEvent = new onGetUserResumeInfoEvent();
                onGetUserBaseInfoEvent.resumeScore = mSaveUserInfoResponseModel.data.resumeScore;
                EventBus.getDefault().post(onGetUserBaseInfoEvent);
            }
            if (isAutoRequestJob) {
                onResumeIsOk onResumeIsOk = new onResumeIsOk();
                onResumeIsOk.officeID = officeID;
                EventBus.getDefault().post(onResumeIsOk);
            }
            // Saved data counts as clean, so a back press after a Save-and-next does not prompt.
            isSave = true;
            if (saveType == SAVETYPE_BtnSave) {
                finish();
            } else if (saveType == SAVETYPE_BtnAndNext) {
                // Going back to -1 makes the next save append a new entry instead of overwriting
                // the entry just saved.
                editIndex = -1;
                clearInputData();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the fields in form order and warns about only the first empty one, returning false
     * there. It returns true only when all four fields hold non-blank text.
     */
    public Boolean checkComplete() {
        if (TextUtils.isEmpty(etSchoolName.getText().toString().trim())) {
            CustomToast.makeTextWarn("学校名称未填写");
            return false;
        }
        if (TextUtils.isEmpty(etSpecialtyName.getText().toString().trim())) {
            CustomToast.makeTextWarn("专业未填写");
            return false;
        }
        if (TextUtils.isEmpty(tvDegreeName.getText().toString().trim())) {
            CustomToast.makeTextWarn("学历未选择");
            return false;
        }
        if (TextUtils.isEmpty(tvEduTime.getText().toString().trim())) {
            CustomToast.makeTextWarn("时间未选择");
            return false;
        }
        return true;
    }


    /**
     * 选择时间的滑动菜单
     */

    private Calendar calendar;
    /**
     * The one popup reference that both the time picker and the degree picker use. The cancel,
     * close and OK handlers dismiss whichever picker was opened last.
     */
    private PopupWindow pop;

    // 起始时间
    private WheelView startYear;
    private WheelView startMonth;

    // 结束时间
    private WheelView endMonth;
    private WheelView endYear;

    // 时间
    private String mStartYear;
    private String mStartMonth;
    private String mEndMonth;
    private String mEndYear;
    /**
     * Item lists behind the four time wheels. Their positions line up with the wheels' current
     * items.
     */
    private List<String> startYearList;
    private List<String> startMonthList;
    private List<String> endYearList;
    private List<String> endMonthList;

    /**
     * Inflates and shows the full-screen time picker and wires its buttons. The four WheelView
     * fields are bound only here, so initWheelView must run after this method; onClick calls them
     * in that order.
     */
    public void openSelectTimePop() {
        View view = View.inflate(this, R.layout.view_selector_workage, null);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setAnimationStyle(R.style.PopupSelectorAnimation);
        pop.showAtLocation((View) findViewById(R.id.ll_content), Gravity.CENTER, 0, 0);
        pop.update();
        view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTimeInTextView();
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
        view.findViewById(R.id.viewCloseSld).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pop != null) {
                    pop.dismiss();
                }
            }
        });
        startYear = (WheelView) view.findViewById(R.id.start_year);
        startMonth = (WheelView) view.findViewById(R.id.start_month);
        endMonth = (WheelView) view.findViewById(R.id.end_month);
        endYear = (WheelView) view.findViewById(R.id.end_year);
    }

    /**
     * Reads the four wheel positions through their lists. It compares the start and end by joining
     * year and month into one integer; for example, "2015"+"09" gives 201509, which is less than
     * 201906. A start after the end only shows a warning and keeps the picker open. A valid range
     * is written to tvEduTime in the same "year.month-year.month" form that the initialisers
     * parse.
     */
    public void setTimeInTextView() {
        try {
            mStartYear = startYearList.get(startYear.getCurrentItem());
            mStartMonth = startMonthList.get(startMonth.getCurrentItem());
            mEndYear = endYearList.get(endYear.getCurrentItem());
            mEndMonth = endMonthList.get(endMonth.getCurrentItem());
            if (Integer.parseInt(mStartYear + mStartMonth) > Integer.parseInt(mEndYear + mEndMonth)) {
                CustomToast.makeTextWarn("亲！起始时间不能超过结束时间哦");
            } else {
                tvEduTime.setText(mStartYear + "." + mStartMonth + "-" + mEndYear + "." + mEndMonth);
                if (pop != null) {
                    pop.dismiss();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * 学历
     */
    private List<String> lisEducation;
    private WheelView wvEducation;

    /**
     * Inflates and shows the degree picker with the given title. wvEducation is bound here, so
     * initDegreeWheelView must run after this method. OK copies the selected list item into
     * tvDegreeName and closes the popup.
     */
    public void openSelectDegreePop(String title) {
        View view = View.inflate(this, R.layout.view_selector_pop, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tvTitle);
        tvTitle.setText(title);
        wvEducation = (WheelView) view.findViewById(R.id.selector_content);
        pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        pop.setFocusable(true);
        pop.setBackgroundDrawable(new ColorDrawable(0));
        pop.setAnimationStyle(R.style.PopupSelectorAnimation);
        pop.showAtLocation((View) findViewById(R.id.ll_content), Gravity.CENTER, 0, 0);
        pop.update();
        view.findViewById(R.id.viewCloseSld).setOnClickListener(new View.OnClickListener() {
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
        view.findViewById(R.id.tvOk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvDegreeName.setText(lisEducation.get(wvEducation.getCurrentItem()));
                if (pop != null) {
                    pop.dismiss();
                }
            }
        });
    }

    /**
     * Fills all four time wheels. Each one defaults when tvEduTime is empty and otherwise starts
     * at the value already shown there.
     */
    public void initWheelView() {
        initStartYearWheelView();
        initStartMonthWheelView();
        initEndYearWheelView();
        initEndMonthView();
    }

    /**
     * Start years run from the current year minus 30 up to the current year, which is 31 items,
     * with a default of three years back. Prefilled text maps a year to index year minus
     * lowerBound; for example, lowerBound+20 selects item 20.
     */
    private void initStartYearWheelView() {
        try {
            startYearList = new ArrayList<String>();
            startYearList.clear();
            int upperBoundYear = Calendar.getInstance().get(Calendar.YEAR);
            int lowerBoundYear = upperBoundYear - 30;
            for (int i = lowerBoundYear; i <= upperBoundYear; i++) {
                startYearList.add(i + "");
            }
            startYear.setViewAdapter(new mWheelViewAdapter(this, startYearList));
            startYear.setVisibleItems(3);
            String eduTime = tvEduTime.getText().toString().trim();
            if (TextUtils.isEmpty(eduTime)) {
                startYear.setCurrentItem(startYearList.indexOf(String.valueOf(upperBoundYear - 3)));
            } else {
                String sYear = eduTime.split("-")[0].split("\\.")[0];
                int index = Integer.parseInt(sYear) - lowerBoundYear;
                startYear.setCurrentItem(index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Months come from R.array.monthItem. The index is the month number minus 1, so "09" selects
     * item 8. The empty-form default is looked up by the string "09".
     */
    private void initStartMonthWheelView() {
        try {
            startMonthList = Arrays.asList(getResources().getStringArray(
                    R.array.monthItem));
            startMonth.setViewAdapter(new mWheelViewAdapter(this, startMonthList));
            startMonth.setVisibleItems(3);
            String eduTime = tvEduTime.getText().toString().trim();
            if (TextUtils.isEmpty(eduTime)) {
                startMonth.setCurrentItem(startMonthList.indexOf("09"));
            } else {
                String sMonth = eduTime.split("-")[0].split("\\.")[1];
                int index = Integer.parseInt(sMonth) - 1;
                startMonth.setCurrentItem(index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * End years run from the current year minus 30 to the current year plus 10, which is 41 items.
     * The default, upperBound-10, is the current year. The index is computed from the same
     * lowerBound as the start years.
     */
    private void initEndYearWheelView() {
        try {
            endYearList = new ArrayList<String>();
            endYearList.clear();
            int upperBoundYear = Calendar.getInstance().get(Calendar.YEAR) + 10;
            int lowerBoundYear = Calendar.getInstance().get(Calendar.YEAR) - 30;
            for (int i = lowerBoundYear; i <= upperBoundYear; i++) {
                endYearList.add(i + "");
            }
            endYear.setViewAdapter(new mWheelViewAdapter(this, endYearList));
            endYear.setVisibleItems(3);
            String eduTime = tvEduTime.getText().toString().trim();
            if (TextUtils.isEmpty(eduTime)) {
                endYear.setCurrentItem(endYearList.indexOf(String
                        .valueOf(upperBoundYear - 10)));
            } else {
                // Takes the text after the "-" separator, then the part before the ".", which is
                // the end year.
                String eYear = eduTime.split("-")[1].split("\\.")[0];
                int index = Integer.parseInt(eYear) - lowerBoundYear;
                endYear.setCurrentItem(index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Works like the start-month wheel, but defaults to "06" and reads the month after the "-"
     * separator.
     */
    private void initEndMonthView() {
        try {
            endMonthList = Arrays.asList(getResources().getStringArray(
                    R.array.monthItem));
            endMonth.setViewAdapter(new mWheelViewAdapter(this, endMonthList));
            endMonth.setVisibleItems(3);
            String eduTime = tvEduTime.getText().toString().trim();
            if (TextUtils.isEmpty(eduTime)) {
                endMonth.setCurrentItem(endMonthList.indexOf("06"));
            } else {
                String eMonth = eduTime.split("-")[1].split("\\.")[1];
                int index = Integer.parseInt(eMonth) - 1;
                endMonth.setCurrentItem(index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Lists the seven degree options in a fixed order. If the field is blank or shows "必选", the
     * wheel starts on the dazhuan option; otherwise it starts on the option that matches the
     * current text.
     */
    private void initDegreeWheelView() {
        try {
            lisEducation = new ArrayList<String>();
            lisEducation.add(getString(R.string.userinfo_Education_gaozhong));
            lisEducation.add(getString(R.string.userinfo_Education_zhongzhuan));
            lisEducation.add(getString(R.string.userinfo_Education_dazhuan));
            lisEducation.add(getString(R.string.userinfo_Education_benke));
            lisEducation.add(getString(R.string.userinfo_Education_shuoshi));
            lisEducation.add(getString(R.string.userinfo_Education_boshi));
            lisEducation.add(getString(R.string.userinfo_Education_qita));
            wvEducation.setViewAdapter(new mWheelViewAdapter(this, lisEducation));
            if (TextUtils.isEmpty(tvDegreeName.getText().toString().trim())||"必选".equals(tvDegreeName.getText().toString().trim())) {
                wvEducation.setCurrentItem(lisEducation.indexOf(getString(R.string.userinfo_Education_dazhuan)));
            } else {
                wvEducation.setCurrentItem(lisEducation.indexOf(tvDegreeName.getText().toString().trim()));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Wheel adapter that shows each string of the given list in mwheel_text inside
     * R.layout.wheelview_adapter. The item count and texts follow the list as it is passed in.
     */
    class mWheelViewAdapter extends AbstractWheelTextAdapter {
        List<String> list;

        protected mWheelViewAdapter(Context context, List<String> list) {
            super(context, R.layout.wheelview_adapter, AbstractWheelTextAdapter.NO_RESOURCE);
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

    /**
     * Gives each of the four fields its own watcher, and each watcher marks the form unsaved after
     * any text change.
     */
    public void setTextChangeListener() {
        etSchoolName.addTextChangedListener(new myTextWatcher());
        etSpecialtyName.addTextChangedListener(new myTextWatcher());
        tvEduTime.addTextChangedListener(new myTextWatcher());
        tvDegreeName.addTextChangedListener(new myTextWatcher());
    }

    class myTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            isSave = false;
        }
    }

    /**
     * Closes the keyboard and asks before discarding. The left button ("放弃") finishes the screen
     * without saving. The right button does nothing, so editing continues.
     */
    public void showSaveTipDialog() {
        Utility.CloseKeyBord(this);
        UtilityAlertDialog.showViewTwoButton(this, "您编辑的教育经历还没有保存,确定要放弃编辑吗?", "放弃", "继续编辑", new UtilityAlertDialog.showViewTwoButtonListener() {
            @Override
            public void onRightButtonOnclick() {

            }

            @Override
            public void onLeftButtonOnclick() {
                Utility.CloseKeyBord(AddEduExperienceActivity.this);
                finish();
            }
        });
    }

    /**
     * An upload that is still running is stopped first and isLoading is cleared. Then the screen
     * closes if nothing is unsaved, and asks otherwise.
     */
    @Override
    public void onBackPressed() {
        if (isLoading) {
            isLoading = false;
            mHttpClient.StopHttpRequest();
        }
        if (isSave) {
            Utility.CloseKeyBord(this);
            super.onBackPressed();
        } else {
            showSaveTipDialog();
        }
    }

    /**
     * The setText calls fire the watchers, which set isSave to false. That is why isSave is set
     * back to true only after the fields are cleared. The school field then gets focus and the
     * keyboard for the next entry.
     */
    public void clearInputData() {
        tvDegreeName.setText("");
        tvEduTime.setText("");
        etSpecialtyName.setText("");
        etSchoolName.setText("");
        isSave = true;
        etSchoolName.requestFocus();
        Utility.OpenKeyBord(this, etSchoolName);
    }

    /**
     * Taps that Utility.isFastDoubleClick flags are ignored. Each picker's popup is opened before
     * its wheels are filled, because the wheel views exist only once the popup is inflated.
     */
    @Override
    public void onClick(View v) {
        if (!Utility.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.rlDegreeName:
                    Utility.CloseKeyBord(this);
                    openSelectDegreePop("学历");
                    initDegreeWheelView();
                    break;
                case R.id.rlEduTime:
                    Utility.CloseKeyBord(this);
                    openSelectTimePop();
                    initWheelView();
                    break;
                case R.id.btnSaveAndNext:
                    saveData(SAVETYPE_BtnAndNext);
                    break;
                case R.id.btnComplete:
                    saveData(SAVETYPE_BtnSave);
                default:
                    break;
            }
        }
    }
}
