/*
 * Lists the work experiences held in the shared MyInfoActivity.userResumeInfo.data.experiences. A
 * tap opens AddJobExperienceActicity to edit that position, the button opens it to add, and a
 * swipe-delete removes the entry and uploads the remaining list. saveData uses isLoading and
 * pendingSave so that only one upload runs at a time. After a parsed save response, sendEventBus
 * posts the resume data. This activity is registered with EventBus, and MyResumeModelEvent
 * rebuilds the list and sets isSave to true. The static isRefresh flag lets onStart rebuild the
 * list when it comes back into view.
 */
package com.lansario.job.app;

import android.app.Activity;
import android.content.Intent;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.ExperiencesModel;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.model.standard.UploadMyResumeInfoModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityAlertDialog;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.swipemenuList.SwipeMenu;
import com.lansario.job.widget.swipemenuList.SwipeMenuCreator;
import com.lansario.job.widget.swipemenuList.SwipeMenuItem;
import com.lansario.job.widget.swipemenuList.SwipeMenuListView;

import de.greenrobot.event.EventBus;

import java.util.Calendar;
import java.util.Date;

public class JobExperienceActivity extends BaseActivity implements View.OnClickListener {

    private SwipeMenuListView smList_job_experience;
    private Button btn_add_job_experience;
    private Boolean isLoading = false;
    /**
     * Set when saveData is called during a running upload. onFinish then runs saveData again, so
     * the latest list is also sent.
     */
    private boolean pendingSave = false;
    /**
     * Holds the current date, taken in initData, which decides whether an end month is shown as
     * "至今".
     */
    private Calendar calendar = null;
    private expAdapter jobAdapter;
    /**
     * Static, so it is shared by all instances. When it is true at onStart, the list is rebuilt
     * and the flag is cleared.
     */
    public static Boolean isRefresh = false;
    /**
     * While false, back shows the discard dialog instead of leaving. MyResumeModelEvent sets it
     * back to true.
     */
    public Boolean isSave = true;

