/*
 * Filter panel of job types read from the R.array.jobTypes resource and headed by "不限".
 * prepareData builds the list, setUpView shows it in a 300dp-tall ListView, and onItemClick closes
 * the panel and reports a newly chosen row to OnJobTypeSelected. isInclude and setDefaultJobType
 * let the host find a type's row and mark it checked.
 */
package com.lansario.job.widget.filter;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lansario.job.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FilterJobTypePopWindow extends AbsFilterPopWindow implements
		AdapterView.OnItemClickListener {

	private List<String> jobTypes;
	private ListView lvPopContent;
	private OnJobTypeSelected onJobTypeSelected;
	private OnCloseContentWindow onCloseContentWindow;

	private int lastItemCheckedPosition = -1;

	private boolean isFilter = false;

	boolean isFilter() {
		return isFilter;
	}

	public void setOnJobTypeSelected(OnJobTypeSelected onJobTypeSelected) {
		this.onJobTypeSelected = onJobTypeSelected;
	}

	public void setOnCloseContentWindow(
			OnCloseContentWindow onCloseContentWindow) {
		this.onCloseContentWindow = onCloseContentWindow;
	}

	public FilterJobTypePopWindow(Context context) {
		this(context, null);
	}

	public FilterJobTypePopWindow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilterJobTypePopWindow(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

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
		// Row positions are resource indexes plus one because "不限" takes position 0, so a resource
		// entry at index 2 is row 3.
		String[] jobTypes = context.getResources().getStringArray(
				R.array.jobTypes);
		if (null != jobTypes) {
			this.jobTypes = new ArrayList<String>();
			this.jobTypes.add("不限");
			this.jobTypes.addAll(Arrays.asList(jobTypes));
		}
	}

	@Override
	public void setUpView() {
		try {
			this.lvPopContent = (ListView) this.findViewById(
					R.id.lvPopContent);
			// 300dp in pixels, e.g. 900px at density 3.0.
			int maxHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 300f, context.getResources()
							.getDisplayMetrics());
			FrameLayout.LayoutParams lvParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, maxHeight);
			this.lvPopContent.setLayoutParams(lvParams);
			this.lvPopContent.setAdapter(new JobTypeAdapter(this.jobTypes));
			this.lvPopContent.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every click activates the filter and closes the panel; only a row different from the
		// last reported one reaches the listener.
		isFilter = true;
		if (null != this.onCloseContentWindow) {
			this.onCloseContentWindow.closeWindow();
		}
		if (this.lastItemCheckedPosition != position) {
			if (null != this.onJobTypeSelected) {
				this.lastItemCheckedPosition = position;
				Adapter adapter = parent.getAdapter();
				if (null != adapter && adapter instanceof JobTypeAdapter) {
					JobTypeAdapter jobTypeAdapter = (JobTypeAdapter) adapter;
					String itemTitle = jobTypeAdapter.getItem(position);
					this.onJobTypeSelected.onJobTypeSelected(itemTitle,
							position);
				}
			}
		}
	}

	/**
	 * Copies the list once at creation, and it has no method to replace its rows.
	 */
	private class JobTypeAdapter extends BaseAdapter {

		private List<String> jobTypeCollection = new ArrayList<String>();

		public JobTypeAdapter(List<String> jobTypes) {
			if (null != jobTypes) {
				this.jobTypeCollection.clear();
				this.jobTypeCollection.addAll(jobTypes);
			}
		}

		@Override
		public int getCount() {
			return this.jobTypeCollection.size();
		}

		@Override
		public String getItem(int position) {
			return this.jobTypeCollection.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ListSingleChoiceView lscvItemView;
			if (null == convertView) {
				lscvItemView = new ListSingleChoiceView(context);
			} else {
				lscvItemView = (ListSingleChoiceView) convertView;
			}
			try {
				// The last row hides its divider.
				if (position == this.jobTypeCollection.size() - 1) {
					lscvItemView.setDividerVisibility(View.GONE);
				} else {
					lscvItemView.setDividerVisibility(View.VISIBLE);
				}
				String jobType = getItem(position);
				if (!TextUtils.isEmpty(jobType)) {
					lscvItemView.setText(jobType);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return lscvItemView;
		}

	}

	/**
	 * Only checks the ListView row; lastItemCheckedPosition and isFilter are untouched, so a later
	 * click on this same row is still reported. The argument must be a ListView position, such as
	 * a non-negative result of isInclude.
	 */
	public void setDefaultJobType(int position) {
		this.lvPopContent.setItemChecked(position, true);
		
	}

	/**
	 * Returns jobType's row position with "不限" counted as 0, or -1 for null, empty or unknown
	 * text. The loop always runs to the end, so a duplicated label yields its last position. For
	 * resource [A, B], isInclude("B") is 2.
	 */
	public int isInclude(String jobType) {
		int temp = -1;
		if (TextUtils.isEmpty(jobType)) {
			temp = -1;
		} else {
			for (int i = 0; i < jobTypes.size(); i++) {
				if (jobType.equals(jobTypes.get(i))) {
					temp = i;
				}
			}
			
		}
		return temp;
	}

}
