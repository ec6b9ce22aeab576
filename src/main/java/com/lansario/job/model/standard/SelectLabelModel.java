/*
 * Pairs a label view with its selected state and with the TextView found inside it under
 * R.id.tvName, so callers can restyle the text and track selection together.
 */
package com.lansario.job.model.standard;

import android.view.View;
import android.widget.TextView;

import com.lansario.job.R;
import com.lansario.job.model.baseObject.BaseDataProvider;

public class SelectLabelModel extends BaseDataProvider {
	private TextView textViewLabel;
	private Boolean selected;
	private View labelView;

	/**
	 * @param labelView
	 *            标签的view
	 * @param selected
	 *            状态
	 */
	public SelectLabelModel(View labelView, Boolean selected) {
		super();
		// The lookup runs once, here, so labelView must be non-null; the cached TextView is not
		// looked up again later.
		this.textViewLabel = (TextView) labelView.findViewById(R.id.tvName);
		this.selected = selected;
		this.labelView = labelView;
	}

	public View getLabelView() {
		return labelView;
	}

	public TextView getTextView() {
		return textViewLabel;
	}

	/**
	 * Replaces only the cached TextView; labelView stays as passed to the constructor.
	 */
	public void setTextView(TextView textViewLabel) {
		this.textViewLabel = textViewLabel;
	}

	public Boolean getSelected() {
		return selected;
	}

	public void setSelected(Boolean selected) {
		this.selected = selected;
	}

}
