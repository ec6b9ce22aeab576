/*
 * Shows which parts of a job application an office requires (personal info, work experience,
 * education history, degree certificate), marks each as done or pending, and lets the user open
 * the screen that fills in a pending part. The requirement state arrives as a RequestOfficeModel
 * extra. initView draws it, and initListener uses it to decide which rows take clicks. Results
 * come back through the EventBus to handlers filtered by officeID; these update the model, call
 * resetCheckType, and then either redraw or post onResumeIsOk and close. When exactly one part is
 * pending, initData opens that part's screen at once and closes this one, and the handlers then
 * submit automatically once nothing is pending.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.model.eventbus.onEducationIsUpload;
import com.lansario.job.model.eventbus.onResumeIsOk;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.model.standard.RequestOfficeModel;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilitySecurity;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

/**
 * Implements OnClickListener itself, so one switch in onClick serves the four requirement rows and
 * the submit button.
 */
public class MyIdentificationActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent key for the serialized RequestOfficeModel; when the extra is absent, initExtra falls
     * back to a new empty model.
     */
    public static final String EXTRA_Model_RequestOfficeModel = "EXTRA_Model_RequestOfficeModel";
    /**
     * Intent key for the office id. This screen also forwards the id under the same key to some
     * child screens, and matches incoming bus events against it.
     */
    public static final String EXTRA_String_officeID = "EXTRA_String_officeID";
    private LinearLayout llPerfectBaseInfo;
    private LinearLayout llPerfectBaseInfoContent;
    private TextView tvToPerfectBaseInfo;
    private TextView tvPerfectedBaseInfo;
    private ImageView ivPerfectBaseInfo;
    private LinearLayout llPerfectJobExp;
    private LinearLayout llPerfectJobExpContent;
    private TextView tvToPerfectJobExp;
    private TextView tvPerfectedJobExp;
    private ImageView ivPerfectedJobExp;
    private LinearLayout llPerfectEduExp;
    private LinearLayout llPerfectEduExpContent;
    private TextView tvToPerfectEduExp;
    private TextView tvPerfectedEduExp;
    private ImageView ivPerfectedEduExp;
    private LinearLayout llPerfectEducation;
    private LinearLayout llPerfectEducationContent;
    private TextView tvToPerfectEducation;
    private TextView tvPerfectingEducation;
    private TextView tvPerfectedEducationSucceed;
    private ImageView ivPerfectedEducation;
    private TextView tvAcstate;
    private Button btnRequestJobSubmit;
    private Button btnRequestJobUnSubmit;
    /**
     * Starts as a new model, so the setup methods never see null, even when initExtra fails before
     * assigning it.
     */
    private RequestOfficeModel requestOfficeModel = new RequestOfficeModel();
    /**
     * Defaults to empty. With an empty id, onEducationIsUpload accepts no event, and MyResumeModel
     * accepts only events whose officeID is also empty.
     */
    private String officeID = "";
    /**
     * Set once in initData; both event handlers read it to choose between auto-submitting and
     * redrawing.
     */
    private boolean isAutoRequest = false;//是否自动投递

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = getString(R.string.toptitle_tool_MyIdentificationActivity);
        sendUMEvent("CompanyRequirePage");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_identification);
        // Order matters: the extras must be read before initListener, initView and initData use
        // the model, and initLayout must find the views before they are touched. initData runs
        // last because it may start another screen and finish this one.
        initExtra();
        initEventBus();
        initLayout();
        initListener();
        setMyAppTitle();
        initView();
        initData();
    }

    /**
     * Reads the office id (default empty) and the model (default a new instance), then writes the
     * model's acstate into the shared static MyInfoActivity.userResumeInfo, overwriting it on
     * every launch. On any exception the shared status is set to empty, and the model keeps
     * whatever was assigned before the failure.
     */
    public void initExtra() {
        try {
            officeID = UtilitySecurity.getExtrasString(getIntent(), EXTRA_String_officeID, "");
            requestOfficeModel = UtilitySecurity.getExtrasSerializable(getIntent(), EXTRA_Model_RequestOfficeModel, RequestOfficeModel.class);
            if (requestOfficeModel == null)
                requestOfficeModel = new RequestOfficeModel();
            MyInfoActivity.userResumeInfo.data.acstate = requestOfficeModel.acstate;
        } catch (Exception e) {
            e.printStackTrace();
            MyInfoActivity.userResumeInfo.data.acstate = "";
        }
    }

    private void initLayout() {
        llPerfectBaseInfo = (LinearLayout) findViewById(R.id.llPerfectBaseInfo);
        llPerfectBaseInfoContent = (LinearLayout) findViewById(R.id.llPerfectBaseInfoContent);
        tvToPerfectBaseInfo = (TextView) findViewById(R.id.tvToPerfectBaseInfo);
        tvPerfectedBaseInfo = (TextView) findViewById(R.id.tvPerfectedBaseInfo);
        ivPerfectBaseInfo = (ImageView) findViewById(R.id.ivPerfectBaseInfo);

        llPerfectJobExp = (LinearLayout) findViewById(R.id.llPerfectJobExp);
        llPerfectJobExpContent = (LinearLayout) findViewById(R.id.llPerfectJobExpContent);
        tvToPerfectJobExp = (TextView) findViewById(R.id.tvToPerfectJobExp);
        tvPerfectedJobExp = (TextView) findViewById(R.id.tvPerfectedJobExp);
        ivPerfectedJobExp = (ImageView) findViewById(R.id.ivPerfectedJobExp);

        llPerfectEduExp = (LinearLayout) findViewById(R.id.llPerfectEduExp);
        llPerfectEduExpContent = (LinearLayout) findViewById(R.id.llPerfectEduExpContent);
        tvToPerfectEduExp = (TextView) findViewById(R.id.tvToPerfectEduExp);
        tvPerfectedEduExp = (TextView) findViewById(R.id.tvPerfectedEduExp);
        ivPerfectedEduExp = (ImageView) findViewById(R.id.ivPerfectedEduExp);

        llPerfectEducation = (LinearLayout) findViewById(R.id.llPerfectEducation);
        llPerfectEducationContent = (LinearLayout) findViewById(R.id.llPerfectEducationContent);
        tvToPerfectEducation = (TextView) findViewById(R.id.tvToPerfectEducation);
        tvPerfectingEducation = (TextView) findViewById(R.id.tvPerfectingEducation);
        tvPerfectedEducationSucceed = (TextView) findViewById(R.id.tvPerfectedEducationSucceed);
        ivPerfectedEducation = (ImageView) findViewById(R.id.ivPerfectedEducation);
        tvAcstate = (TextView) findViewById(R.id.tvAcstate);

        btnRequestJobSubmit = (Button) findViewById(R.id.btnRequestJobSubmit);
        btnRequestJobUnSubmit = (Button) findViewById(R.id.btnRequestJobUnSubmit);
    }

    /**
     * Only rows whose check flag is still false react to taps. A completed row gets a null
     * listener, so rerunning this after an event detaches rows that have just become complete. The
     * submit button always keeps its listener, because saveAndRequestJob checks the pending count
     * itself.
     */
    private void initListener() {
        if (!requestOfficeModel.checkResume) {//个人信息是否完成点击
            llPerfectBaseInfoContent.setOnClickListener(this);
        } else {
            llPerfectBaseInfoContent.setOnClickListener(null);
        }
        if (!requestOfficeModel.checkJobExpRequired) {//工作经验是否完成点击
            llPerfectJobExpContent.setOnClickListener(this);
        } else {
            llPerfectJobExpContent.setOnClickListener(null);
        }
        if (!requestOfficeModel.checkEducation) {//教育经历是否完成点击
            llPerfectEduExpContent.setOnClickListener(this);
        } else {
            llPerfectEduExpContent.setOnClickListener(null);
        }
        if (!requestOfficeModel.checkAcstate) {//学历证书是否完成点击
            llPerfectEducationContent.setOnClickListener(this);
        } else {
            llPerfectEducationContent.setOnClickListener(null);
        }
        btnRequestJobSubmit.setOnClickListener(this);
    }

    private void setMyAppTitle() {
        MyAppTitle mNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        mNewAppTitle.initViewsVisible(true, true, false, false);
        mNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_MyIdentificationActivity));
        mNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Each section is shown only when the office requires it. Inside a shown section, the complete
     * flag picks either the prompt label or the done label, and the arrow icon becomes INVISIBLE
     * rather than GONE, keeping its space. Example: workRequired true with workComplete false
     * shows the job row with its prompt and arrow and hides the done label.
     */
    private void initView() {
        if (requestOfficeModel.resumeRequired) {//是否需要个人信息
            resetVisibility(llPerfectBaseInfo, View.VISIBLE);
            resetVisibility(tvToPerfectBaseInfo, requestOfficeModel.resumeComplete ? View.GONE : View.VISIBLE);
            resetVisibility(tvPerfectedBaseInfo, requestOfficeModel.resumeComplete ? View.VISIBLE : View.GONE);
            resetVisibility(ivPerfectBaseInfo, requestOfficeModel.resumeComplete ? View.INVISIBLE : View.VISIBLE);

        } else {
            resetVisibility(llPerfectBaseInfo, View.GONE);
        }
        if (requestOfficeModel.workRequired) {//是否需要工作经验
            resetVisibility(llPerfectJobExp, View.VISIBLE);
            resetVisibility(tvToPerfectJobExp, requestOfficeModel.workComplete ? View.GONE : View.VISIBLE);
            resetVisibility(tvPerfectedJobExp, requestOfficeModel.workComplete ? View.VISIBLE : View.GONE);
            resetVisibility(ivPerfectedJobExp, requestOfficeModel.workComplete ? View.INVISIBLE : View.VISIBLE);

        } else {
            resetVisibility(llPerfectJobExp, View.GONE);

        }
        if (requestOfficeModel.eduRequired) {//是否需要教育经历
            resetVisibility(llPerfectEduExp, View.VISIBLE);
            resetVisibility(tvToPerfectEduExp, requestOfficeModel.eduComplete ? View.GONE : View.VISIBLE);
            resetVisibility(tvPerfectedEduExp, requestOfficeModel.eduComplete ? View.VISIBLE : View.GONE);
            resetVisibility(ivPerfectedEduExp, requestOfficeModel.eduComplete ? View.INVISIBLE : View.VISIBLE);


        } else {
            resetVisibility(llPerfectEduExp, View.GONE);

        }
        if (requestOfficeModel.acRequired) {//是否需要学历证明
            resetVisibility(llPerfectEducation, View.VISIBLE);
            // The four certificate states are compared ignoring case. A status that matches none
            // of them, such as an empty one, leaves the message and the three labels as they were
            // before this call.
            if (getString(R.string.userinfo_acstate_ACNONE).equalsIgnoreCase(requestOfficeModel.acstate)) {//未上传
                tvAcstate.setText("hr要求你上传学历证书哦，快来上传！");
                resetVisibility(tvToPerfectEducation, View.VISIBLE);
                resetVisibility(tvPerfectingEducation, View.GONE);
                resetVisibility(tvPerfectedEducationSucceed, View.GONE);
                resetVisibility(ivPerfectedEducation, View.VISIBLE);

            } else if (getString(R.string.userinfo_acstate_ACAUDIT).equalsIgnoreCase(requestOfficeModel.acstate)) {//审核中
                tvAcstate.setText("您的学历证书hr正在审核中哦，请耐心等待！");
                resetVisibility(tvToPerfectEducation, View.GONE);
                resetVisibility(tvPerfectingEducation, View.VISIBLE);
                resetVisibility(tvPerfectedEducationSucceed, View.GONE);
                resetVisibility(ivPerfectedEducation, View.INVISIBLE);

            } else if (getString(R.string.userinfo_acstate_ACTRUE).equalsIgnoreCase(requestOfficeModel.acstate)) {//已认证
                tvAcstate.setText("太棒了，您符合公司学历要求~及时关注【看反馈】中公司给你的反馈哦！");
                resetVisibility(tvToPerfectEducation, View.GONE);
                resetVisibility(tvPerfectingEducation, View.GONE);
                resetVisibility(tvPerfectedEducationSucceed, View.VISIBLE);
                resetVisibility(ivPerfectedEducation, View.INVISIBLE);

            } else if (getString(R.string.userinfo_acstate_ACFALSE).equalsIgnoreCase(requestOfficeModel.acstate)) {//未通过
                tvAcstate.setText("亲，您上传的证书hr觉得不够完美，请重新上传！\n温馨提示：一定要上传学历的内容页哦！");
                resetVisibility(tvToPerfectEducation, View.VISIBLE);
                resetVisibility(tvPerfectingEducation, View.GONE);
                resetVisibility(tvPerfectedEducationSucceed, View.GONE);
                resetVisibility(ivPerfectedEducation, View.VISIBLE);
            }
        } else {
            resetVisibility(llPerfectEducation, View.GONE);
        }

        // Exactly one of the two buttons is shown. With waitCompleteCounts 0 the submit button
        // appears; with 2, it is GONE and btnRequestJobUnSubmit shows instead.
        resetVisibility(btnRequestJobSubmit, requestOfficeModel.waitCompleteCounts == 0 ? View.VISIBLE : View.GONE);
        resetVisibility(btnRequestJobUnSubmit, requestOfficeModel.waitCompleteCounts == 0 ? View.GONE : View.VISIBLE);
    }

    private void initData() {
        //如果用户除最后一项外，其余信息均已完善，且为申请职位下引导完善信息时，则进入到最后一项，即自动进入到对应界面
        isAutoRequest = requestOfficeModel.waitCompleteCounts == 1;
        // The check flags are tried in a fixed order: personal info, work experience, education
        // history, certificate. The first flag still false gets its screen opened in auto mode,
        // and this activity finishes. If all four flags are true, nothing opens and the screen
        // stays. In the certificate branch, finish runs even when acstateComplete opens nothing
        // because the status is under review or approved.
        if (isAutoRequest) {
            if (!requestOfficeModel.checkResume) {//个人信息是否完成
                resumejobExpComplete(true);
                finish();
            } else if (!requestOfficeModel.checkJobExpRequired) {//工作经验是否完成
                jobExpComplete(true);
                finish();
            } else if (!requestOfficeModel.checkEducation) {//教育经历是否完成
                eduExpComplete(true);
                finish();
            } else if (!requestOfficeModel.checkAcstate) {//学历证书是否完成
                acstateComplete(true);
                finish();
            }
        }
    }

    public void initEventBus() {
        // Clears any earlier registration of this activity, so the two registrations below start
        // from a clean state if this runs again.
        EventBus.getDefault().unregister(this);
        // Each string names the handler method on this class that the bus calls; that method's
        // parameter type decides which posted events reach it.
        EventBus.getDefault().register(this, "MyResumeModel");//投简历接口状态
        EventBus.getDefault().register(this, "onEducationIsUpload");//学历上传状态
    }

    public void MyResumeModel(MyResumeModel eventModel) {
        // Events for another office are ignored. An event with a null officeID is also ignored,
        // because equals is called on this screen's non-null id.
        if (eventModel == null || !officeID.equals(eventModel.officeID))
            return;
        // Completion is read from the shared static resume info, not from the event, and the flags
        // are only set to true here, never cleared. Example: an educations list with one entry
        // sets eduComplete and checkEducation, while an empty or null list leaves both unchanged.
        try {
            //处理个人信息
            if (!TextUtils.isEmpty(MyInfoActivity.userResumeInfo.data.name)) {//判断是否存在个人信息
                requestOfficeModel.resumeComplete = true;
                requestOfficeModel.checkResume = true;
            }
            //处理工作经验
            if (MyInfoActivity.userResumeInfo.data.experiences != null && MyInfoActivity.userResumeInfo.data.experiences.size() > 0) {//判断是否存在工作经验
                requestOfficeModel.workComplete = true;
                requestOfficeModel.checkJobExpRequired = true;
            }
            //处理教育经历
            if (MyInfoActivity.userResumeInfo.data.educations != null && MyInfoActivity.userResumeInfo.data.educations.size() > 0) {//判断是否存在最高学历
                requestOfficeModel.eduComplete = true;
                requestOfficeModel.checkEducation = true;
            }
            requestOfficeModel.resetCheckType();//更新要求完善的次数和投递职位的数量
            //当只有当投递简历时，且最后一项钻研完成时，则直接投递
            if (isAutoRequest && requestOfficeModel.waitCompleteCounts == 0) {
                // Auto mode with nothing left pending skips the redraw: it hands submission to
                // whoever handles onResumeIsOk for this office and closes the screen.
                onResumeIsOk onResumeIsOk = new onResumeIsOk();
                onResumeIsOk.officeID = officeID;
                EventBus.getDefault().post(onResumeIsOk);//投简历&预约领取名片
                finish();
            } else {
                // Listeners are rebound before the redraw, so rows that have just become complete
                // stop taking taps.
                initListener();
                initView();
            }
        } catch (Exception e) {
            // A failure is only printed. Flags set before it stay set, and the screen is not
            // redrawn.
            e.printStackTrace();
        }
    }

    /**
     * @描述: 教育经历是上传成功，则提交简历
     */
    public void onEducationIsUpload(onEducationIsUpload onEduIsUpload) {
        // Passes only when the event is for this office, the office id is non-empty, and the
        // status equals the ACAUDIT string exactly; this comparison, unlike initView's, is
        // case-sensitive. Example: with officeID empty, an event whose officeID is also empty
        // passes the equals test but is rejected by the isEmpty test.
        if (onEduIsUpload == null || !officeID.equals(onEduIsUpload.officeID) || !getString(R.string.userinfo_acstate_ACAUDIT).equals(onEduIsUpload.educationIsUpload) || TextUtils.isEmpty(onEduIsUpload.officeID))
            return;
        try {
            // Storing ACAUDIT makes the next initView show the under-review message. Setting
            // checkAcstate true makes initListener drop the certificate row's listener.
            requestOfficeModel.acstate = onEduIsUpload.educationIsUpload;
            requestOfficeModel.checkAcstate = true;
            requestOfficeModel.resetCheckType();
            // Same exit as MyResumeModel: auto mode with nothing pending posts onResumeIsOk for
            // this office and closes; otherwise the rows are rebound and redrawn.
            if (isAutoRequest && requestOfficeModel.waitCompleteCounts == 0) {
                onResumeIsOk onResumeIsOk = new onResumeIsOk();
                onResumeIsOk.officeID = officeID;
                EventBus.getDefault().post(onResumeIsOk);//投简历&预约领取名片
                finish();
            } else {
                initListener();
                initView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @描述: 点击个人信息完成
     */
    private void resumejobExpComplete(boolean isAutoRequest) {
        try {
            Intent intent = new Intent(this, PerfectInfoActivity.class);
            intent.putExtra(EXTRA_String_officeID, officeID);
            // EXTRA_int_SourceBy is 2 on the automatic path from initData and 3 for a tap, and the
            // same boolean is also sent as EXTRA_IsAutoRequestJob_flag.
            if (isAutoRequest)//自动投递
                intent.putExtra("EXTRA_int_SourceBy", 2);
            else//引导投递
                intent.putExtra("EXTRA_int_SourceBy", 3);
            intent.putExtra("EXTRA_IsAutoRequestJob_flag", isAutoRequest);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @描述: 点击工作经验完成
     */
    private void jobExpComplete(boolean isAutoRequest) {
        try {
            // Unlike the education and certificate screens, this one receives the office id as a
            // separate extra instead of through getIntent.
            Intent intent = AddJobExperienceActicity.getIntent(this, -1, 5);
            intent.putExtra(EXTRA_String_officeID, officeID);
            intent.putExtra("EXTRA_IsAutoRequestJob_flag", isAutoRequest);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @描述: 点击教育经历完成
     */
    private void eduExpComplete(boolean isAutoRequest) {
        try {
            // The office id travels through getIntent itself; only the auto flag is added as an
            // extra.
            Intent intent = AddEduExperienceActivity.getIntent(this, -1, true, officeID);
            intent.putExtra("EXTRA_IsAutoRequestJob_flag", isAutoRequest);
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @描述: 点击学历证明完成
     */
    private void acstateComplete(boolean isAutoRequest) {
        try {
            // The upload screen opens only when the status is empty, ACNONE or ACFALSE (case
            // ignored). While under review or approved, a tap does nothing.
            if (TextUtils.isEmpty(requestOfficeModel.acstate) || getString(R.string.userinfo_acstate_ACNONE).equalsIgnoreCase(requestOfficeModel.acstate) || getString(R.string.userinfo_acstate_ACFALSE).equalsIgnoreCase(requestOfficeModel.acstate)) {
                // Completion of this step is not detected here. It arrives as an
                // onEducationIsUpload event carrying this officeID and the ACAUDIT status.
                Intent intent = ConfirmEducationActivity.getIntent(this, 1, "", officeID);
                intent.putExtra("EXTRA_IsAutoRequestJob_flag", isAutoRequest);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @描述 ①个人信息、②工作经历 ③教育经历 ④学历证明未完成，则不能提交简历
     */
    private void saveAndRequestJob() {
        try {
            // With any item pending, a tap does nothing; initView already hides this button in
            // that case.
            if (requestOfficeModel.waitCompleteCounts == 0) {
                onResumeIsOk onResumeIsOk = new onResumeIsOk();
                onResumeIsOk.officeID = officeID;
                EventBus.getDefault().post(onResumeIsOk);//投简历&预约领取名片
                finish();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Taps flagged by isFastDoubleClick are dropped before the switch, so none of the actions
        // below runs for them.
        if (Utility.isFastDoubleClick())
            return;
        // Row taps always pass false (tap mode); auto mode starts only from initData. A row
        // reaches this switch only while its listener is set, that is, while its check flag is
        // false.
        switch (v.getId()) {
            case R.id.llPerfectBaseInfoContent://点击个人信息完成
                resumejobExpComplete(false);
                break;
            case R.id.llPerfectJobExpContent://点击工作经验完成
                jobExpComplete(false);
                break;
            case R.id.llPerfectEduExpContent://点击教育经历完成
                eduExpComplete(false);
                break;
            case R.id.llPerfectEducationContent://点击学历证书完成
                acstateComplete(false);
                break;
            case R.id.btnRequestJobSubmit://点击提交简历
                saveAndRequestJob();
                break;
            default:
                break;
        }
    }
}
