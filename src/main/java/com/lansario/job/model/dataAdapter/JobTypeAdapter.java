/*
 * Backs a checkbox list of job type names whose checked state lives in static fields shared by
 * every instance. The constructor fills a fresh selection map with every row unchecked, then marks
 * the indexes held in positions as checked. getView reads that map to set each row's checkbox,
 * text colour and background. Callers read the selection through the static getters, so a newly
 * built adapter replaces what earlier ones recorded.
 */
package com.lansario.job.model.dataAdapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.job.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JobTypeAdapter extends BaseAdapter {

	/**
	 * Static, so shared by all instances; keys are row indexes, values tell whether that row is
	 * checked.
	 */
	private static HashMap<Integer, Boolean> isSelected;
	/**
	 * Static list of row indexes to preselect; with positions [0, 2] and four items, initData
	 * gives {0: true, 1: false, 2: true, 3: false}.
	 */
	private static ArrayList<Integer> positions = new ArrayList<>();
	private List<String> mList = new ArrayList<>();

	public JobTypeAdapter(List<String> list) {
		if (list != null) {
			mList.clear();
			mList.addAll(list);

			// A non-null list replaces the shared map and drops any earlier selections; a null
			// list keeps the old map.
			isSelected = new HashMap<Integer, Boolean>();
			initData();
		}
	}

	public static ArrayList<Integer> getPositions() {
		return positions;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	/**
	 * Counts true values in the shared map, so an adapter must first have been built with a
	 * non-null list, since that is where the map is created.
	 */
	public static int getSelectCount() {

		int count = 0;
		for (Map.Entry<Integer, Boolean> entry : isSelected.entrySet()) {
			if (entry.getValue()) {
				count++;
			}
		}

		return count;
	}

	private void initData() {

		for (int i = 0; i < mList.size(); i++) {
			isSelected.put(i, false);
		}

		// Runs after every row is set false, so preselected indexes win; an index past the end of
		// the list still adds an entry and is counted by getSelectCount.
		if (positions.size() > 0) {
			for (int index : positions) {
				isSelected.put(index, true);
			}
		}
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int which) {
		return mList.get(which);
	}

	@Override
	public long getItemId(int which) {
		return which;
	}

	@Override
	public View getView(int which, View convertView, ViewGroup parent) {
		try {
			final int position = which;
			JobTypeViewHolder holder = null;
			// A recycled row already holds its view holder in its tag, so it skips inflating and
			// lookups.
			if (convertView == null) {
				holder = new JobTypeViewHolder();
				convertView = View.inflate(parent.getContext(), R.layout.job_type_single_view, null);

				holder.cbContent = (CheckBox) convertView.findViewById(R.id.cbContent);
				holder.tvContent = (TextView) convertView.findViewById(R.id.tvContent);
                holder.rlView = (RelativeLayout)convertView.findViewById(R.id.rlView);
				convertView.setTag(holder);
			} else {
				holder = (JobTypeViewHolder) convertView.getTag();
			}

			// The map value is unboxed, so every row index needs an entry, which initData
			// supplies.
			holder.cbContent.setChecked(isSelected.get(position));
			holder.tvContent.setText(mList.get(position));
			// The checkbox state set just above decides the colours: checked gives red text and a
			// red background, unchecked gives gray.
			holder.tvContent.setTextColor(holder.cbContent.isChecked() ? parent.getContext()
					.getResources().getColor(R.color.job_type_text_color_red) : parent.getContext()
					.getResources().getColor(R.color.job_type_text_color_gray));
            holder.rlView.setBackgroundResource(holder.cbContent.isChecked()?R.drawable.bg_job_type_red:R.drawable.bg_job_type_gray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return convertView;
	}

	public class JobTypeViewHolder {
		public CheckBox cbContent;
		public TextView tvContent;
        public RelativeLayout rlView;
	}
}
