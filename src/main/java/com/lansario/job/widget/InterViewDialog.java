/*
 * Builds a dialog that lists interview dates for a single pick and offers cancel and confirm
 * buttons. The constructor inflates the content view and wires the list's item click handler.
 * setAdapter then fills the list through InterviewDateAdapter, whose rows are InterviewSingleView
 * items that implement Checkable so the ListView can mark the chosen one. Callers set the button
 * listeners before show(). After confirming, they read the chosen id with getItemInterviewDateId,
 * which goes from the list's checked position through the adapter.
 */
package com.lansario.job.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.job.R;
import com.lansario.job.model.standard.InterviewDateModel;
import com.lansario.job.util.UtilityTime;

import java.util.ArrayList;
import java.util.List;

public class InterViewDialog implements AdapterView.OnItemClickListener {
    private AlertDialog mAlertDialog;
    private Context mContext;
    private TextView mTvCancel;
    private TextView mTvConfirm;
    private ListView mLvInterviewDate;
    private TextView tvTip;
    private InterviewDateAdapter mAdapter;


    public InterViewDialog(@NonNull Context context) {
        this.mContext = context;
        initView();
    }

    private void initView() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            // Not cancelable, so the back key and outside touches leave the dialog open; only the
            // two buttons call dismiss.
            builder.setCancelable(false);
            mAlertDialog = builder.create();
            View contentView = View.inflate(mContext, R.layout.view_interview_dialog, null);
            tvTip = (TextView) contentView.findViewById(R.id.tvTip);
            mTvCancel = (TextView) contentView.findViewById(R.id.tvCancel);
            mTvConfirm = (TextView) contentView.findViewById(R.id.tvConfirm);
            mLvInterviewDate = (ListView) contentView.findViewById(R.id.lvInterviewDate);
            mLvInterviewDate.setOnItemClickListener(this);

            mAlertDialog.setView(contentView);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Until this is called, the cancel text has no click listener. The dialog is dismissed before
     * the callback runs, and a null callback only dismisses.
     */
    public void setOnCancelListener(final OnCancelListener onCancelListener) {
        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterViewDialog.this.dismiss();
                if (onCancelListener != null) {
                    onCancelListener.onCancel();
                }
            }
        });
    }

    public void setOnConfirmListener(final OnConfirmListener onConfirmListener) {
        mTvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InterViewDialog.this.dismiss();
                if (onConfirmListener != null) {
                    onConfirmListener.onConfirm();
                }
            }
        });
    }

    public void show() {
        mAlertDialog.show();
    }

    public void dismiss() {
        mAlertDialog.dismiss();
    }

    /**
     * Must run before getItemInterviewDateId can return an id; the adapter copies the list, so
     * later changes to dates do not show.
     */
    public void setAdapter(@NonNull List<InterviewDateModel> dates) {
        mAdapter = new InterviewDateAdapter(dates);
        mLvInterviewDate.setAdapter(mAdapter);
    }

    public String getItemInterviewDateId() {
        String id = null;
        try {
            // getCheckedItemPosition needs a choice mode on the ListView; with none or nothing
            // checked it gives -1, get(-1) throws, and null is returned, as it is when setAdapter
            // was never called.
            int position = mLvInterviewDate.getCheckedItemPosition();
            id = mAdapter.getItem(position).id;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return id;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Any row click reveals the tip, and nothing in this class hides it again.
        tvTip.setVisibility(View.VISIBLE);
    }

    public interface OnCancelListener {
        void onCancel();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }


    /**
     * Row view; as Checkable, the ListView in choice mode calls setChecked on it, so the check box
     * and colours follow the list's checked position.
     */
    public static class InterviewSingleView extends RelativeLayout implements Checkable {
        private TextView tvContent;
        private CheckBox cbContent;


        public InterviewSingleView(Context context) {
            this(context, null);
        }

        public InterviewSingleView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public InterviewSingleView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            initView();
        }

        private void initView() {
            View.inflate(getContext(), R.layout.item_interview_date_view, this);
            tvContent = (TextView) findViewById(R.id.tvContent);
            cbContent = (CheckBox) findViewById(R.id.cbContent);
        }

        public void setText(String content) {
            tvContent.setText(content);
        }

        @Override
        public void setChecked(boolean checked) {
            try {
                cbContent.setChecked(checked);
                // Switches the text colour and the background drawable between a checked pair and
                // an unchecked pair.
                tvContent.setTextColor(checked ? Color.parseColor("#f04d52") : Color.parseColor("#666666"));
                tvContent.setBackgroundResource(checked ? R.drawable.bg_xuanzeshijain_red : R.drawable.bg_xuanzeshijain_gray);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public boolean isChecked() {
            return cbContent.isChecked();
        }

        @Override
        public void toggle() {
            // Flips only the check box; colour and background change only through setChecked.
            cbContent.toggle();
        }
    }

    public static class InterviewDateAdapter extends BaseAdapter {
        private List<InterviewDateModel> mDates = new ArrayList<>();

        /**
         * Copies the dates into its own list, so the caller's list can change without affecting
         * the rows.
         */
        public InterviewDateAdapter(List<InterviewDateModel> dates) {
            mDates.clear();
            mDates.addAll(dates);
        }

        @Override
        public int getCount() {
            return mDates.size();
        }

        @Override
        public InterviewDateModel getItem(int position) {
            return mDates.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they match an item only while the list stays unchanged.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            InterviewSingleView interviewSingleView = null;
            if (convertView == null) {
                interviewSingleView = new InterviewSingleView(parent.getContext());
            } else {
                interviewSingleView = (InterviewSingleView) convertView;
            }
            // Cleared first so a recycled row never keeps an earlier date when formatting throws
            // or returns an empty string.
            interviewSingleView.setText("");
            try {
                String itemContent = UtilityTime.getOfficeInterviewDateString(getItem(position).ivDate, getItem(position).ivDateEnd);
                if (!TextUtils.isEmpty(itemContent)) {
                    interviewSingleView.setText(itemContent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return interviewSingleView;
        }

    }
}
