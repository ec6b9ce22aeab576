/*
 * Builds a shorter job-listing row: init inflates view_officeinfo_simple_addlocation_item into
 * this LinearLayout at full width and keeps its children in a MyViewHolder. setData fills the
 * title, badges, salary, apply count, tag labels, feature note, sentence and interview date from
 * an officeItemModel. It shows no distance, company or logo and changes no margins. The public
 * isReservedSpace flag is copied onto the label container while tags are added, so it must be set
 * before setData to take effect.
 */
package com.lansario.job.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansario.job.R;
import com.lansario.job.model.standard.officeItemModel;
import com.lansario.job.util.UtilityTime;

public class OfficeItemSimple extends LinearLayout 
{
	/* view holder */
    static class MyViewHolder {
        View viewLabel;
        TextView tvLabelName;
        ImageView ivIsVideo;
        TextView tvIsFaired;
        TextView tvOfficeName;
        TextView tvTopSpace;
        TextView tv_date;
        AutoViewSimple autoView_lables;
        TextView tvSalary;
        TextView tvFeature;
        TextView tvSentenceDes;
        TextView tvApplied;
        TextView tvApplyCount;

        /**
         * When built from init, these lookups run against this item before the layout is added;
         * init then assigns each field again from the inflated view.
         */
        public MyViewHolder(View v) {
        	this.ivIsVideo = (ImageView) v.findViewById(R.id.ivIsVideo);
        	this.tvIsFaired = (TextView) v.findViewById(R.id.tvIsFaired);
        	this.tvOfficeName = (TextView) v.findViewById(R.id.tvOfficeName);
        	this.tvSalary = (TextView) v.findViewById(R.id.tvSalary);
        	this.autoView_lables = (AutoViewSimple) v.findViewById(R.id.autoView_lables);
        	this.tvApplied = (TextView) v.findViewById(R.id.tvApplied);
        	this.tvApplyCount = (TextView) v.findViewById(R.id.tvApplyCount);
        	this.tvSentenceDes = (TextView) v.findViewById(R.id.tvSentenceDes);
        	this.tvFeature = (TextView)v.findViewById(R.id.tvFeature);
        }
    }
    /**
     * Copied to autoView_lables.isReservedSpace only when the model has at least one tag.
     */
    public boolean isReservedSpace = false;
	private View viewThis;
	private MyViewHolder mViewHolder;

	public OfficeItemSimple(Context context) {
        super(context);
        init();
    }
    public OfficeItemSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public OfficeItemSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
    	mViewHolder = new MyViewHolder(this);
		LayoutInflater li = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Full width and content height, used when the view inflated with no parent is added at
		// the end of init.
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
		
		viewThis = li.inflate(R.layout.view_officeinfo_simple_addlocation_item, null);
		mViewHolder.ivIsVideo = (ImageView)viewThis.findViewById(R.id.ivIsVideo);
		mViewHolder.tvIsFaired = (TextView)viewThis.findViewById(R.id.tvIsFaired);
		mViewHolder.tvTopSpace = (TextView) viewThis.findViewById(R.id.tvTopSpace);
		mViewHolder.autoView_lables = (AutoViewSimple) findViewById(R.id.autoView_lables);
		mViewHolder.tvOfficeName= (TextView)viewThis.findViewById(R.id.tvOfficeName);
		
		mViewHolder.tvSalary = (TextView)viewThis.findViewById(R.id.tvSalary);
		mViewHolder.autoView_lables = (AutoViewSimple)viewThis.findViewById(R.id.autoView_lables);
		mViewHolder.tvApplied = (TextView)viewThis.findViewById(R.id.tvApplied);
		mViewHolder.tvApplyCount = (TextView) viewThis.findViewById(R.id.tvApplyCount);

		mViewHolder.tv_date = (TextView)viewThis.findViewById(R.id.tv_date);
		mViewHolder.tvSentenceDes = (TextView)viewThis.findViewById(R.id.tvSentenceDes);

