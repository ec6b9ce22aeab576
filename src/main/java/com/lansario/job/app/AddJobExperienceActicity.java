/*
 * Lets the user add or edit one work-experience entry in the resume held in
 * MyInfoActivity.userResumeInfo: company, position, a start and end month picked on four wheels,
 * and a description that can also be dictated by voice. onCreate reads the extras, binds the views
 * and the title bar, then fills the form from the shared resume, loading it first if needed. Only
 * after that does it attach the watchers that set isSave to false. Saving validates the form,
 * writes the entry into the shared experiences list, posts the whole list as JSON, and on reply
 * posts EventBus events and then closes, clears the form for another entry, or opens the resume
 * page. isLoading, rightButtonIsEnble and isSave are shared by the save path, the title-bar
 * buttons and the back key.
 */
package com.lansario.job.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.MyInterface.ILoadResumeInfo;
import com.lansario.job.model.eventbus.ResumeTaskEvent;
import com.lansario.job.model.eventbus.onGetUserResumeInfoEvent;
import com.lansario.job.model.eventbus.onResumeIsOk;
import com.lansario.job.model.httpinterface.saveUserInfoResponseModel;
import com.lansario.job.model.standard.ExperiencesModel;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.model.standard.UploadMyResumeInfoModel;
import com.lansario.job.model.standard.salaryItemInfoModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.DataTransform;
import com.lansario.job.util.JsonParser;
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
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kankan.wheel.widget.OnWheelScrollListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 工作经历
 *
 */
public class AddJobExperienceActicity extends BaseActivity implements OnClickListener {

    /**
     * Extra key for the position of the entry in the shared experiences list; -1, the default read
     * in initExtra, means a new entry.
     */
    public static final String EXTRA_int_EditIndex = "EXTRA_int_EditIndex";
    /**
     * Extra key for the entry type, one of the ENTERTYPE_ values below; it picks the title-bar
     * mode, the tip banner and what a bottom save does afterwards.
     */
    public static final String EXTRA_int_EnterType = "EXTRA_int_EnterType";

    /**
     * First-time resume setup: the title bar shows a skip button, and a bottom save then opens
     * MyResumeActivity.
     */
    public static final int ENTERTYPE_FirstEnter = 4;        // 首次完善简历
    /**
     * Entry for users without experience: the tip banner is shown, the title bar has no right
     * button, and a bottom save just closes the page.
     */
    public static final int ENTERTYPE_NoExperienceEnter = 5; // 无工作经验
    /**
     * Ordinary editing, with a save button on the right of the title bar. initExtra defaults a
     * missing type to 0, and 0 also takes this branch because setMyAppTitle only tests for the
     * other two values.
     */
    public static final int ENTERTYPE_StandardEnter = 6;     // 普通

    /**
     * Index into MyInfoActivity.userResumeInfo.data.experiences, or -1 for an entry not yet
     * stored. saveData sets it to the new last index after appending, so a second save updates
     * that same entry instead of adding a copy.
     */
    private int editIndex = -1;
    /**
     * Copied from the extra in initExtra and compared against the ENTERTYPE_ constants.
     */
    private int entryType = -1;

    /**
     * Passed on unchanged in the MyResumeModel and onResumeIsOk events so that listeners can match
     * them.
     */
    private String officeID = "";
    /**
     * When true, a save, or closing with an empty form while experiences already exist, posts
     * onResumeIsOk.
     */
    private boolean isAutoRequestJob = false; // 是否是自动投递简历

    /**
     * False once any watched field changes after the form is filled. onBackPressed then asks
     * before leaving. A successful save or clearInputData sets it back to true.
     */
    private Boolean isSave = true;
    /**
     * Reference "now" for the "to present" checks in initExperiencesInfo, getSelectTime and the
     * end-wheel setup; initExperiencesInfo resets it to the current time.
     */
    private Calendar calendar = Calendar.getInstance();
    /**
     * True between onStart and onFinish of the save request. While it is set, saveData does
     * nothing, and the back key cancels the request instead of leaving.
     */
    private boolean isLoading = false;
    /**
     * Checked by the title-bar save button before it calls saveData.
     */
    private boolean rightButtonIsEnble = true;              // 顶部保存按钮是否可以用

    //悬浮框view
    private PopupWindow pop;
    /**
     * tv_work_time holds the chosen period as "year.MM-year.MM", or "year.MM-至今" when the end is
     * the current month; the wheel setup parses this text back. tv_nowTextNum shows the
     * description length.
     */
    private TextView tv_work_time, tv_nowTextNum;
    private EditText et_company, et_position, et_describe;
    //获取滚动的ScrollView
    private ScrollView slContent;
    /**
     * The four wheels live in the selector popup, so they are only valid after openSelectorPop has
     * run.
     */
    private WheelView startYear, startMonth, endYear, endMonth;

    /**
     * Item lists behind the four wheels. A wheel's current item is an index into the matching
     * list.
     */
    private List<String> startYearList, startMonthList, endYearList, endMonthList;
    /**
     * Chosen start and end as year and month strings, set by getSelectTime or by loading an
     * existing entry. checkComplete needs all four, and saveData builds the interval from them.
     */
    private String mStartYear, mStartMonth, mEndYear, mEndMonth;

    /**
     * Push-to-talk area: pressing starts dictation and releasing stops it.
     */
    private LinearLayout ll_microphone;
    /**
     * Bar holding the microphone. It is visible only while the description has focus.
     */
    private RelativeLayout rl_voice;

