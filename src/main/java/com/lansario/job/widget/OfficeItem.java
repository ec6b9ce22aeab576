/*
 * Builds one job-listing row by inflating a fixed layout into this LinearLayout and filling its
 * child views from an officeItemModel. Each constructor calls init, which inflates the layout and
 * stores the inflated view in the static RRApplication.viewOfficeItem, so each new item replaces
 * the one stored there. init then collects the children into a MyViewHolder and adds the view with
 * RRApplication.layoutParams. setData and the one-argument setDataSession both end in
 * setDataSession(res, position), which sets texts and visibilities, rebuilds the tag labels and
 * widens the right margins of the company-name and sentence lines when a salary is shown.
 */
package com.lansario.job.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.job.R;
import com.lansario.job.RRApplication;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.util.UtilityData;
import com.lansario.job.util.UtilityImage;
import com.lansario.job.util.UtilityTime;

/**职位信息列表条目
 *
 */
public class OfficeItem extends LinearLayout {

	/**
	 * Created in init before any lookup and read by every setDataSession call, so it is non-null
	 * once construction finishes.
	 */
	private MyViewHolder mOfficeItemViewHolder = null;
	
	public OfficeItem(Context context) {
		super(context);
		init();
	}

	public OfficeItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	// need API 11
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public OfficeItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// A height spec of 0 is MeasureSpec UNSPECIFIED with size 0, so the label row is measured
		// at this item's width with no height limit before LinearLayout measures its own children.
		mOfficeItemViewHolder.autoView_lables.measure(widthMeasureSpec, 0);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * 初始化视图
	 */
	private void init() {
		mOfficeItemViewHolder = new MyViewHolder();
		// Inflated with no parent, so the layout's root params are not applied; the
		// RRApplication.layoutParams passed to addView at the end of init decide its size.
		RRApplication.viewOfficeItem = View.inflate(RRApplication.getAppContext(),
				R.layout.view_officeinfo_addlocation_item, null);

		mOfficeItemViewHolder.ivIsVideo = (ImageView) RRApplication.viewOfficeItem
				.findViewById(R.id.ivIsVideo);
		mOfficeItemViewHolder.tvIsFaired = (TextView) RRApplication.viewOfficeItem
				.findViewById(R.id.tvIsFaired);
		mOfficeItemViewHolder.tvTopSpace = (TextView) RRApplication.viewOfficeItem
				.findViewById(R.id.tvTopSpace);

		mOfficeItemViewHolder.tv_date = (TextView) RRApplication.viewOfficeItem
				.findViewById(R.id.tv_date);
		mOfficeItemViewHolder.tvDist = (TextView) RRApplication.viewOfficeItem
				.findViewById(R.id.tvDist);

		mOfficeItemViewHolder.autoView_lables = (AutoViewSimple) RRApplication.viewOfficeItem
				.findViewById(R.id.autoView_lables);
		mOfficeItemViewHolder.ViewBottomDivide = RRApplication.viewOfficeItem
				.findViewById(R.id.ViewBottomDivide);

		mOfficeItemViewHolder.tvOfficeName = (TextView) RRApplication.viewOfficeItem
				.findViewById(R.id.tvOfficeName);
		mOfficeItemViewHolder.llSalary = (LinearLayout) RRApplication.viewOfficeItem
				.findViewById(R.id.llSalary);

		mOfficeItemViewHolder.tvSalary = (TextView) RRApplication.viewOfficeItem
				.findViewById(R.id.tvSalary);
		mOfficeItemViewHolder.tvFeature = (TextView) RRApplication.viewOfficeItem
				.findViewById(R.id.tvFeature);

		mOfficeItemViewHolder.autoView_lables = (AutoViewSimple) RRApplication.viewOfficeItem
				.findViewById(R.id.autoView_lables);

		mOfficeItemViewHolder.ivCompanyIcon = (ImageView) RRApplication.viewOfficeItem
				.findViewById(R.id.ivCompanyIcon);
		mOfficeItemViewHolder.tvCompanyName = (TextView) RRApplication.viewOfficeItem
				.findViewById(R.id.tvCompanyName);
		mOfficeItemViewHolder.tvSentenceDes = (TextView) RRApplication.viewOfficeItem
				.findViewById(R.id.tvSentenceDes);

		mOfficeItemViewHolder.tvApplied = (TextView) RRApplication.viewOfficeItem
				.findViewById(R.id.tvApplied);
		mOfficeItemViewHolder.interviewDate = (LinearLayout) RRApplication.viewOfficeItem
				.findViewById(R.id.interviewDate);
		mOfficeItemViewHolder.tvApplyCount = (TextView) RRApplication.viewOfficeItem
				.findViewById(R.id.tvApplyCount);

		addView(RRApplication.viewOfficeItem, RRApplication.layoutParams);

	}

