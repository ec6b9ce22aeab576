/*
 * Shows a grid of job categories handed in by the caller and opens the job list for whichever
 * category is tapped. onCreate reads the serialized category list from the intent, finds the grid,
 * attaches the click listener, sets up the title bar and finally attaches the adapter. The list
 * field is shared by the adapter and the click listener, which both index it by grid position. If
 * the list is absent, the adapter reports zero items and the grid stays empty.
 */
package com.lansario.job.app;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.standard.JobClassItemModel;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.widget.MyAppTitle;

import java.util.ArrayList;

/**
 * 更多职位类别的页面
 */
public class JobClassMoreActivity extends BaseActivity {
    /**
     * Extra key under which the caller must put an ArrayList of JobClassItemModel.
     */
    public static final String JobClassMore_List_FLAG = "JobClassMore_List_FLAG";

    // 界面控件
    GridView gvList;

    // 页面跳转值
    ArrayList<JobClassItemModel> lisJobClassItemModels;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "更多职位类别页";
        setContentView(R.layout.activity_jobclass_more);
        super.onCreate(savedInstanceState);

        // The steps run in this order because initExtras must fill the list before the adapter
        // reads it, and initLayout must find gvList before initListener and initData use it.
        initExtras();
        initLayout();
        initListener();
        setMyAppTitle();
        initData();
    }

    /**
     * 页面跳转值的获取
     */
    private void initExtras() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                // A missing extra leaves the list null. A value that is not an ArrayList throws in
                // the cast, which is caught and printed, so the list also stays null and the grid
                // shows no items.
                if (bundle.getSerializable(JobClassMore_List_FLAG) != null)
                    lisJobClassItemModels = (ArrayList<JobClassItemModel>) bundle.getSerializable(JobClassMore_List_FLAG);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * 控件初始化
     */
    private void initLayout() {
        gvList = (GridView) findViewById(R.id.gvList);
    }

    /**
     * 控件监听器初始化
     */
    private void initListener() {
        gvList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // umeng 计数
                sendUMEvent("jobclass2", "word", lisJobClassItemModels.get(position).name);
                // The tapped category's name is the only value passed on; the same position
                // indexes both the grid and the list.
                Intent intent = new Intent(JobClassMoreActivity.this, ClassJobListActivity.class);
                intent.putExtra(ClassJobListActivity.EXTRA_List_ClassJobName, lisJobClassItemModels.get(position).name);

                startActivity(intent);
            }
        });
    }

    /**
     * 数据初始化
     */
    private void initData() {
        gvList.setAdapter(new mAdapter());

    }

    /**
     * 初始化标题
     */
    private void setMyAppTitle() {
        final MyAppTitle myNewAppTitle = (MyAppTitle) findViewById(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_JobClassMoreActivity));
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }

        });
    }

    /**
     * Counts items from the shared list and builds each cell from the list entry at that position.
     * getItem and getItemId are not used by the click listener, which reads the list directly.
     */
    class mAdapter extends BaseAdapter {

        View viewItem;
        TextView tvName;
        ImageView ivBg;

        @Override
        public int getCount() {
            // A null list gives zero cells, so getView and the click listener are never called
            // without data.
            return null == lisJobClassItemModels ? 0 : lisJobClassItemModels.size();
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
            // Each call inflates a new cell, and the fields hold only the most recently built one.
            viewItem = View.inflate(RRApplication.getAppContext(), R.layout.view_recommendsetting_item, null);
            tvName = (TextView) viewItem.findViewById(R.id.tvName);
            ivBg = (ImageView) viewItem.findViewById(R.id.ivBg);

            // The minimum height is a quarter of the screen width, for example 1080 / 4 = 270
            // pixels.
            final int itemHeight = Utility.screenWidth / 4;
            viewItem.setMinimumHeight(itemHeight);
            tvName.setText(lisJobClassItemModels.get(position).name);

            try {
                // A non-empty icon value is loaded through UtilityImage. Otherwise the model's
                // defaultIcon resource is used, and any exception leaves the image unset.
                if (!TextUtils.isEmpty(lisJobClassItemModels.get(position).icon)) {
                    // 设置icon
                    UtilityImage.setClassTypeImage(ivBg, lisJobClassItemModels.get(position));
                } else {
                    ivBg.setImageResource(lisJobClassItemModels.get(position).defaultIcon);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return viewItem;
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            // A null observer is ignored here and never passed to the superclass.
            if (observer != null) {
                super.unregisterDataSetObserver(observer);
            }
        }
    }
}