    /**
     * Tip banner, shown only for the first-time and no-experience entry types.
     */
    private LinearLayout llFirstTip;

    /**
     * 录音相关的布局和调用
     */
    private PopupWindow popupWindow;
    /**
     * Shows the recording popup frame that matches the current input volume.
     */
    private ImageView popImage;
    // 语音听写对象
    private SpeechRecognizer mIat;
    /**
     * Created on the main thread when the activity is constructed. It is used to delay appending
     * the dictated text.
     */
    private Handler toastHandler = new Handler();
    // 语音听写文件路径
    private final String path = Environment.getExternalStorageDirectory() + "/msc/iat.wav";
    /**
     * Partial dictation results keyed by their "sn" value. Insertion order is kept, so joining the
     * values gives the sentence in arrival order; a repeated key replaces its text but keeps its
     * place.
     */
    private Map<String, String> mIatResults = new LinkedHashMap<String, String>();
    /**
     * Save from the title bar; after success the page closes.
     */
    private final int SAVETYPE_TopRightSave = 1;   //修改保存按钮
    /**
     * Save and then clear the form for another entry; after success editIndex is back to -1.
     */
    private final int SAVETYPE_SaveAndAdd = 2;     //保存并添加下一个
    /**
     * Bottom "complete" button; what follows success depends on entryType.
     */
    private final int SAVETYPE_BottomSave = 3;    // 底部保存


    /**
     * Builds the launch intent with the edit index and entry type only. The officeID and
     * auto-request extras read in initExtra must be added by the caller.
     */
    public static Intent getIntent(Activity activity, int editIndex, int enterType) {
        Intent intent = new Intent(activity, AddJobExperienceActicity.class);
        intent.putExtra(EXTRA_int_EditIndex, editIndex);
        intent.putExtra(EXTRA_int_EnterType, enterType);
        return intent;
    }