    /**
     * Builds an explicit intent for this screen with no extras.
     */
    public static Intent getIntent(Activity activity) {
        Intent intent = new Intent(activity, JobExperienceActivity.class);
        return intent;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "工作经历页";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_job_experience);
        initLayout();
        initListener();
        setMyAppTitle();
        // Registration comes before initData, so a save started from the list can already reach
        // MyResumeModelEvent.
        initEventBus();
        initData();// 显示数据
    }

    @Override
    protected void onStart() {
        // The flag is cleared after the rebuild, so a later onStart does not rebuild again unless
        // it is set again.
        if (isRefresh) {
            initData();// 显示数据
            isRefresh = false;
        }
        super.onStart();
    }

    private void initLayout() {
        smList_job_experience = (SwipeMenuListView) findViewById(R.id.smList_job_experience);
        btn_add_job_experience = (Button) findViewById(R.id.btn_add_job_experience);
    }

    private void initListener() {
        smList_job_experience.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                // arg2 is the clicked row position, passed together with the constant 6, which
                // onClick also uses when adding to a list that already has entries.
                Intent intent = AddJobExperienceActicity.getIntent(JobExperienceActivity.this, arg2, 6);
                startActivity(intent);
            }
        });

        btn_add_job_experience.setOnClickListener(this);
    }

    public void initData() {
        calendar = Calendar.getInstance();
        calendar.setTime(new Date());

        // Each call makes a new adapter, which reads the shared experiences list every time it
        // draws.
        jobAdapter = new expAdapter();
        smList_job_experience.setAdapter(jobAdapter);

        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // The delete button is 70dp wide, converted to pixels for the current screen
                // density.
                deleteItem.setWidth(Utility.dp2px(70, getApplicationContext()));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(16);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };

        smList_job_experience.setMenuCreator(creator);
        smList_job_experience.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // The creator adds only one menu item, so index 0 is always the delete button.
                switch (index) {
                    case 0:
                        try {
                            // The entry is removed from the shared resume list before saving, and
                            // the whole remaining list is uploaded. If a save is running, saveData
                            // queues another save for when it finishes.
                            MyInfoActivity.userResumeInfo.data.experiences.remove(position - 0);
                            saveData();
                            // The fresh adapter redraws the shortened list right away, before the
                            // server answers.
                            smList_job_experience.setAdapter(new expAdapter());
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        break;
                    default:
                        break;
                }
            }


        });
    }

    private void setMyAppTitle() {
        MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_JobExperienceActivity));
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    public void sendEventBus() {
        // Posts the shared resume data. EventBus delivers it to registered methods that accept its
        // type, including MyResumeModelEvent here, which takes a MyResumeModel.
        EventBus.getDefault().post(MyInfoActivity.userResumeInfo.data);
    }

    public void initEventBus() {
        // Registers this activity on the default bus with MyResumeModelEvent as the method that
        // receives events.
        EventBus.getDefault().register(this, "MyResumeModelEvent");

    }

    /**
     * The event itself is not used. The list is rebuilt from the shared resume data and marked as
     * saved.
     */
    public void MyResumeModelEvent(MyResumeModel resumeModel) {
        smList_job_experience.setAdapter(new expAdapter());
        isSave = true;
    }

    /**
     * 保存数据
     */
    public void saveData() {
        // Only the experiences field is filled in, and while another save is in flight the
        // request is deferred until that save finishes.
        if (!isLoading) {
            pendingSave = false;
            try {
                UploadMyResumeInfoModel uploadMyResumeInfoModel = new UploadMyResumeInfoModel();
                // The shared list is put into the model, and toJson turns it into text at once, so
                // changes made later do not alter the body of this request.
                uploadMyResumeInfoModel.experiences = MyInfoActivity.userResumeInfo.data.experiences;
                String json = mHttpClient.GetGsonInstance().toJson(uploadMyResumeInfoModel);
                mHttpClient.HttpPost(Constant.GET_URL_POST_SetResume(), json, new HttpRequestInterFace() {
                    @Override
                    public void onStart() {
                        // isLoading is set here in onStart, not when saveData is entered.
                        isLoading = true;
                        getStatusTip().showProgress(true);
                    }

                    @Override
                    public void onResponse(String content) {
                        if (UtilityData.CheckResponseString(content)) {
                            setSaveResponse(content);
                        }
                    }

                    @Override
                    public void onFinish() {
                        isLoading = false;
                        getStatusTip().hideProgress();
                        // isLoading is already false at this point, so the queued saveData sends
                        // at once instead of being queued again.
                        if (pendingSave) {
                            saveData();
                        }
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                        CustomToast.makeTextError(R.string.info_loaddata_error);
                    }
                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {
            // Only one pending save is kept; several calls during an upload lead to a single
            // follow-up upload of the current list.
            pendingSave = true;
        }
    }

    private void setSaveResponse(String content) {
        try {
            BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(content, BaseResponseModel.class);
            // A score of "0" gives the plain success toast. Any other value, including null (since
            // "0".equals(null) is false), gives the points toast with that score.
            String score = baseResponseModel.result.score;//积分判断
            if (!"0".equals(score)) {
                CustomToast.makeTextAddIntegral(score, "首次完善简历");
            } else {
                CustomToast.makeTextSucess("保存成功");
            }
            // Runs only after the response parsed and the toast was shown. A parse error or a null
            // result skips the event.
            sendEventBus();//发送EventBus

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    //放弃编辑的提示
    public void showSaveDialog() {
        // The left button gives up and finishes the activity. The right button's handler is empty,
        // so the user stays on the screen.
        UtilityAlertDialog.showViewTwoButton(this, "您编辑的工作经历还没有保存,确定要放弃编辑吗?", "放弃", "继续编辑", new UtilityAlertDialog.showViewTwoButtonListener() {
            @Override
            public void onRightButtonOnclick() {
            }

            @Override
            public void onLeftButtonOnclick() {
                finish();
            }
        });
    }

    //拦截返回键
    @Override
    public void onBackPressed() {
        // The unsaved check comes first. Next, a running upload is cancelled instead of leaving.
        // Only when saved and idle does the screen close.
        if (!isSave) {
            showSaveDialog();
            return;
        } else if (isLoading) {
            isLoading = false;
            getStatusTip().hideProgress();
            mHttpClient.StopHttpRequest();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        if (!Utility.isFastDoubleClick()) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.btn_add_job_experience://添加工作经历
                    // With no experiences the add screen gets mode 5, and otherwise mode 6. Both
                    // pass -1 instead of a row position.
                    if (MyInfoActivity.userResumeInfo.data.experiences == null || MyInfoActivity.userResumeInfo.data.experiences.size() == 0) {
                        intent = AddJobExperienceActicity.getIntent(JobExperienceActivity.this, -1, 5);
                    } else {
                        intent = AddJobExperienceActicity.getIntent(JobExperienceActivity.this, -1, 6);
                    }
                    break;
                default:
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }


    /**
     * The fields are scratch state that every getView call overwrites. Each call inflates a new
     * row and does not reuse convertView.
     */
    class expAdapter extends BaseAdapter {

        TextView tv_officeName;
        TextView tv_workYear;
        ExperiencesModel experiencesModel;
        View viewItem;
        String[] strTmp;

        @Override
        public int getCount() {
            TextView tv_divide = (TextView) findViewById(R.id.tv_divide);
            // Each count query also shows or hides the tv_divide view in the activity layout: it
            // is hidden for a null or empty list and shown otherwise.
            if (MyInfoActivity.userResumeInfo.data.experiences == null || MyInfoActivity.userResumeInfo.data.experiences.size() == 0) {
                tv_divide.setVisibility(View.GONE);
                return 0;
            } else {
                tv_divide.setVisibility(View.VISIBLE);
                return MyInfoActivity.userResumeInfo.data.experiences.size();
            }
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            viewItem = View.inflate(JobExperienceActivity.this.getApplicationContext(), R.layout.view_job_experience, null);
            experiencesModel = MyInfoActivity.userResumeInfo.data.experiences.get(position);
            tv_officeName = (TextView) viewItem.findViewById(R.id.tv_office_name);
            tv_workYear = (TextView) viewItem.findViewById(R.id.tv_work_year);

            tv_officeName.setText(experiencesModel.employer);
            try {
                // ub is epoch milliseconds, formatted with sdf_9 and split on dots. The first
                // piece is compared with the current year and the second with the current month;
                // Calendar.MONTH counts from zero, hence the +1. An end in the current month is
                // shown as start plus "-至今", and any other end as start-end.
                strTmp = UtilityTime.sdf_9.format(Long.valueOf(Long.parseLong(experiencesModel.interval.ub))).split("\\.");
                if (Integer.parseInt(strTmp[0]) == calendar.get(Calendar.YEAR) && Integer.parseInt(strTmp[1]) == (calendar.get(Calendar.MONTH) + 1)) {
                    tv_workYear.setText(UtilityTime.sdf_9.format(Long.valueOf(Long.parseLong(experiencesModel.interval.lb))) + "-至今");
                } else {
                    tv_workYear.setText(UtilityTime.sdf_9.format(Long.valueOf(Long.parseLong(experiencesModel.interval.lb))) + "-" + UtilityTime.sdf_9.format(Long.valueOf(Long.parseLong(experiencesModel.interval.ub))));
                }
            } catch (Exception ex) {
                // A bad or missing interval is caught here. The row keeps the employer name, and
                // the year text keeps whatever the layout sets.
                ex.printStackTrace();
            }

            return viewItem;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }
}
