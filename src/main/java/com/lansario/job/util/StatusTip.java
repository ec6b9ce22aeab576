/*
 * Shows and hides a full-screen loading overlay, inflated from activity_loading, for a
 * BaseActivity. The constructor builds the overlay hidden and by default adds it over the
 * activity's content. showProgress makes it visible and starts the Utility.setLoading animation on
 * ivLoading; hideProgress hides it and clears that animation. When the context is not a
 * BaseActivity no view exists, the view methods do nothing and getStatusTipView returns null.
 */
package com.lansario.job.util;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lansario.job.BaseInfo.BaseActivity;
import com.lansario.job.R;

public class StatusTip {

    /**
     * Set only by showProgress and hideProgress; hideTipInfo leaves it unchanged, so after
     * showProgress then hideTipInfo it still reads true.
     */
    private Boolean isShowing = false;
    private View mStatusTipView;
    private ImageView ivLoading;
    private LinearLayout llCenterArea;

    private BaseActivity mActivity;

    /**
     * With isAddToActivity false the overlay is built but not attached; the caller must place
     * getStatusTipView() in a layout before showing it has any visible effect.
     */
    public StatusTip(Context context, boolean isAddToActivity) {
        if (context instanceof BaseActivity) {
            mActivity = (BaseActivity) context;
            mStatusTipView = LayoutInflater.from(mActivity).inflate(R.layout.activity_loading, null);
            mStatusTipView.setVisibility(View.GONE);
            this.llCenterArea = (LinearLayout) mStatusTipView.findViewById(R.id.llCenterArea);
            this.ivLoading = (ImageView) mStatusTipView.findViewById(R.id.ivLoading);
            if (isAddToActivity) {
                ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                mActivity.addContentView(mStatusTipView, lp);
            }
        }
    }

    public StatusTip(Context context) {
        this(context, true);
    }

    public Boolean isShowing() {
        return isShowing;
    }

    public void hideTipInfo() {
        if (mStatusTipView != null) {
            mStatusTipView.setVisibility(View.GONE);
        }
    }

    public void showProgress() {
        showProgress(false);
    }

    public void showProgress(boolean isShowBG) {
        isShowing = true;
        if (mStatusTipView != null) {
            // Resource 0 removes the background, so the center area is drawn plain unless isShowBG
            // is true.
            llCenterArea.setBackgroundResource(isShowBG ? R.drawable.bg_statustip_centerarea : 0);

            mStatusTipView.setVisibility(View.VISIBLE);
            ivLoading.setVisibility(View.VISIBLE);
            Utility.setLoading(ivLoading);
        }
    }

    /**
     * Hides the view and also clears the animation that showProgress started.
     */
    public void hideProgress() {
        isShowing = false;
        if (mStatusTipView != null) {
            mStatusTipView.setVisibility(View.GONE);
            ivLoading.setVisibility(View.GONE);
            ivLoading.clearAnimation();
        }
    }

    public View getStatusTipView() {
        return mStatusTipView;
    }
}