		mViewHolder.tvFeature = (TextView) viewThis.findViewById(R.id.tvFeature);
		addView(viewThis,layoutParams);
		
    }
    public void setData(officeItemModel res){
    	// Position 1 keeps the top spacer visible.
    	setData(res, 1);
    }
    public void setData(officeItemModel res,int position){
        // A null model changes nothing; res.salary, res.feature and res.feature.tags must be
        // non-null because they are read without checks.
        if (res != null) {
            mViewHolder.tvTopSpace.setVisibility(position == 0 ? GONE : VISIBLE);
			mViewHolder.tvOfficeName.setText(res.title);
			mViewHolder.tvIsFaired.setVisibility("true".equalsIgnoreCase(res.faired) ? View.VISIBLE : View.GONE);
			mViewHolder.ivIsVideo.setVisibility(TextUtils.isEmpty(res.audio) ? View.GONE : View.VISIBLE);
			// A missing total clears the salary text so a value from an earlier call does not
			// remain.
			if (res.salary.total!=null) {
				mViewHolder.tvSalary.setText(res.salary.total.getMoneyShowKText());
			}else{
				mViewHolder.tvSalary.setText("");
			}
			if(mViewHolder.autoView_lables.getChildCount()>0)
			 mViewHolder.autoView_lables.removeAllViews();

			// Here the state is matched case-sensitively, so only the exact string "applied" shows
			// the marker; otherwise the count is shown, e.g. applied "5" renders as 已预约 5 人.
			if ("applied".equals(res.state)) {
				mViewHolder.tvApplied.setVisibility(View.VISIBLE);
				mViewHolder.tvApplyCount.setVisibility(View.GONE);
			} else {
				mViewHolder.tvApplied.setVisibility(View.GONE);
				mViewHolder.tvApplyCount.setVisibility(View.VISIBLE);
				String applycount = String
						.format("<font size=\"2\" color=\"#999999\">已预约</font><font size=\"4\" color=\"#F04D52\"> %1$s </font><font size=\"2\" color=\"#999999\">人</font>",
								res.applied);
				mViewHolder.tvApplyCount.setText(Html.fromHtml(applycount));
			}

			mViewHolder.autoView_lables.maxRows =1;
			int counts = res.feature.tags.size();
			// With no tags the container is hidden; its old labels were already cleared above, and
			// AllChildCount keeps its previous value.
			if(counts == 0){
				mViewHolder.autoView_lables.setVisibility(View.GONE);
			}else{
				mViewHolder.autoView_lables.setVisibility(View.VISIBLE);
				// Cleared again before adding, with AllChildCount set to the tag count before the
				// first addView.
				mViewHolder.autoView_lables.removeAllViews();
				mViewHolder.autoView_lables.AllChildCount = counts;
				for (int i = 0; i <counts ; i++) {
					
					mViewHolder.viewLabel = View.inflate(getContext(), R.layout.view_officeinfo_listitem_labes_item, null);
					mViewHolder.tvLabelName = (TextView)mViewHolder.viewLabel.findViewById(R.id.tvName);
					mViewHolder.tvLabelName.setText(res.feature.tags.get(i));
					mViewHolder.autoView_lables.isReservedSpace = isReservedSpace;
					mViewHolder.autoView_lables.addView(mViewHolder.viewLabel);
				}
			}
			
			// A null or empty note hides the feature line.
			if(TextUtils.isEmpty(res.feature.note))
				mViewHolder.tvFeature.setVisibility(View.GONE);
			else{
				mViewHolder.tvFeature.setVisibility(View.VISIBLE);
				mViewHolder.tvFeature.setText(res.feature.note);
			}
			mViewHolder.tvSentenceDes.setText(res.getSentenceDes());
			// No start date shows the fixed waiting-for-notice text; otherwise start and end are
			// formatted together by UtilityTime.
			if (TextUtils.isEmpty(res.ivDate)) {
				mViewHolder.tv_date.setText("等待通知");
			} else {
				mViewHolder.tv_date.setText(UtilityTime.getOfficeInterviewDateString(res.ivDate,res.ivDateEnd));
			}
        }
    }

}