    /**
     * The init order matters: initExtra must come first because initLayout and setMyAppTitle read
     * entryType, and initData runs last because it fills views that initLayout binds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "新增工作经历页";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_job_experience);

        initExtra();
        initLayout();
        initListener();
        setMyAppTitle();
        initData();

    }

    /**
     * Builds the recording popup once, sized from dimension resources; the touch handler calls it
     * lazily on the first press and then reuses the popup.
     */
    private void createMicroPop() {
        try {
            popupWindow = new PopupWindow(this);
            popupWindow.setHeight(getResources().getDimensionPixelSize(R.dimen.popH));
            popupWindow.setWidth(getResources().getDimensionPixelSize(R.dimen.popW));
            View view = View.inflate(this, R.layout.item_pop_voice, null);
            popImage = (ImageView) view.findViewById(R.id.iv_popImage);
            popupWindow.setContentView(view);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_pop));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /***
     * @Title:
     * @Description: 初始化传入参数
     */
    private void initExtra() {
        // Reads the launch extras with defaults: editIndex -1 (new entry), entryType 0. Any
        // failure is only printed, so the defaults stay.
        try {
            editIndex = UtilitySecurity.getExtrasInt(getIntent(), EXTRA_int_EditIndex, -1);
            entryType = UtilitySecurity.getExtrasInt(getIntent(), EXTRA_int_EnterType, 0);
            officeID = UtilitySecurity.getExtrasString(getIntent(), "EXTRA_String_officeID");
            isAutoRequestJob = UtilitySecurity.getExtrasBoolean(getIntent(), "EXTRA_IsAutoRequestJob_flag");
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Configures the title bar for the entry type. It is called again after each save request
     * finishes, which sets the listeners anew.
     */
    private void setMyAppTitle() {
        MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        if (mNewAppTitle != null) {
            mNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_WorkExperience));
            // In first-time setup both skip and back go to the resume page and close this one,
            // without checking isSave.
            if (entryType == ENTERTYPE_FirstEnter) {
                mNewAppTitle.initViewsVisible(true, true, false, true);
                mNewAppTitle.setRightTitle("跳过");
                mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                    @Override
                    public void OnRightButtonClick(View v) {
                        Intent intent = new Intent(AddJobExperienceActicity.this, MyResumeActivity.class);
                        startActivity(intent);
                        Utility.CloseKeyBord(AddJobExperienceActicity.this);
                        finish();
                    }
                });
                mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        Intent intent = new Intent(AddJobExperienceActicity.this, MyResumeActivity.class);
                        startActivity(intent);
                        Utility.CloseKeyBord(AddJobExperienceActicity.this);
                        finish();

                    }
                });
            } else if (entryType == ENTERTYPE_NoExperienceEnter) {
                mNewAppTitle.initViewsVisible(true, true, false, false);
                mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        Utility.CloseKeyBord(AddJobExperienceActicity.this);
                        finish();
                    }
                });

            } else {
                mNewAppTitle.initViewsVisible(true, true, false, true);
                mNewAppTitle.setRightTitle("保存");
                mNewAppTitle.setOnRightButtonClickListener(new MyAppTitle.OnRightButtonClickListener() {
                    @Override
                    public void OnRightButtonClick(View v) {
                        // A fast double tap, or a save that is still running, is ignored;
                        // otherwise the tap saves and the page closes on success.
                        if (Utility.isFastDoubleClick() || !rightButtonIsEnble) {

                        } else {
                            saveData(SAVETYPE_TopRightSave);
                        }
                    }
                });

                mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
                    @Override
                    public void onLeftButtonClick(View v) {
                        // Back goes through onBackPressed so that unsaved changes still show the
                        // discard dialog.
                        onBackPressed();
                    }
                });
            }
        }
    }

    /**
     * @param saveType 1：保存  2：保存并新增 3：完成
     * @Description 保存信息
     */
    public void saveData(final int saveType) {
        // The top save button is locked for the whole attempt. It is unlocked again on failed
        // validation, on an error response, and when a response arrives.
        rightButtonIsEnble = false;

        // A second call while a request is running does nothing. Otherwise there are three
        // outcomes: an empty form closes the page, an incomplete form shows a warning toast, and a
        // complete form is uploaded.
        if (!isLoading) {
            // Only company, position and period are tested here; a form with only a description
            // counts as filled and goes on to validation.
            if (TextUtils.isEmpty(et_company.getText().toString().trim()) && TextUtils.isEmpty(et_position.getText().toString().trim())
                    && TextUtils.isEmpty(tv_work_time.getText().toString())) {
                /**公司、职位、工作时间都为空时不保存,直接关闭页面**/

                if (isAutoRequestJob) {
                    // The resume is only reported as ready if at least one experience already
                    // exists, since nothing is saved on this path.
                    if (MyInfoActivity.userResumeInfo.data.experiences != null && MyInfoActivity.userResumeInfo.data.experiences.size() > 0) {
                        onResumeIsOk onResumeIsOk = new onResumeIsOk();
                        onResumeIsOk.officeID = officeID;
                        EventBus.getDefault().post(onResumeIsOk);
                    }
                }
                Utility.CloseKeyBord(this);
                finish();
            } else {
                if (!checkComplete()) {
                    rightButtonIsEnble = true;
                } else {
                    // json stays empty if building the entry throws, and then no request is sent.
                    String json = "";
                    try {
                        ExperiencesModel experiencesModel;

                        //如果id是-1,那么证明是新建的,那么新建一个,如果不是,就覆盖掉本地的并且提交
                        if (editIndex == -1) {
                            experiencesModel = new ExperiencesModel();
                        } else {
                            // Editing reuses the stored model object, so these field assignments
                            // change the shared list in place.
                            experiencesModel = MyInfoActivity.userResumeInfo.data.experiences.get(editIndex);
                        }
                        experiencesModel.employer = et_company.getText().toString().trim();
                        experiencesModel.title = et_position.getText().toString().trim();
                        experiencesModel.content = et_describe.getText().toString().trim();
                        // A fresh interval replaces any previous one. lb and ub hold the start and
                        // end as millisecond timestamps in text, each for the first day of its
                        // month.
                        experiencesModel.interval = new salaryItemInfoModel();
                        experiencesModel.interval.lb = DataTransform.stringToDate(mStartYear + "-" + mStartMonth + "-1").getTime() + "";
                        experiencesModel.interval.ub = DataTransform.stringToDate(mEndYear + "-" + mEndMonth + "-1").getTime() + "";

                        if (MyInfoActivity.userResumeInfo.data.experiences == null) {
                            MyInfoActivity.userResumeInfo.data.experiences = new ArrayList<>();
                        }
                        // A new entry is appended and editIndex moved to it, so a failed request
                        // followed by a retry, or a second top save, updates this entry instead of
                        // adding it twice.
                        if (editIndex == -1) {
                            MyInfoActivity.userResumeInfo.data.experiences.add(experiencesModel);
                            editIndex = MyInfoActivity.userResumeInfo.data.experiences.size() - 1;
                        }

                        // The upload carries the whole experiences list, not only the edited
                        // entry.
                        UploadMyResumeInfoModel uploadMyResumeInfoModel = new UploadMyResumeInfoModel();
                        uploadMyResumeInfoModel.experiences = MyInfoActivity.userResumeInfo.data.experiences;

                        json = mHttpClient.GetGsonInstance().toJson(uploadMyResumeInfoModel);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        rightButtonIsEnble = true;
                        CustomToast.makeTextError(R.string.info_savedata_error);
                    }
                    if (!TextUtils.isEmpty(json)) {
                        mHttpClient.HttpPost(Constant.GET_URL_POST_SetResume(), json, new HttpRequestInterFace() {
                            @Override
                            public void onStart() {
                                isLoading = true;

                                getStatusTip().showProgress(true);
                            }

                            @Override
                            public void onResponse(String Response) {
                                rightButtonIsEnble = true;
                                // Only responses that pass UtilityData.CheckResponseString reach
                                // setResumeResponse; other responses give no toast here.
                                if (UtilityData.CheckResponseString(Response)) {
                                    try {
                                        setResumeResponse(Response, saveType);

                                    } catch (Exception ex) {
                                        ex.printStackTrace();
                                        CustomToast.makeTextError(R.string.info_loaddata_error);
                                    }
                                }
                            }

                            @Override
                            public void onFinish() {
                                isLoading = false;
                                // Sets up the title bar again once the request ends, whatever the
                                // result.
                                setMyAppTitle();

                                getStatusTip().hideProgress();
                            }

                            @Override
                            public void onErrorResponse(VolleyError volleyError) {
                                rightButtonIsEnble = true;
                                CustomToast.makeTextError(R.string.info_savedata_error);
                            }
                        });
                    }
                }
            }
        }
    }

    /**
     * Handles a successful save: it reports points or success, posts the update events, and then
     * chooses the next screen from saveType and entryType.
     */
    private void setResumeResponse(String Response, int saveType) {
        saveUserInfoResponseModel mSaveUserInfoResponseModel = mHttpClient.GetGsonInstance().fromJson(Response, saveUserInfoResponseModel.class);
        String score = mSaveUserInfoResponseModel.result.score;

        // Any score other than "0" means points were awarded; the points toast is shown and the
        // resume-task-complete event is posted.
        if (!"0".equals(score)) {
            CustomToast.makeTextAddIntegral(score, "首次完善简历");
            sendResumeTaskEventBus();
        } else {
            CustomToast.makeTextSucess("保存成功");
        }
        // Posted on every successful save with the officeID so that listeners can refresh the
        // resume.
        MyResumeModel event = new MyResumeModel();
        event.officeID = officeID;
        EventBus.getDefault().post(event);

        // The resume score is copied into the shared resume and announced only when the reply
        // contains one.
        if (!TextUtils.isEmpty(mSaveUserInfoResponseModel.data.resumeScore)) {
            MyInfoActivity.userResumeInfo.data.resumeScore = mSaveUserInfoResponseModel.data.resumeScore;
            /**发送刷新我的简历分数**/
            onGetUserResumeInfoEvent onGetUserBaseInfoEvent = new onGetUserResumeInfoEvent();
            onGetUserBaseInfoEvent.resumeScore = mSaveUserInfoResponseModel.data.resumeScore;
            EventBus.getDefault().post(onGetUserBaseInfoEvent);
        }
        if (isAutoRequestJob) {
            onResumeIsOk onResumeIsOk = new onResumeIsOk();
            onResumeIsOk.officeID = officeID;
            EventBus.getDefault().post(onResumeIsOk);
        }
        rightButtonIsEnble = true;
        isSave = true;

        Utility.CloseKeyBord(this);
        // A bottom save in the ordinary entry type matches none of these branches, so the page
        // stays open with the saved values.
        if (saveType == SAVETYPE_TopRightSave) {
            finish();
        } else if (saveType == SAVETYPE_SaveAndAdd) {
            // Clears the form for the next entry and opens the keyboard on the company field.
            clearInputData();
            et_company.requestFocus();
            Utility.OpenKeyBord(this, et_company);
        } else if (saveType == SAVETYPE_BottomSave && entryType == ENTERTYPE_FirstEnter) {
            // Marks the experience list page for refresh before moving on to the resume page.
            JobExperienceActivity.isRefresh = true;
            Intent intent = new Intent(this, MyResumeActivity.class);
            startActivity(intent);
            finish();
        } else if (saveType == SAVETYPE_BottomSave && entryType == ENTERTYPE_NoExperienceEnter) {
            finish();
        }
    }

    /**
     * Resets the form for a new entry: the chosen months become null, so checkComplete will ask
     * for a period again.
     */
    private void clearInputData() {
        et_company.setText("");
        et_position.setText("");
        tv_work_time.setText("");
        et_describe.setText("");

        mStartYear = mStartMonth = mEndYear = mEndMonth = null;
        // The setText calls above mark the page unsaved; the entry was just saved.
        isSave = true;
        // Without this reset the next save would overwrite the entry just saved instead of
        // appending a new one.
        editIndex = -1;
    }

    /***
     * @Title:
     * @Description: 初始化页面
     */
    private void initLayout() {
        // Binds the form views. The tip banner below depends on entryType, so initExtra must
        // already have run.
        tv_work_time = (TextView) findViewById(R.id.tv_work_time);
        et_company = (EditText) findViewById(R.id.et_company);
        et_position = (EditText) findViewById(R.id.et_position);
        et_describe = (EditText) findViewById(R.id.et_describe);
        slContent = (ScrollView) findViewById(R.id.slContent);
        tv_nowTextNum = (TextView) findViewById(R.id.tv_nowTextNum);

        ll_microphone = (LinearLayout) findViewById(R.id.ll_microphone);
        rl_voice = (RelativeLayout) findViewById(R.id.rl_voice);

        llFirstTip = (LinearLayout) findViewById(R.id.llFirstTip);

        if (et_position.isFocusable()) {
            et_position.setSelectAllOnFocus(true);
        }

        if (entryType == ENTERTYPE_NoExperienceEnter || entryType == ENTERTYPE_FirstEnter) {
            llFirstTip.setVisibility(View.VISIBLE);
        } else {
            llFirstTip.setVisibility(View.GONE);
        }
    }

    /**
     * @Description 实现点击事件
     */
    public void initListener() {
        // Dictation lasts as long as the press. Returning true takes the touch sequence, which is
        // needed for ACTION_UP to arrive here.
        ll_microphone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (popupWindow == null) {
                            createMicroPop();
                        }
                        // A new recognizer is made and started on every press.
                        createSpeechRecognizer();
                        ll_microphone.setBackgroundResource(R.drawable.ll_voice_pressed);
                        // Results from the previous press are dropped so that only this press's
                        // speech is appended.
                        mIatResults.clear();
                        popupWindow.showAtLocation(v, Gravity.CENTER, 0, -200);
                        break;

                    case MotionEvent.ACTION_UP:
                        ll_microphone.setBackgroundResource(R.drawable.ll_voice_normal);
                        // Stops capture; final results still arrive through the listener and are
                        // appended after the delay in onResult.
                        mIat.stopListening();
                        popupWindow.dismiss();
                        break;
                }
                return true;
            }
        });
        //获取工作时间dialog
        findViewById(R.id.rl_work_time).setOnClickListener(this);


        findViewById(R.id.ll_content).setOnClickListener(this);
        findViewById(R.id.btnSaveAndNext).setOnClickListener(this);
        findViewById(R.id.btnComplete).setOnClickListener(this);

        et_company.setSelectAllOnFocus(true);

        // The microphone bar belongs only to the description. The 50dp bottom margin keeps the
        // scroll content clear of the bar while it shows, and is removed when focus leaves.
        et_describe.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    rl_voice.setVisibility(View.VISIBLE);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                            50, getResources().getDisplayMetrics());
                    slContent.setLayoutParams(params);
                } else {
                    rl_voice.setVisibility(View.GONE);
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.bottomMargin = 0;
                    slContent.setLayoutParams(params);
                }
            }
        });


    }

    /**
     * Fills the form from the shared resume if it is already loaded, otherwise loads it first. If
     * the load fails, the form stays empty and the change watchers are never attached.
     */
    public void initData() {
        try {

            if (MyInfoActivity.userResumeInfo.data.isLoadData) {
                //初始化工作经历
                initExperiencesInfo();
            } else {

                UtilityBusiness.loadResumeInfo(false, this, new ILoadResumeInfo() {
                    @Override
                    public void LoadSuccess() {
                        try {
                            //初始化工作经历
                            initExperiencesInfo();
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
     * Fills the form for an existing entry and then attaches the change watchers. Attaching them
     * only after filling keeps the loaded values from marking the page unsaved.
     */
    private void initExperiencesInfo() {
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        et_company.requestFocus();
        if (editIndex != -1) {
            try {
                ExperiencesModel experiencesModel = MyInfoActivity.userResumeInfo.data.experiences.get(editIndex);
                et_company.setText(experiencesModel.employer);
                et_company.setSelection(et_company.getText().toString().trim().length());
                et_position.setText(experiencesModel.title);
                // The stored timestamps are turned back into year and month strings. These must be
                // plain digits because they are parsed as integers just below.
                mStartYear = UtilityTime.sdf_10.format(Long.parseLong(experiencesModel.interval.lb));
                mStartMonth = UtilityTime.sdf_11.format(Long.parseLong(experiencesModel.interval.lb));
                mEndYear = UtilityTime.sdf_10.format(Long.parseLong(experiencesModel.interval.ub));
                mEndMonth = UtilityTime.sdf_11.format(Long.parseLong(experiencesModel.interval.ub));
                // An end in the current month is shown as "至今" ("to present"), the same format
                // getSelectTime writes.
                if (Integer.parseInt(mEndYear) == calendar.get(Calendar.YEAR) && Integer.parseInt(mEndMonth) == (calendar.get(Calendar.MONTH) + 1)) {
                    tv_work_time.setText(mStartYear + "." + mStartMonth + "-至今");
                } else {
                    tv_work_time.setText(mStartYear + "." + mStartMonth + "-" + mEndYear + "." + mEndMonth);
                }
                et_describe.setText(experiencesModel.content);
                // The counter shows the untrimmed stored length here, while the watcher below
                // counts trimmed text.
                tv_nowTextNum.setText(experiencesModel.content.length() + "");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        // One watcher instance is shared by company, position and period, so any change in them
        // marks the page unsaved.
        mEditTextListener isSaveListener = new mEditTextListener();
        et_company.addTextChangedListener(isSaveListener);
        et_position.addTextChangedListener(isSaveListener);
        tv_work_time.addTextChangedListener(isSaveListener);

        et_describe.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String tmp = et_describe.getText().toString().trim();

                // Over 3000 trimmed characters only gives a warning; the text is not shortened.
                if (tmp.length() > 3000) {
                    CustomToast.makeTextWarn("亲爱的，最多只能输入3000个汉字");
                }
                tv_nowTextNum.setText(tmp.length() + "");
                isSave = false;
            }
        });

    }

    /**
     * Initialises the speech SDK, creates a recognizer, applies setParam, and starts listening.
     * The listener drives the popup image, collects results into mIatResults and appends them to
     * the description.
     */
    private void createSpeechRecognizer() {
        SpeechUtility.createUtility(AddJobExperienceActicity.this, "appid=YOUR_IFLYTEK_APP_ID");
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(AddJobExperienceActicity.this, null);
        setParam();
        mIat.startListening(new RecognizerListener() {
            @Override
            public void onVolumeChanged(int volume, byte[] data) {
                // Each band of 2 volume units picks the next frame. For example, volume 7 falls in
                // 6 to 8 and shows frame _05; below 2 shows _02, and 24 or more shows _14.
                if (volume < 2) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_02);
                } else if (volume >= 2 && volume < 4) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_03);
                } else if (volume >= 4 && volume < 6) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_04);
                } else if (volume >= 6 && volume < 8) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_05);
                } else if (volume >= 8 && volume < 10) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_06);
                } else if (volume >= 10 && volume < 12) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_07);
                } else if (volume >= 12 && volume < 14) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_08);
                } else if (volume >= 14 && volume < 16) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_09);
                } else if (volume >= 16 && volume < 18) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_10);
                } else if (volume >= 18 && volume < 20) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_11);
                } else if (volume >= 20 && volume < 22) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_12);
                } else if (volume >= 22 && volume < 24) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_13);
                } else if (volume >= 24) {
                    popImage.setImageResource(R.drawable.record_animate_yijianfankui_14);
                }
            }

            @Override
            public void onBeginOfSpeech() {
                popImage.setImageResource(R.drawable.record_animate_yijianfankui_01);
            }

            @Override
            public void onEndOfSpeech() {
                popupWindow.dismiss();
            }

            @Override
            public void onResult(RecognizerResult recognizerResult, boolean isLast) {
                // Every partial result is stored; only the last one triggers the append.
                storeResult(recognizerResult);
                if (isLast) {
                    CustomToast.makeTextSucess("文字转换中...");
                    // After the 3 second delay, the stored parts are joined in key order and
                    // appended at the end of the description, which also moves the cursor there.
                    toastHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            StringBuilder resultBuffer = new StringBuilder();
                            for (String key : mIatResults.keySet()) {
                                resultBuffer.append(mIatResults.get(key));
                            }
                            et_describe.append(resultBuffer.toString());
                            et_describe.setSelection(et_describe.getText().length());
                            HashMap<String, String> map = new HashMap<String, String>();
                            map.put("type", "1");
                            sendUMEvent("VoiceInput", map);
                        }
                    }, 3 * 1000);
                }
            }

            @Override
            public void onError(SpeechError speechError) {
                // Two error codes get network messages: no connection and timeout. Every error,
                // including those two, posts the failure analytics event.
                if (20001 == speechError.getErrorCode())
                    CustomToast.makeTextError("网络无连接");
                else if (20002 == speechError.getErrorCode())
                    CustomToast.makeTextError("网络连接超时");
                sendUMEvent("VoiceInputFail");
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {

            }
        });
    }

    /**
     * Stores one recognizer result. Its text is taken by JsonParser.parseIatResult and its key is
     * the "sn" field read from the same JSON; a result without "sn" gets the empty key, so such
     * results replace one another.
     */
    private void storeResult(RecognizerResult recognizerResult) {
        String json = recognizerResult.getResultString();
        String text = JsonParser.parseIatResult(json);
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(recognizerResult.getResultString());
            String sn = resultJson.optString("sn");
            mIatResults.put(sn, text);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    // 设置听写参数
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", "cloud");
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        //设置英语
        mIat.setParameter("language", "en_us");
        // The recognizer is set to Mandarin Chinese, and the recorded audio is saved as wav at
        // path.
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        mIat.setParameter("vad_bos", "4000");
        mIat.setParameter("vad_eos", "1000");
        mIat.setParameter("asr_ptt", "1");
        // 设置音频保存路径
        mIat.setParameter("audio_format", "wav");
        mIat.setParameter("asr_audio_path", path);
    }

    /**
     * Must run after openSelectorPop, because the wheels are only found in the popup view. Each
     * wheel starts at a position read back from tv_work_time.
     */
    public void initWheelView() {
        initStartYearWheelView();
        initStartMonthWheelView();
        initEndYearWheelView();
        initEndMonthView();
    }


    /*****************
     * 初始化月份视图
     *************/
    private void initEndMonthView() {
        // The end month starts on the current month for an empty period, on the current month for
        // "至今", and otherwise on the parsed month minus one.
        try {
            endMonthList = Arrays.asList(getResources().getStringArray(R.array.monthItem));
            endMonth.setViewAdapter(new mWheelViewAdapter(this, endMonthList));
            endMonth.setVisibleItems(3);

            String workTime = tv_work_time.getText().toString().trim();
            if (TextUtils.isEmpty(workTime)) {
                int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                // The current month is padded to two digits for the list lookup; for example 3
                // becomes "03".
                endMonth.setCurrentItem(endMonthList.indexOf(String.format("%02d", currentMonth)));
            } else {
                // The text is split on "-" into start and end. The end is either "至今" or
                // "year.MM", which is split on "." to get the month.
                if ("至今".equals(workTime.split("-")[1])) {
                    // Calendar.MONTH counts from 0, so it is already the index of the current
                    // month in the month list.
                    int index = calendar.get(Calendar.MONTH);
                    endMonth.setCurrentItem(index);
                } else {
                    String eMonth = workTime.split("-")[1].split("\\.")[1];
                    int index = Integer.parseInt(eMonth) - 1;
                    endMonth.setCurrentItem(index);
                }

            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*****************
     * 初始化结束年份视图
     *************/
    private void initEndYearWheelView() {
        // The end-year list holds the 51 years from 50 years ago up to the current year, so the
        // wheel can never show a future year, and the index of a year is that year minus
        // lowerBoundYear.
        endYearList = new ArrayList<String>();
        int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        int upperBoundYear = currentYear;
        int lowerBoundYear = currentYear - 50;
        try {
            for (int i = lowerBoundYear; i <= upperBoundYear; i++) {
                endYearList.add("" + i);
            }

            endYear.setViewAdapter(new mWheelViewAdapter(this, endYearList));
            endYear.setVisibleItems(3);

            String workTime = tv_work_time.getText().toString().trim();
            if (TextUtils.isEmpty(workTime)) {
                int defaultIndex = endYearList.indexOf(String.valueOf(currentYear));
                endYear.setCurrentItem(defaultIndex);
            } else {
                if ("至今".equals(workTime.split("-")[1])) {
                    // For "至今" this index is 50, the last item in the list.
                    int index = calendar.get(Calendar.YEAR) - lowerBoundYear;
                    endYear.setCurrentItem(index);
                } else {
                    String eYear = workTime.split("-")[1].split("\\.")[0];
                    int index = Integer.parseInt(eYear) - lowerBoundYear;
                    endYear.setCurrentItem(index);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*****************
     * 初始化开始月份视图
     *************/
    private void initStartMonthWheelView() {
        // The start month starts on the first item for an empty period; otherwise the month after
        // "." in the start part, minus one, is the index. For example "03" gives index 2.
        try {
            startMonthList = Arrays.asList(getResources().getStringArray(R.array.monthItem));
            startMonth.setViewAdapter(new mWheelViewAdapter(this, startMonthList));
            startMonth.setVisibleItems(3);

            String worktime = tv_work_time.getText().toString().trim();
            if (TextUtils.isEmpty(worktime)) {
                startMonth.setCurrentItem(0);
            } else {
                String sMonth = worktime.split("-")[0].split("\\.")[1];
                int index = Integer.parseInt(sMonth) - 1;
                startMonth.setCurrentItem(index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /*****************
     * 初始化开始年份视图
     *************/
    private void initStartYearWheelView() {
        // The start-year list covers the same 51 years. An empty period starts on last year (index
        // 49); otherwise the start year minus lowerBoundYear gives the index.
        try {
            startYearList = new ArrayList<String>();
            startYearList.clear();
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);
            int upperBoundYear = currentYear;
            int lowerBoundYear = currentYear - 50;
            for (int i = lowerBoundYear; i <= upperBoundYear; i++) {
                startYearList.add("" + i);
            }
            startYear.setViewAdapter(new mWheelViewAdapter(this, startYearList));
            startYear.setVisibleItems(3);

            String workTime = tv_work_time.getText().toString().trim();
            if (TextUtils.isEmpty(workTime)) {
                int defaultIndex = startYearList.indexOf(String.valueOf(currentYear - 1));
                startYear.setCurrentItem(defaultIndex);
            } else {
                String sYear = workTime.split("-")[0].split("\\.")[0];
                int index = Integer.parseInt(sYear) - lowerBoundYear;
                startYear.setCurrentItem(index);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Checks company, then position, then all four period parts, and toasts only the first one
     * missing. The period counts as set only after getSelectTime or the loading of an existing
     * entry.
     */
    public Boolean checkComplete() {
        Boolean b;
        if (TextUtils.isEmpty(et_company.getText().toString().trim())) {
            CustomToast.makeTextWarn("请填写公司名称");
            b = false;
        } else if (TextUtils.isEmpty(et_position.getText().toString().trim())) {
            CustomToast.makeTextWarn("请填写职位名称");
            b = false;
        } else if (TextUtils.isEmpty(mStartYear) || TextUtils.isEmpty(mStartMonth) || TextUtils.isEmpty(mEndYear) || TextUtils.isEmpty(mEndMonth)) {
            CustomToast.makeTextWarn("请填写工作年限");
            b = false;
        } else {
            b = true;
        }
        return b;
    }

    /**
     * Asks before discarding changes: the left "放弃" (discard) button closes the page, and the
     * right button does nothing, so the user keeps editing.
     */
    public void showSaveDialog() {
        Utility.CloseKeyBord(this);
        UtilityAlertDialog.showViewTwoButton(AddJobExperienceActicity.this, "您编辑的工作经历还没有保存,确定要放弃编辑吗?", "放弃", "继续编辑",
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

    /**
     * @param
     * @Description 设置工作年限
     */
    public void openSelectorPop() {
        // Shows the full-screen period popup and binds its four wheels. OK goes to onClick and
        // getSelectTime; cancel and the outer area just dismiss it. A scroll listener on each
        // wheel stops future months.
        View view = View.inflate(RRApplication.getAppContext(), R.layout.view_selector_workage, null);
        try {
            pop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
            // 设置触摸获取焦点
            pop.setFocusable(true);
            // 设置PopupWindow的背景
            pop.setBackgroundDrawable(new ColorDrawable(0x00000000));
            // 设置PopupWindow弹出和关闭时候的动画
            pop.setAnimationStyle(R.style.PopupSelectorAnimation);
            // 设置在哪个View下弹出,参数分别是x,y的偏移值
            pop.showAtLocation((View) findViewById(R.id.ll_content), Gravity.CENTER, 0, 0);
            pop.update();


            // OK uses the activity's onClick, so it is also subject to the fast double-click
            // guard.
            view.findViewById(R.id.tvOk).setOnClickListener(this);
            view.findViewById(R.id.tvCancel).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pop != null) {
                        pop.dismiss();
                    }
                }
            });
            view.findViewById(R.id.viewCloseSld).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (pop != null) {
                        pop.dismiss();
                    }
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        startYear = (WheelView) view.findViewById(R.id.start_year);
        startMonth = (WheelView) view.findViewById(R.id.start_month);
        endMonth = (WheelView) view.findViewById(R.id.end_month);
        endYear = (WheelView) view.findViewById(R.id.end_year);

        // 对开始年添加轮滚监听
        startYear.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                // The start year and start month wheels both check the start pair; the end wheels
                // check the end pair below.
                fixOutOfDate(true);
            }
        });
        // 对开始月添加轮滚监听
        startMonth.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                fixOutOfDate(true);
            }
        });
        // 对结束年添加轮滚监听
        endYear.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                fixOutOfDate(false);
            }
        });
        // 对结束月添加轮滚监听
        endMonth.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(WheelView wheel) {
            }

            @Override
            public void onScrollingFinished(WheelView wheel) {
                fixOutOfDate(false);
            }
        });


    }


    /**
     * 防止未来日期的出现
     *
     * @param isStart
     */
    private void fixOutOfDate(boolean isStart) {
        // Years never exceed the current year because the lists stop there. Only a month past the
        // current month within the current year needs fixing, and it is animated back to the
        // current month. For example, if it is now month 5, choosing "09" in this year moves the
        // wheel to "05".
        if (isStart) {
            //当前选中年份
            int selectYear = Integer.parseInt(startYearList.get(startYear.getCurrentItem()));

            //当前日期
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);

            if (selectYear == currentYear) {
                try {
                    //当前正在滚动月份
                    String onScrollingMonthStr = startMonthList.get(startMonth.getCurrentItem());
                    int selectMonth = Integer.parseInt(onScrollingMonthStr);
                    //当前日期月份
                    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    //如果当前选中年份的月份 > 当前Date的月份 则提交其更新
                    if (selectMonth > currentMonth) {
                        startMonth.setCurrentItem(startMonthList.indexOf(String.valueOf(String.format("%02d", currentMonth))), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        } else {
            //当前选中年份
            int selectYear = Integer.parseInt(endYearList.get(endYear.getCurrentItem()));

            //当前日期
            int currentYear = Calendar.getInstance().get(Calendar.YEAR);

            if (selectYear == currentYear) {
                try {
                    //当前正在滚动月份
                    String onScrollingMonthStr = endMonthList.get(endMonth.getCurrentItem());
                    int selectMonth = Integer.parseInt(onScrollingMonthStr);
                    //当前日期月份
                    int currentMonth = Calendar.getInstance().get(Calendar.MONTH) + 1;
                    //如果当前选中年份的月份 > 当前Date的月份 则提交其更新
                    if (selectMonth > currentMonth) {
                        endMonth.setCurrentItem(endMonthList.indexOf(String.valueOf(String.format("%02d", currentMonth))), true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * 获取选取的时间
     */
    public void getSelectTime() {
        // Reads the four wheels and checks the range. On success it writes tv_work_time and closes
        // the popup; on a failed check the popup stays open for correction.
        try {

            mStartYear = startYearList.get(startYear.getCurrentItem());
            mStartMonth = startMonthList.get(startMonth.getCurrentItem());
            mEndYear = endYearList.get(endYear.getCurrentItem());
            mEndMonth = endMonthList.get(endMonth.getCurrentItem());
            // Joining year and two-digit month gives a number of the form year*100+month, so month
            // 11 of year N (N11) is correctly below month 02 of year N+1 ((N+1)02).
            if (Integer.parseInt(mStartYear + mStartMonth) > Integer.parseInt(mEndYear + mEndMonth)) {
                CustomToast.makeTextWarn("亲！起始时间不能超过结束时间哦");
            } else if (Integer.parseInt(mEndYear) == calendar.get(Calendar.YEAR) && Integer.parseInt(mEndMonth) > (calendar.get(Calendar.MONTH) + 1)) {
                CustomToast.makeTextWarn("亲！不能超过当前时间哦");
            } else {
                // An end in the current month is written as "至今". The change to tv_work_time also
                // marks the page unsaved through its watcher.
                if (Integer.parseInt(mEndYear) == calendar.get(Calendar.YEAR) && Integer.parseInt(mEndMonth) == (calendar.get(Calendar.MONTH) + 1)) {
                    tv_work_time.setText(mStartYear + "." + mStartMonth + "-至今");
                } else {
                    tv_work_time.setText(mStartYear + "." + mStartMonth + "-" + mEndYear + "." + mEndMonth);
                }
                if (pop != null) {
                    pop.dismiss();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /***
     * @Title:
     * @Description: 发送简历任务完成事件
     */
    public void sendResumeTaskEventBus() {
        // Posted only when a save reply awards points.
        ResumeTaskEvent eventModel = new ResumeTaskEvent();
        eventModel.ResumeTaskIsComplete = true;
        EventBus.getDefault().post(eventModel);
    }

    /**
     * Unsaved changes show the discard dialog. A running save is cancelled and its progress
     * hidden, and the page stays open. Only otherwise does back close the page.
     */
    @Override
    public void onBackPressed() {

        if (!isSave) {
            showSaveDialog();
            return;
        } else if (isLoading) {
            isLoading = false;
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
        } else {
            Utility.CloseKeyBord(this);
            super.onBackPressed();
        }
    }


    /**
     * Handles the form buttons and the popup's OK button; a fast repeated click is ignored for all
     * of them.
     */
    @Override
    public void onClick(View v) {
        if (Utility.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tvOk://选中工作开始结束时间
                getSelectTime();
                break;
            case R.id.ll_content:
                Utility.CloseKeyBord(this);
                break;
            case R.id.btnSaveAndNext:// 保存并添加下一个
                saveData(SAVETYPE_SaveAndAdd);
                break;
            case R.id.btnComplete:// 完成
                saveData(SAVETYPE_BottomSave);
                break;
            case R.id.rl_work_time://获取工作时间
                // openSelectorPop must come before initWheelView, because the wheels are created
                // by the popup.
                Utility.CloseKeyBord(this);
                openSelectorPop();
                initWheelView();
                break;
            default:
                break;
        }
    }

    /**
     * Marks the page unsaved after any edit in the field it is attached to.
     */
    class mEditTextListener implements TextWatcher {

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
     * Supplies wheel rows from a string list, drawn with the wheelview_adapter layout and its
     * mwheel_text view; the item count and the text are both taken from the list.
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


}