	/**
	 * 初始化数据
	 */
	public void setDataSession(final officeItemModel res, int position) {
		// A null model leaves every view unchanged. res.salary, res.feature, res.feature.tags and
		// res.company are read without checks, so they must be non-null.
		if (res != null) {
			
			// Position 0 hides the top spacer so the first row starts flush; any other value,
			// including the -1 passed by the one-argument overload, shows it.
			mOfficeItemViewHolder.tvTopSpace.setVisibility(position==0?View.GONE : View.VISIBLE);
			mOfficeItemViewHolder.tvOfficeName.setText(res.title);
			mOfficeItemViewHolder.tvIsFaired.setVisibility("true".equalsIgnoreCase(res.faired) ? View.VISIBLE
					: View.GONE);
			// With no interview start date a fixed waiting-for-notice text is shown; otherwise
			// UtilityTime formats the start and end values together.
			if (TextUtils.isEmpty(res.ivDate)) {
				mOfficeItemViewHolder.tv_date.setText("等待通知");
			} else {
				mOfficeItemViewHolder.tv_date
						.setText(UtilityTime.getOfficeInterviewDateString(res.ivDate, res.ivDateEnd));
			}

			mOfficeItemViewHolder.ivIsVideo.setVisibility(TextUtils.isEmpty(res.audio) ? View.GONE
					: View.VISIBLE);
				// State "applied", compared ignoring case, shows the applied marker and hides the
				// count; any other state shows the count instead.
				if ("applied".equalsIgnoreCase(res.state)) {
					mOfficeItemViewHolder.tvApplied.setVisibility(View.VISIBLE);
					mOfficeItemViewHolder.tvApplyCount.setVisibility(View.GONE);
				} else {
					mOfficeItemViewHolder.tvApplied.setVisibility(View.GONE);
					mOfficeItemViewHolder.tvApplyCount.setVisibility(View.VISIBLE);
					// res.applied fills %1$s between a grey prefix and suffix in a red font; with
					// applied "12" the line reads 已预约 12 人 after Html.fromHtml.
					String applycount = String.format("<font size=\"2\" color=\"#999999\">已预约</font><font size=\"4\" color=\"#F04D52\"> %1$s </font><font size=\"2\" color=\"#999999\">人</font>",
							res.applied);
					mOfficeItemViewHolder.tvApplyCount.setText(Html.fromHtml(applycount));
			}
				
			// "-1" is treated like an empty distance and hides the view.
			if (TextUtils.isEmpty(res.dist) || "-1".equals(res.dist)) {
				mOfficeItemViewHolder.tvDist.setVisibility(View.GONE);
			} else {
				mOfficeItemViewHolder.tvDist.setVisibility(View.VISIBLE);
				mOfficeItemViewHolder.tvDist.setText(UtilityData.getDist(res.dist));
			}

			if (res.salary.total != null) {
				mOfficeItemViewHolder.tvSalary.setText(res.salary.total.getMoneyShowKText());

				// Both right-side views are measured with UNSPECIFIED specs to get their natural
				// widths, and the wider one, plus 10, becomes the right margin of the company-name
				// and sentence lines so their text stops before that column. Example: salary 80 px
				// and distance 120 px give a right margin of 130 px on both.
				mOfficeItemViewHolder.llSalary.measure(MeasureSpec.UNSPECIFIED,
						MeasureSpec.UNSPECIFIED);
				mOfficeItemViewHolder.tvDist.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
				int maxWidth = 0;
				if (mOfficeItemViewHolder.llSalary.getMeasuredWidth() > mOfficeItemViewHolder.tvDist.getMeasuredWidth()) {
					maxWidth = mOfficeItemViewHolder.llSalary.getMeasuredWidth();
				} else {
					maxWidth = mOfficeItemViewHolder.tvDist.getMeasuredWidth();
				}

				// rePara is a scratch field reused for both views; each changed params object is
				// set back so the new margin takes effect in the next layout.
				mOfficeItemViewHolder.rePara = (RelativeLayout.LayoutParams) mOfficeItemViewHolder.tvCompanyName
						.getLayoutParams();
				mOfficeItemViewHolder.rePara.setMargins(0, 0, maxWidth + 10, 0);
				mOfficeItemViewHolder.tvCompanyName.setLayoutParams(mOfficeItemViewHolder.rePara);

				mOfficeItemViewHolder.rePara = (RelativeLayout.LayoutParams) mOfficeItemViewHolder.tvSentenceDes
						.getLayoutParams();
				mOfficeItemViewHolder.rePara.setMargins(0, 0, maxWidth + 10, 0);
				mOfficeItemViewHolder.tvSentenceDes.setLayoutParams(mOfficeItemViewHolder.rePara);
			} else {
				// Without a total salary the margins set by an earlier call stay as they were.
				mOfficeItemViewHolder.tvSalary.setText("");
			}

			// Old labels are removed first so a repeated call does not stack tags; the row
			// settings and AllChildCount are set before any label is added.
			mOfficeItemViewHolder.autoView_lables.removeAllViews();
			mOfficeItemViewHolder.autoView_lables.maxRows = 1;
			mOfficeItemViewHolder.autoView_lables.isReservedSpace = false;
			mOfficeItemViewHolder.autoView_lables.AllChildCount = res.feature.tags.size();
			// No tags hides the label row and shows the bottom divider; with tags the divider is
			// hidden, so exactly one of the two is visible.
			if (res.feature.tags.size() == 0) {
				mOfficeItemViewHolder.autoView_lables.setVisibility(View.GONE);
				mOfficeItemViewHolder.ViewBottomDivide.setVisibility(View.VISIBLE);
			} else {
				mOfficeItemViewHolder.autoView_lables.setVisibility(View.VISIBLE);
				mOfficeItemViewHolder.ViewBottomDivide.setVisibility(View.GONE);
				for (int i = 0; i < mOfficeItemViewHolder.autoView_lables.AllChildCount; i++) {

					// One label view is inflated per tag; viewLabel and tvLabelName keep only the
					// most recent one.
					mOfficeItemViewHolder.viewLabel = View.inflate(RRApplication.getAppContext(),
							R.layout.view_officeinfo_listitem_labes_item, null);
					mOfficeItemViewHolder.tvLabelName = (TextView) mOfficeItemViewHolder.viewLabel
							.findViewById(R.id.tvName);
					mOfficeItemViewHolder.tvLabelName.setText(res.feature.tags.get(i));
					mOfficeItemViewHolder.autoView_lables.addView(mOfficeItemViewHolder.viewLabel);
				}
			}

			if (TextUtils.isEmpty(res.feature.note)) {
				mOfficeItemViewHolder.tvFeature.setVisibility(View.GONE);
			} else {
				mOfficeItemViewHolder.tvFeature.setVisibility(View.VISIBLE);
				mOfficeItemViewHolder.tvFeature.setText(res.feature.note);
			}

			UtilityImage.setImage(mOfficeItemViewHolder.ivCompanyIcon, res.company.logo,
					R.drawable.company_default_icon, 60);
			mOfficeItemViewHolder.tvCompanyName.setText(res.company.name);
			mOfficeItemViewHolder.tvSentenceDes.setText(res.getSentenceDes());

		}
	}

	/**
	 * Passes -1, which is never 0, so the top spacer stays visible.
	 */
	public void setDataSession(final officeItemModel res) {
		setDataSession(res, -1);
	}

	public void setData(final officeItemModel res) {
		setDataSession(res);
	}

	/**
	 * Child views of one inflated row, plus rePara, viewLabel and tvLabelName, which
	 * setDataSession reuses as scratch references.
	 */
	static class MyViewHolder {
		View viewLabel;
		TextView tvLabelName;
		ImageView ivIsVideo;
		TextView tvIsFaired;
		TextView tvOfficeName;
		TextView tvTopSpace;
		TextView tv_date;
		TextView tvDist;
		AutoViewSimple autoView_lables;
		TextView tvCompanyName;
		TextView tvSalary;
		TextView tvFeature;
		LinearLayout interviewDate;
		RelativeLayout.LayoutParams rePara;
		LinearLayout llSalary;
		ImageView ivCompanyIcon;
		TextView tvSentenceDes;
		TextView tvApplied;
		View ViewBottomDivide;
		TextView tvApplyCount;

	}

}
