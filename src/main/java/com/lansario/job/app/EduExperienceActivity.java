/*
 * Shows the résumé's education entries from the shared MyInfoActivity.userResumeInfo in a
 * swipe-to-delete list, and uploads the list after a deletion. Tapping a row or the add button
 * opens AddEduExperienceActivity with the row's position, or with -1 for a new entry. After a
 * successful upload, setResumeResponse posts a MyResumeModel on the default EventBus. This
 * activity is registered for that event and answers by installing a fresh adapter, so the list is
 * rebuilt from the shared model. The isLoading flag is set and cleared by the request's start and
 * finish callbacks, and it keeps a second upload from starting while one is running.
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
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.BaseInfo.HttpRequestInterFace;
import com.lansario.job.Constant;
import com.lansario.job.R;
import com.lansario.job.model.baseObject.BaseResponseModel;
import com.lansario.job.model.standard.MyResumeModel;
import com.lansario.job.model.standard.UploadMyResumeInfoModel;
import com.lansario.job.util.CustomToast;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.util.mHttpClient;
import com.lansario.job.widget.MyAppTitle;
import com.lansario.job.widget.swipemenuList.SwipeMenu;
import com.lansario.job.widget.swipemenuList.SwipeMenuCreator;
import com.lansario.job.widget.swipemenuList.SwipeMenuItem;
import com.lansario.job.widget.swipemenuList.SwipeMenuListView;

import de.greenrobot.event.EventBus;

public class EduExperienceActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Builds a plain launch intent with no extras, because the screen reads all its data from the
     * shared resume model.
     */
    public static Intent getIntent(Activity activity) {
        Intent intent = new Intent(activity, EduExperienceActivity.class);
        return intent;
    }

    /**
     * True between the upload request's onStart and onFinish; saveData does nothing while it is
     * set.
     */
    private Boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "教育经历";
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edu_experience);
        // initListener and initData both use the list view that initLayout finds, so these calls
        // must keep this order.
        initLayout();
        initListener();
        setMyAppTitle();
        initEventBus();
        initData();
    }

    private SwipeMenuListView smList_edu_experience;
    /**
     * The adapter installed by initData; later refreshes install new adapter instances instead of
     * reusing this one.
     */
    private expAdapter adapter;

    public void initLayout() {
        smList_edu_experience = (SwipeMenuListView) findViewById(R.id.smList_edu_experience);

    }

    public void initListener() {

        findViewById(R.id.btn_add_edu_experience).setOnClickListener(this);

        smList_edu_experience.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opens the editor on the tapped entry's index in the shared educations list.
                Intent intent = AddEduExperienceActivity.getIntent(EduExperienceActivity.this, position, false, "");
                startActivity(intent);
            }
        });

    }

    public void setMyAppTitle() {
        MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_EduExperienceActivity));
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 初始化EventBus
     */
    public void initEventBus() {
        // Registers with the default bus under the handler name MyResumeModelEvent, so the
        // MyResumeModel that setResumeResponse posts after a save reaches that method.
        EventBus.getDefault().register(this, "MyResumeModelEvent");
    }

    /**
     * Rebuilds the list after a resume change by installing a new adapter, whose getCount and
     * getView read the shared model afresh; any failure is only logged.
     */
    public void MyResumeModelEvent(MyResumeModel resumeModel) {

        try {
            smList_edu_experience.setAdapter(new expAdapter());
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public void initData() {
        adapter = new expAdapter();
        smList_edu_experience.setAdapter(adapter);

        // Each row gets exactly one menu item, the delete item, so index 0 in the click listener
        // below is that item.
        SwipeMenuCreator creator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                // set item background
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                        0x3F, 0x25)));
                // set item width
                deleteItem.setWidth(Utility.dp2px(70, getApplicationContext()));
                // set item title
                deleteItem.setTitle("删除");
                // set item title fontsize
                deleteItem.setTitleSize(16);
                // set item title font color
                deleteItem.setTitleColor(Color.WHITE);
                // add to menu
                menu.addMenuItem(deleteItem);
            }
        };

        // set creator
        smList_edu_experience.setMenuCreator(creator);

        // listener item click event
        smList_edu_experience.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int position, SwipeMenu menu, int index) {
                // index is the position of the tapped item within the row's swipe menu; only the
                // single delete item at 0 is handled.
                switch (index) {
                    case 0:
                        try {
                            //删除经历
                            smList_edu_experience.setAdapter(new expAdapter());
                            // Removes the entry from the shared model, which the adapter just set
                            // reads when the list next lays out, then uploads the shortened list.
                            MyInfoActivity.userResumeInfo.data.educations.remove(position);
                            saveData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
    }


    public void saveData() {
        // While an earlier upload is still running the whole call is skipped, so a deletion made
        // then stays local and is not sent by this call.
        if (isLoading == false) {
            try {
                UploadMyResumeInfoModel uploadMyResumeInfoModel = new UploadMyResumeInfoModel();
                // Only the educations field of the upload model is filled, and it refers to the
                // same list object as the shared model, so the upload matches what the screen
                // shows.
                uploadMyResumeInfoModel.educations = MyInfoActivity.userResumeInfo.data.educations;

                // The model is serialized with the client's shared Gson instance and posted as the
                // request body to the set-resume endpoint.
                String Data = mHttpClient.GetGsonInstance().toJson(uploadMyResumeInfoModel);
                mHttpClient.HttpPost(Constant.GET_URL_POST_SetResume(), Data, new HttpRequestInterFace() {
                    @Override
                    public void onStart() {
                        isLoading = true;
                        getStatusTip().showProgress(true);
                    }

                    @Override
                    public void onResponse(String response) {
                        // Responses that UtilityData.CheckResponseString rejects are dropped here
                        // with no toast; a parse failure inside setResumeResponse shows the
                        // save-failed error instead.
                        if (UtilityData.CheckResponseString(response)) {
                            try {
                                setResumeResponse(response);
                            } catch (Exception e) {
                                CustomToast.makeTextError("保存数据失败！");
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        isLoading = false;
                        getStatusTip().hideProgress();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure shows the generic load-data error message.
                        CustomToast.makeTextError(R.string.info_loaddata_error);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * 设置简历数据
     */
    private void setResumeResponse(String response) {
        BaseResponseModel baseResponseModel = mHttpClient.GetGsonInstance().fromJson(response, BaseResponseModel.class);
        String score = baseResponseModel.result.score;
        // Any score other than "0" goes to the add-integral toast with the first-completion text.
        // For example, "5" shows that toast and "0" shows the plain saved message. A missing
        // result object throws here, and the caller catches it.
        if (!"0".equals(score)) {
            CustomToast.makeTextAddIntegral(score, "首次完善简历");
        } else {
            CustomToast.makeTextSucess("保存成功");
        }
        // Subscribers to MyResumeModel, including this activity's MyResumeModelEvent, reload from
        // the shared model.
        EventBus.getDefault().post(new MyResumeModel());
    }


    @Override
    public void onClick(View v) {
        // Ignores rapid repeat taps so the add screen is not opened twice.
        if (!Utility.isFastDoubleClick()) {
            Intent intent = null;
            switch (v.getId()) {
                case R.id.btn_add_edu_experience:
                    // The editor gets -1 for a new entry, plus true only when no entries exist
                    // yet. For example, size 0 gives (-1, true) and size 2 gives (-1, false).
                    if (MyInfoActivity.userResumeInfo.data.educations.size() == 0) {
                        intent = AddEduExperienceActivity.getIntent(EduExperienceActivity.this, -1, true, "");
                    } else {
                        intent = AddEduExperienceActivity.getIntent(EduExperienceActivity.this, -1, false, "");
                    }
                    break;
            }
            if (intent != null) {
                startActivity(intent);
            }
        }
    }

    /**
     * Reads rows straight from the shared educations list on every call rather than keeping its
     * own copy, which is why replacing the adapter is enough to refresh the list.
     */
    class expAdapter extends BaseAdapter {

        /**
         * Scratch references for the row being built; each getView call overwrites them.
         */
        View viewItem;
        TextView tvCollege;
        TextView tvEduTime;

        @Override
        public int getCount() {
            // A null educations list and an empty one both count as 0 rows.
            return (MyInfoActivity.userResumeInfo.data.educations != null && MyInfoActivity.userResumeInfo.data.educations.size() != 0) ? MyInfoActivity.userResumeInfo.data.educations.size() : 0;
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

            // Reuses the work-experience row layout: its office-name view shows the college, and
            // its year view shows the study period.
            viewItem = View.inflate(getApplicationContext(), R.layout.view_job_experience, null);
            tvCollege = (TextView) viewItem.findViewById(R.id.tv_office_name);
            tvEduTime = (TextView) viewItem.findViewById(R.id.tv_work_year);
            try {

                tvCollege.setText(MyInfoActivity.userResumeInfo.data.educations.get(position).college);
                // lb and ub are parsed as millisecond timestamps, each formatted with
                // UtilityTime.sdf_9, and joined with "-". If either is missing or not a number,
                // the exception is swallowed and the time view keeps its layout text.
                tvEduTime.setText(UtilityTime.sdf_9.format(Long.parseLong(MyInfoActivity.userResumeInfo.data.educations.get(position).interval.lb))
                        + "-" + UtilityTime.sdf_9.format(Long.parseLong(MyInfoActivity.userResumeInfo.data.educations.get(position).interval.ub)));
            } catch (Exception e) {
            }


            return viewItem;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // Forwards only non-null observers to the base implementation, so a null unregister
            // never reaches it.
            if (observer != null)
                super.unregisterDataSetObserver(observer);
        }
    }


}
