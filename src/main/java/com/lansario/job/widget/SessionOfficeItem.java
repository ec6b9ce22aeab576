/*
 * Shows one job posting row in a company conversation list, built as a LinearLayout that inflates
 * its item layout into itself. Every constructor calls init, which inflates the layout, stores the
 * child views in a MyViewHolder and adds the inflated view as a child. setData then fills the
 * title, the salary range, one tag chip per tag, the company logo, the name and the address from
 * an officeItemModel. It clears old tags and cancels pending logo loads, so the same instance can
 * be rebound to another model. onMeasure sizes the tag area before the normal LinearLayout measure
 * pass.
 */
package com.lansario.job.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lansario.job.R;
import com.lansario.job.model.standard.officeItemModel;

/**
 * 名称:SessionOfficeItem
 * 功能描述: 企业对话列表—职位展示条目
 */
public class SessionOfficeItem extends LinearLayout {
	/**
	 * The inflated item layout, added as a child at the end of init; the holder's views are looked
	 * up inside it.
	 */
	View viewThis;
	/**
	 * Created in init, so it is ready before setData or onMeasure can use it.
	 */
	MyViewHolder mViewHolder;
	Context mContext;

	public SessionOfficeItem(Context context) {
		super(context);
		mContext = context;
		init();
	}

	public SessionOfficeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public SessionOfficeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init();
	}

	/**
	 * Keeps references to the row's child views so that setData does not search the view tree on
	 * every bind.
	 */
	static class MyViewHolder {
		int lableCounts = 0;
		// 职位名称
		TextView tvOfficeName;
		// 薪资范围、起止时间（暂定）
		TextView tvSalary, tvDeadline, tvSalaryTitle;
		// 标签区
		AutoViewSimple autoView_lables;
		// 公司名称、公司LOGO、公司地址
		ImageView ivCompanyIcon;
		TextView tvCompanyName, tvCompanyAddress;

		/**
		 * Looks up each child view under v by its id.
		 */
		public MyViewHolder(View v) {
			// 职位名称
			tvOfficeName = (TextView) v.findViewById(R.id.tvOfficeName);
			// 薪资范围、起止时间（暂定）
			tvSalary = (TextView) v.findViewById(R.id.tvSalary);
			tvSalaryTitle = (TextView) v.findViewById(R.id.tvSalaryTitle);
			// 标签区
			autoView_lables = (AutoViewSimple) v.findViewById(R.id.autoView_lables);
			// 公司名称、公司LOGO、公司地址
			ivCompanyIcon = (ImageView) v.findViewById(R.id.ivCompanyIcon);
			tvCompanyName = (TextView) v.findViewById(R.id.tvCompanyName);
			tvCompanyAddress = (TextView) v.findViewById(R.id.tvCompanyAddress);
		}
	}

	// 先按当前宽度测量标签区
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measures the tag area with the parent's width spec and a height spec of size 0 in
		// UNSPECIFIED mode, so it takes its full natural height at the given width before
		// LinearLayout measures the row.
		mViewHolder.autoView_lables.measure(widthMeasureSpec, MeasureSpec.UNSPECIFIED);
		// 处理后，再调用
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	// 初始化数据承载组件
	private void init() {
		mViewHolder = new MyViewHolder(this);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// With a null root, the layout's own root params are dropped; the layoutParams passed to
		// addView below give it match-parent width and wrap-content height.
		viewThis = inflater.inflate(R.layout.view_sessionofficeinfo_item, null);
		mViewHolder.autoView_lables = (AutoViewSimple) findViewById(R.id.autoView_lables);
		// 职位名称
		mViewHolder.tvOfficeName = (TextView) viewThis.findViewById(R.id.tvOfficeName);
		// 薪资范围
		mViewHolder.tvSalary = (TextView) viewThis.findViewById(R.id.tvSalary);
		mViewHolder.tvSalaryTitle = (TextView) viewThis.findViewById(R.id.tvSalaryTitle);
		// 标签区
		mViewHolder.autoView_lables = (AutoViewSimple) viewThis.findViewById(R.id.autoView_lables);
		// 公司名称、公司LOGO、公司地址
		mViewHolder.ivCompanyIcon = (ImageView) viewThis.findViewById(R.id.ivCompanyIcon);
		mViewHolder.tvCompanyName = (TextView) viewThis.findViewById(R.id.tvCompanyName);
		mViewHolder.tvCompanyAddress = (TextView) viewThis.findViewById(R.id.tvCompanyAddress);
		// Added last, after all lookups, as the only child of this layout.
		addView(viewThis, layoutParams);
	}

	/**
	 * 描述:对组编中的数据进行装配
	 */
	public void setData(officeItemModel res) {
		// 职位名称
		mViewHolder.tvOfficeName.setText(res.title);

		// With a total salary, the row shows "lb-ub" (for example lb 5000 and ub 8000 give
		// "5000-8000") and the salary title appears; without one, the text is cleared and the
		// title is hidden. The visibility checks skip calls when the state is already right.
		if (res.salary.total != null) {
			// 薪资范围
			mViewHolder.tvSalary.setText(res.salary.total.lb + "-" + res.salary.total.ub);
			if (mViewHolder.tvSalaryTitle.getVisibility() != View.VISIBLE)
				mViewHolder.tvSalaryTitle.setVisibility(View.VISIBLE);
		} else {
			// 薪资范围
			mViewHolder.tvSalary.setText("");
			if (mViewHolder.tvSalaryTitle.getVisibility() != View.GONE)
				mViewHolder.tvSalaryTitle.setVisibility(View.GONE);
		}

		// Rows may be rebound, so chips from the previous model are removed before new ones are
		// added.
		if (mViewHolder.autoView_lables.getChildCount() > 0) {
			mViewHolder.autoView_lables.removeAllViews();// 移除
		}
		// One chip is inflated per tag, in list order; an empty list leaves the tag area empty.
		int counts = res.tags.size();// 获取标签数组
		for (int i = 0; i < counts; i++) {
			View viewLabel = View.inflate(getContext(), R.layout.view_officedetailinfo_item_labes_item, null);
			TextView textview = (TextView) viewLabel.findViewById(R.id.tvName);
			textview.setText(res.tags.get(i));
			mViewHolder.autoView_lables.addView(viewLabel);
		}

		// With no logo, the icon shows the default image.
		if (!TextUtils.isEmpty(res.company.logo)) {
			final int defaultResourcesID = R.drawable.company_default_icon;
			// Cancels the earlier load on this view so a reused row cannot end up with the
			// previous company's logo; the default icon shows while loading, for an empty URI and
			// on failure.
			ImageLoader.getInstance().cancelDisplayTask(mViewHolder.ivCompanyIcon);
			DisplayImageOptions optons = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).showImageOnLoading(defaultResourcesID)
					.showImageForEmptyUri(defaultResourcesID).showImageOnFail(defaultResourcesID).build();
			ImageLoader.getInstance().displayImage(res.company.logo, mViewHolder.ivCompanyIcon, optons);
		} else {
			// Also cancels here, so a load still running from an earlier bind cannot replace the
			// default icon.
			ImageLoader.getInstance().cancelDisplayTask(mViewHolder.ivCompanyIcon);
			mViewHolder.ivCompanyIcon.setImageResource(R.drawable.company_default_icon);
		}
		// 公司名称
		mViewHolder.tvCompanyName.setText(res.company.name);
		// 公司地址
		mViewHolder.tvCompanyAddress.setText(res.company.address);
	}
}
