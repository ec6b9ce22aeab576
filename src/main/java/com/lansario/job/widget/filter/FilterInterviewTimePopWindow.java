/*
 * Filter panel offering a fixed set of interview days. prepareData builds the labels once at
 * construction, setUpView shows them in a wrap-content ListView through the inner adapter, and
 * onItemClick closes the panel and reports a newly chosen row to the OnInterviewTimeSelected
 * listener. lastItemCheckedPosition and isFilter track the current choice until resetStatus clears
 * them.
 */
package com.lansario.job.widget.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lansario.job.R;
import com.lansario.job.util.UtilityTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FilterInterviewTimePopWindow extends AbsFilterPopWindow implements
		AdapterView.OnItemClickListener {

	private List<String> interviewTimes;
	private ListView lvPopContent;
	private OnInterviewTimeSelected onInterviewTimeSelected;
	private OnCloseContentWindow onCloseContentWindow;

	/**
	 * Position last reported to the listener. -1 means none, so the first click on any row, row 0
	 * included, is reported.
	 */
	private int lastItemCheckedPosition = -1;

	/**
	 * Set by any row click and cleared only by resetStatus; isFilter() exposes it within the
	 * package.
	 */
	private boolean isFilter = false;

	boolean isFilter() {
		return isFilter;
	}

	public void setOnInterviewTimeSelected(
			OnInterviewTimeSelected onInterviewTimeSelected) {
		this.onInterviewTimeSelected = onInterviewTimeSelected;
	}

	public void setOnCloseContentWindow(
			OnCloseContentWindow onCloseContentWindow) {
		this.onCloseContentWindow = onCloseContentWindow;
	}

	public FilterInterviewTimePopWindow(Context context) {
		this(context, null);
	}

	public FilterInterviewTimePopWindow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilterInterviewTimePopWindow(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Acts only when the ListView reports a checked row; if it returns -1, lastItemCheckedPosition
	 * and isFilter stay as they are.
	 */
	public void resetStatus() {
		if (-1 != this.lvPopContent.getCheckedItemPosition()) {
			this.lvPopContent.setItemChecked(
					this.lvPopContent.getCheckedItemPosition(), false);
			this.lastItemCheckedPosition = -1;
			isFilter = false;
		}
	}

	@Override
	public void showView() {
		this.setVisibility(View.VISIBLE);
	}

	@Override
	public void dismissView() {
		this.setVisibility(View.GONE);
	}

	@Override
	public void prepareData() {
		try {
			// Labels are computed from the clock only at construction, so they do not move on if
			// the panel outlives the day. Row 0 is "不限", followed by today, tomorrow and two
			// further days, five rows in all.
			this.interviewTimes = new ArrayList<String>();
			this.interviewTimes.add("不限");

			Calendar calendar = Calendar.getInstance();
			calendar.setTimeInMillis(System.currentTimeMillis());
			// Month without padding and day padded to two digits, e.g. 3月05日.
			SimpleDateFormat dateFormat = new SimpleDateFormat("M月dd日");

			String date_int = dateFormat.format(calendar.getTime());
			this.interviewTimes.add("今天 (" + date_int + ")");

			// Adding to DAY_OF_WEEK moves the date by whole days and rolls the month and year, so
			// March 31 becomes April 1.
			calendar.add(Calendar.DAY_OF_WEEK, 1);
			String tomorrow = dateFormat.format(calendar.getTime());
			this.interviewTimes.add("明天 (" + tomorrow + ")");

			calendar.add(Calendar.DAY_OF_WEEK, 1);
			date_int = dateFormat.format(calendar.getTime());
			// From the third day on, the label is whatever UtilityTime.getWeek gives for
			// Calendar's day-of-week number (1 for Sunday through 7 for Saturday).
			this.interviewTimes.add(UtilityTime.getWeek(calendar
					.get(Calendar.DAY_OF_WEEK))
					+ " ("
					+ date_int
					+ ")");

			calendar.add(Calendar.DAY_OF_WEEK, 1);
			date_int = dateFormat.format(calendar.getTime());
			this.interviewTimes.add(UtilityTime.getWeek(calendar
					.get(Calendar.DAY_OF_WEEK))
					+ " ("
					+ date_int
					+ ")");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setUpView() {
		try {
			this.lvPopContent = (ListView) this.findViewById(
					R.id.lvPopContent);
			// Height wraps the five rows instead of using the fixed 300dp height of the area and
			// job-type panels.
			FrameLayout.LayoutParams lvParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			this.lvPopContent.setLayoutParams(lvParams);
			this.lvPopContent.setAdapter(new InterviewTimeAdapter(
					interviewTimes));
			this.lvPopContent.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every click marks the filter active and closes the panel, even when the same row is
		// clicked again.
		isFilter = true;
		if (null != this.onCloseContentWindow) {
			this.onCloseContentWindow.closeWindow();
		}
		// The listener fires only for a row different from the last reported one, so clicking row
		// 2 twice reports once. With no listener set, the position is not recorded.
		if (this.lastItemCheckedPosition != position) {
			if (null != this.onInterviewTimeSelected) {
				this.lastItemCheckedPosition = position;
				try {
					Adapter adapter = parent.getAdapter();
					if (null != adapter && adapter instanceof InterviewTimeAdapter) {
						InterviewTimeAdapter adapter_interviewTime = (InterviewTimeAdapter) adapter;
						String itemTitle = adapter_interviewTime
								.getItem(position);
						this.onInterviewTimeSelected.onInterviewTimeSelected(
								itemTitle, position);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Adapter over its own copy of the labels; a null list gives an empty adapter.
	 */
	private class InterviewTimeAdapter extends BaseAdapter {

		private List<String> interviewTimeCollection = new ArrayList<String>();

		public InterviewTimeAdapter(List<String> interviewTimes) {
			if (null != interviewTimes) {
				this.interviewTimeCollection.clear();
				this.interviewTimeCollection.addAll(interviewTimes);
			}
		}

		@Override
		public int getCount() {
			return this.interviewTimeCollection.size();
		}

		@Override
		public String getItem(int position) {
			return this.interviewTimeCollection.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListSingleChoiceView lscvItemView;
			// The cast of a recycled row holds because this adapter creates every row as a
			// ListSingleChoiceView.
			if (null == convertView) {
				lscvItemView = new ListSingleChoiceView(context);
			} else {
				lscvItemView = (ListSingleChoiceView) convertView;
			}
			try {
				// The last row hides its divider; with five labels that is position 4.
				if (position == this.interviewTimeCollection.size() - 1) {
					lscvItemView.setDividerVisibility(View.GONE);
				} else {
					lscvItemView.setDividerVisibility(View.VISIBLE);
				}
				String itemContent = getItem(position);
				if (!TextUtils.isEmpty(itemContent)) {
					lscvItemView.setText(itemContent);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return lscvItemView;
		}

	}

}
