/*
 * Shows the interview time options of an invitation, passed in the launching intent, as a
 * single-choice list and submits the chosen one. onCreate reads the serialized response, finds the
 * views, then builds the option rows through UtilityTime and gives them to the inner adapter. Each
 * row's selected, unselected or past look comes from the option flags. Tapping an open row
 * rewrites the isSlected flags and redraws, and selectPosition keeps the chosen index. Submitting
 * passes that option to UtilityBusiness.AcceptInterview, whose callback posts a
 * ProcessStatChangeEvent with the item id and closes the page; when no option is open, a tip
 * replaces the submit button and address row.
 */
package com.lansario.job.app;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;
import com.lansario.job.model.MyInterface.ILoadData;
import com.lansario.job.model.eventbus.ProcessStatChangeEvent;
import com.lansario.job.model.httpinterface.ShowFeedBackItemResponseModel;
import com.lansario.job.model.standard.InvitationOptionModel;
import com.lansario.job.util.Utility;
import com.lansario.job.util.UtilityBusiness;
import com.lansario.job.util.UtilityTime;
import com.lansario.job.widget.MyAppTitle;

import de.greenrobot.event.EventBus;

import java.util.List;

public class SelectInterViewDateTime extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the caller puts the serialized ShowFeedBackItemResponseModel
     * that initExtra reads.
     */
    public static final String EXTRA_Model_ShowFeedBackItemResponseModel = "EXTRA_Model_ShowFeedBackItemResponseModel";

    private ListView lvList;
    private MyAdapter myAdapter;
    private ShowFeedBackItemResponseModel res;
    private List<InvitationOptionModel> dateOptionList;
    private TextView tvInterviewAddress, tvSubmit, tvAllPastTip;
    /**
     * Index of the chosen option; it is 0 until a row is tapped or drawn as selected, and
     * submitSelect uses it to pick the option it sends.
     */
    private int selectPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        pageTitle = "选择面试时间页";
        setContentView(R.layout.activity_select_interview_datetime);
        super.onCreate(savedInstanceState);
        // Order matters: the extra must be read and the views found before initData fills them
        // from res.
        initExtra();
        initLayout();
        initListener();
        setMyAppTitle();
        initData();
    }

    private void initExtra() {
        // A missing bundle or an extra of another type throws and falls back to an empty model,
        // while an absent key makes getSerializable return null into res.
        try {
            Bundle bundle = getIntent().getExtras();
            res = (ShowFeedBackItemResponseModel) bundle.getSerializable(EXTRA_Model_ShowFeedBackItemResponseModel);
        } catch (Exception ex) {
            ex.printStackTrace();
            res = new ShowFeedBackItemResponseModel();
        }
    }

    private void initLayout() {
        lvList = (ListView) this.findViewById(R.id.lvList);
        tvInterviewAddress = (TextView) this.findViewById(R.id.tvInterviewAddress);
        tvSubmit = (TextView) this.findViewById(R.id.tvSubmit);
        tvAllPastTip = (TextView) this.findViewById(R.id.tvAllPastTip);
    }

    private void initListener() {
        tvSubmit.setOnClickListener(this);
    }

    private void initData() {
        // The display rows come from UtilityTime and must exist before setAdapter, because the
        // adapter reads this list by position for its count and rows.
        dateOptionList = UtilityTime.getInviationDateTime(res.data.invitation.options);
        myAdapter = new MyAdapter();
        lvList.setAdapter(myAdapter);
        // The address row is shown only for a non-empty location string.
        if (res != null && !TextUtils.isEmpty(res.data.invitation.location)) {
            resetVisibility(this.findViewById(R.id.llInterviewAddress), View.VISIBLE);
            tvInterviewAddress.setText(res.data.invitation.location);
        } else {
            resetVisibility(this.findViewById(R.id.llInterviewAddress), View.GONE);
        }
        // Runs last, so when every option is past it hides the address row set just above.
        initAllPastView();
    }

    private void setMyAppTitle() {
        MyAppTitle myNewAppTitle = (MyAppTitle) this.findViewById(R.id.myNewAppTitle);
        myNewAppTitle.initViewsVisible(true, true, false, false);
        myNewAppTitle.setAppTitle(getString(R.string.toptitle_tool_SelectInterViewDateTime));
        myNewAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {
            public void onLeftButtonClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * 提交选项
     */
    private void submitSelect() {
        // selectPosition indexes the raw res.data.invitation.options list here, while the rows on
        // screen come from dateOptionList.
        UtilityBusiness.AcceptInterview(SelectInterViewDateTime.this, res.data.id, res.data.invitation.options.get(selectPosition), res.data.interviewNo, res.data.invitation.location, new ILoadData() {

            @Override
            public void loadData() {
                ProcessStatChangeEvent eventModel = new ProcessStatChangeEvent();
                eventModel.id = res.data.id;
                EventBus.getDefault().post(eventModel);
                finish();
            }
        });
    }


    public void onClick(View v) {
        // Taps that Utility.isFastDoubleClick judges too close to the previous one are dropped, so
        // one press cannot submit twice.
        if (!Utility.isFastDoubleClick()) {
            switch (v.getId()) {
                case R.id.tvSubmit:
                    submitSelect();
                    break;
            }
        }

    }

    /**
     * Three row looks share these five views: selected draws red text with the check icon,
     * unselected dark grey with no icons, and past light grey with the past icon.
     */
    private void setViewSelected(TextView tvDate, TextView tvTime, TextView tvFriendTip, ImageView ivSelected, ImageView ivPastIcon) {
        tvDate.setTextColor(Color.parseColor("#f04d52"));
        tvTime.setTextColor(Color.parseColor("#f04d52"));
        tvFriendTip.setTextColor(Color.parseColor("#f04d52"));
        ivSelected.setVisibility(View.VISIBLE);
        ivPastIcon.setVisibility(View.GONE);
    }

    private void setViewUnselected(TextView tvDate, TextView tvTime, TextView tvFriendTip, ImageView ivSelected, ImageView ivPastIcon) {
        tvDate.setTextColor(Color.parseColor("#333333"));
        tvTime.setTextColor(Color.parseColor("#333333"));
        tvFriendTip.setTextColor(Color.parseColor("#333333"));
        ivSelected.setVisibility(View.GONE);
        ivPastIcon.setVisibility(View.GONE);
    }

    private void setViewPast(TextView tvDate, TextView tvTime, TextView tvFriendTip, ImageView ivSelected, ImageView ivPastIcon) {
        tvDate.setTextColor(Color.parseColor("#cccccc"));
        tvTime.setTextColor(Color.parseColor("#cccccc"));
        tvFriendTip.setTextColor(Color.parseColor("#cccccc"));
        ivSelected.setVisibility(View.GONE);
        ivPastIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Marks only the row at position as selected and clears the others. Past options are skipped.
     */
    private void clearViewSelected(int position) {
        // Example: rows 0 past, 1 and 2 open, position 2 gives row 0 an unchanged flag, row 1
        // false and row 2 true.
        for (int i = 0; i < dateOptionList.size(); i++) {
            if (dateOptionList.get(i).isPast) {
                continue;
            }
            if (position == i && !dateOptionList.get(i).isPast) {
                dateOptionList.get(i).isSlected = true;
            } else {
                dateOptionList.get(i).isSlected = false;
            }
        }
    }

    /**
     * 是否全部是过期时间
     */
    private Boolean isAllPast() {
        // Returns false at the first open option. An empty list counts as all past, and so does a
        // null list, whose exception is caught, so either one shows the all-past tip.
        try {
            for (int i = 0; i < dateOptionList.size(); i++) {
                if (!dateOptionList.get(i).isPast) {
                    return false;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return true;
        }
        return true;
    }

    /**
     * 初始化全部过期视图状态
     */
    private void initAllPastView() {
        if (isAllPast()) {
            resetVisibility(this.findViewById(R.id.llInterviewAddress), View.GONE);
            resetVisibility(tvSubmit, View.GONE);
            resetVisibility(tvAllPastTip, View.VISIBLE);
        } else {
            // Recomputes the address visibility with the same test as initData, so this branch,
            // which runs after it, keeps a valid address shown.
            resetVisibility(this.findViewById(R.id.llInterviewAddress), res != null && !TextUtils.isEmpty(res.data.invitation.location) ? View.VISIBLE : View.GONE);
            resetVisibility(tvSubmit, View.VISIBLE);
            resetVisibility(tvAllPastTip, View.GONE);
        }
    }

    /**
     * ListView的适配器
     */
    class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list yields no rows instead of an exception.
            return dateOptionList == null ? 0 : dateOptionList.size();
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Each call inflates a fresh row and ignores convertView, so a row never keeps the
            // colors, hidden tip or click listener of another position.
            View viewItem = View.inflate(SelectInterViewDateTime.this, R.layout.view_interview_datetime_item, null);
            TextView tvDate = (TextView) viewItem.findViewById(R.id.tvDate);
            TextView tvTime = (TextView) viewItem.findViewById(R.id.tvTime);
            TextView tvFriendTip = (TextView) viewItem.findViewById(R.id.tvDateFriendlyTip);
            ImageView ivSelected = (ImageView) viewItem.findViewById(R.id.ivSelect);
            ImageView ivPastIcon = (ImageView) viewItem.findViewById(R.id.ivPastIcon);
            try {
                // A row that is both flagged and past falls to unselected and is then drawn past.
                // Drawing a selected row also records its position, so selectPosition follows what
                // is shown.
                if (dateOptionList.get(position).isSlected && !dateOptionList.get(position).isPast) {
                    setViewSelected(tvDate, tvTime, tvFriendTip, ivSelected, ivPastIcon);
                    SelectInterViewDateTime.this.selectPosition = position;
                } else {
                    setViewUnselected(tvDate, tvTime, tvFriendTip, ivSelected, ivPastIcon);
                }
                if (dateOptionList.get(position).isPast) {
                    setViewPast(tvDate, tvTime, tvFriendTip, ivSelected, ivPastIcon);
                }
                tvDate.setText(dateOptionList.get(position).Date);
                tvTime.setText(dateOptionList.get(position).Time);
                // An empty tip hides the tip view; the freshly inflated row starts with it visible
                // for the other case.
                if (TextUtils.isEmpty(dateOptionList.get(position).tip)) {
                    tvFriendTip.setVisibility(View.GONE);
                } else {
                    tvFriendTip.setText(dateOptionList.get(position).tip);
                }
                // Past rows get no click listener, so they can never become selected.
                if (!dateOptionList.get(position).isPast) {
                    viewItem.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // notifyDataSetChanged only asks the list to redraw, so the assignment
                            // after it makes the choice take effect at once, before getView runs
                            // again.
                            clearViewSelected(position);
                            myAdapter.notifyDataSetChanged();
                            SelectInterViewDateTime.this.selectPosition = position;
                        }
                    });
                }
            } catch (Exception ex) {
                // Any failure while filling the row is only logged, and the partly filled row is
                // still returned.
                ex.printStackTrace();
            }
            return viewItem;
        }
    }
}
