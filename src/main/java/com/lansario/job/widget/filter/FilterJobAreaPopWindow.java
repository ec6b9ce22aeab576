/*
 * Filter panel listing areas from the application-wide RRApplication.mCityArea.alArea list.
 * prepareData turns that list into labels headed by "不限", setUpView shows them in a 300dp-tall
 * ListView through the inner adapter, and onItemClick closes the panel and reports a newly chosen
 * row to OnAreaSelected. notifyJobArea reruns prepareData and pushes the result into the existing
 * adapter, so the list can be refreshed after construction.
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
import android.widget.ListAdapter;
import android.widget.ListView;

import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.standard.AreaModelCountry;

import java.util.ArrayList;
import java.util.List;

public class FilterJobAreaPopWindow extends AbsFilterPopWindow implements
		AdapterView.OnItemClickListener {

	/**
	 * Stays null if the shared area list was null or empty at construction, which leaves the
	 * adapter empty.
	 */
	private List<String> jobAreas;
	private ListView lvPopContent;
	private OnAreaSelected onAreaSelected;
	private OnCloseContentWindow onCloseContentWindow;

	private int lastItemCheckedPosition = -1;

	private boolean isFilter = false;

	boolean isFilter() {
		return isFilter;
	}

	public void setOnAreaSelected(OnAreaSelected onAreaSelected) {
		this.onAreaSelected = onAreaSelected;
	}

	public void setOnCloseContentWindow(
			OnCloseContentWindow onCloseContentWindow) {
		this.onCloseContentWindow = onCloseContentWindow;
	}

	public FilterJobAreaPopWindow(Context context) {
		this(context, null);
	}

	public FilterJobAreaPopWindow(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public FilterJobAreaPopWindow(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * Rebuilds labels from the current shared list and replaces the adapter's rows. If that list
	 * is still null or empty, jobAreas keeps its old value and nothing changes.
	 * lastItemCheckedPosition is not reset, so a click on the previously reported position stays
	 * silent even if that row now holds another area.
	 */
	public void notifyJobArea() {
		try {
			prepareData();
			ListAdapter listAdapter = this.lvPopContent.getAdapter();
			if (listAdapter instanceof JobAreaAdapter) {
				((JobAreaAdapter) listAdapter).addData(this.jobAreas);
				((JobAreaAdapter) listAdapter).notifyDataSetChanged();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void resetStatus() {
		// Clears nothing unless the ListView reports a checked row.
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
		// Labels come from each entry's n, and null entries or empty names are skipped. Row
		// positions are therefore not alArea indexes: for [A, B], A is row 1 but index 0, and each
		// skipped entry shifts later rows up by one.
		ArrayList<AreaModelCountry> areaLists = RRApplication.mCityArea.alArea;
		if (null != areaLists && !areaLists.isEmpty()) {
			this.jobAreas = new ArrayList<String>();
			this.jobAreas.add("不限");
			for (AreaModelCountry currAreaModel : areaLists) {
				if (null != currAreaModel
						&& !TextUtils.isEmpty(currAreaModel.n)) {
					this.jobAreas.add(currAreaModel.n);
				}
			}
		}
	}

	@Override
	public void setUpView() {
		try {
			this.lvPopContent = (ListView) this.findViewById(
					R.id.lvPopContent);
			// 300dp converted to pixels by screen density, e.g. 600px at density 2.0; the list
			// always gets this fixed height.
			int maxHeight = (int) TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP, 300f, context.getResources()
							.getDisplayMetrics());
			FrameLayout.LayoutParams lvParams = new LayoutParams(
					LayoutParams.MATCH_PARENT, maxHeight);
			this.lvPopContent.setLayoutParams(lvParams);
			this.lvPopContent.setAdapter(new JobAreaAdapter(jobAreas));
			this.lvPopContent.setOnItemClickListener(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Every click activates the filter and closes the panel; the listener hears only a row
		// different from the last reported one.
		isFilter = true;
		if (null != this.onCloseContentWindow) {
			this.onCloseContentWindow.closeWindow();
		}
		if (this.lastItemCheckedPosition != position) {
			if (null != this.onAreaSelected) {
				this.lastItemCheckedPosition = position;
				// No exception handler surrounds this lookup and callback, so an exception from
				// the listener reaches the ListView's click handling.
				Adapter adapter = parent.getAdapter();
				if (null != adapter && adapter instanceof JobAreaAdapter) {
					JobAreaAdapter jobAreaAdapter = (JobAreaAdapter) adapter;
					String itemTitle = jobAreaAdapter.getItem(position);
					this.onAreaSelected.onAreaSelected(itemTitle, position);
				}
			}
		}
	}

	private class JobAreaAdapter extends BaseAdapter {

		private List<String> jobAreaCollection = new ArrayList<String>();

		public JobAreaAdapter(List<String> jobLocations) {
			if (null != jobLocations) {
				this.jobAreaCollection.clear();
				this.jobAreaCollection.addAll(jobLocations);
			}
		}

		/**
		 * Replaces the rows rather than appending to them; a null list keeps the current rows.
		 */
		public void addData(List<String> jobLocations) {
			if (null != jobLocations) {
				this.jobAreaCollection.clear();
				this.jobAreaCollection.addAll(jobLocations);
			}
		}

		@Override
		public int getCount() {
			return this.jobAreaCollection.size();
		}

		@Override
		public String getItem(int position) {
			return this.jobAreaCollection.get(position);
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
				if (position == this.jobAreaCollection.size() - 1) {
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
