/*
 * Feeds interview date entries to a list view, showing each entry's time range and marking entries
 * in the applied state. The constructor copies the given list, and getView inflates a fresh
 * item_interview_date row on every call.
 */
package com.lansario.job.model.dataAdapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lansario.job.R;
import com.lansario.job.model.standard.InterviewDateModel;
import com.lansario.job.util.UtilityTime;

import java.util.ArrayList;
import java.util.List;

public class InterviewAdapter extends BaseAdapter {

	private List<InterviewDateModel> mList = new ArrayList<InterviewDateModel>();

	/**
	 * A null list leaves the adapter empty, so getCount returns 0.
	 */
	public InterviewAdapter(List<InterviewDateModel> list) {
		if (list != null) {
			mList.clear();
			mList.addAll(list);
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public InterviewDateModel getItem(int which) {
		return mList.get(which);
	}

	@Override
	public long getItemId(int which) {
		return which;
	}

	@Override
	public View getView(int which, View convertView, ViewGroup parent) {
		try {
			convertView = View.inflate(parent.getContext(), R.layout.item_interview_date, null);
			TextView tvInterviewDate = (TextView) convertView.findViewById(R.id.tvInterviewDate);
            TextView tvOrderTag = (TextView) convertView.findViewById(R.id.tvOrderTag);

            InterviewDateModel interviewDateModel = getItem(which);

			// The match ignores case, so APPLIED and applied both get orange text and a visible
			// tag; any other state, null included, gives gray text and hides the tag.
			tvInterviewDate.setTextColor("applied".equalsIgnoreCase(interviewDateModel.state) ? Color.parseColor("#ff972e") : Color.parseColor("#999999"));
            tvOrderTag.setVisibility("applied".equalsIgnoreCase(interviewDateModel.state) ? View.VISIBLE : View.GONE);

			tvInterviewDate.setText(UtilityTime.getOfficeInterviewDateString(interviewDateModel.ivDate, interviewDateModel.ivDateEnd));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

}
