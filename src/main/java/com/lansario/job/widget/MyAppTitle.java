/*
 * Title bar with a back area on the left, a centre title and a right area holding an icon and/or
 * text. Clicks on the left and right areas go to whichever listener was last set and do nothing
 * while none is set. initViewsVisible chooses which parts appear; the setters only change content.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansario.job.R;

/**
 * 页头：左边返回，中间标题，右边图标和/或文字
 */
public class MyAppTitle extends FrameLayout {

    private LinearLayout llLeftGoBack;
    private TextView tvCenterTitle;
    private LinearLayout llRight;
    private ImageView ivRightComplete;
    private TextView tvRightTitle;

    private OnLeftButtonClickListener mOnLeftButtonClickListener;
    private OnRightButtonClickListener mOnRightButtonClickListener;

    public MyAppTitle(Context context) {
        super(context);
        // Both constructors inflate, so the bar works when built in code and when inflated from
        // XML.
        initLayout();
    }

    public MyAppTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_activity_titlebar, this, true);
        llLeftGoBack = (LinearLayout) findViewById(R.id.llLeftGoBack);
        tvCenterTitle = (TextView) findViewById(R.id.tvCenterTitle);
        llRight = (LinearLayout) findViewById(R.id.llRight);
        ivRightComplete = (ImageView) findViewById(R.id.ivRightComplete);
        tvRightTitle = (TextView) findViewById(R.id.tvRightTitle);

        llLeftGoBack.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnLeftButtonClickListener != null) {
                    mOnLeftButtonClickListener.onLeftButtonClick(v);
                }
            }
        });
        // The listener sits on the whole right container, so the icon and the text share one
        // click.
        llRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnRightButtonClickListener != null) {
                    mOnRightButtonClickListener.OnRightButtonClick(v);
                }
            }
        });
    }

    /**
     * @param isBack      是否显示返回按钮
     * @param isTitle     是否显示标题
     * @param isRightIcon 是否显示右边图标
     * @param isRightText 是否显示右边文字
     */
    public void initViewsVisible(boolean isBack, boolean isTitle, boolean isRightIcon, boolean isRightText) {
        // Back and title use INVISIBLE rather than GONE, so hidden ones still take their space.
        llLeftGoBack.setVisibility(isBack ? View.VISIBLE : View.INVISIBLE);
        tvCenterTitle.setVisibility(isTitle ? View.VISIBLE : View.INVISIBLE);
        // Icon and text collapse with GONE, so one shown alone is not padded by the other's space.
        ivRightComplete.setVisibility(isRightIcon ? View.VISIBLE : View.GONE);
        tvRightTitle.setVisibility(isRightText ? View.VISIBLE : View.GONE);
        // The container shows only when it has something in it; hidden as INVISIBLE, it keeps its
        // width and gets no clicks.
        llRight.setVisibility(isRightIcon || isRightText ? View.VISIBLE : View.INVISIBLE);
    }

    public void setAppTitle(String title) {
        tvCenterTitle.setText(title);
    }

    public void setRightTitle(String title) {
        tvRightTitle.setText(title);
    }

    public void setRightIcon(int resId) {
        ivRightComplete.setImageResource(resId);
    }

    public TextView getCenterTextView() {
        return tvCenterTitle;
    }

    public void setOnLeftButtonClickListener(OnLeftButtonClickListener listener) {
        mOnLeftButtonClickListener = listener;
    }

    public void setOnRightButtonClickListener(OnRightButtonClickListener listener) {
        mOnRightButtonClickListener = listener;
    }

    public interface OnLeftButtonClickListener {
        void onLeftButtonClick(View v);
    }

    public interface OnRightButtonClickListener {
        /**
         * The method name starts with a capital, unlike the left listener's; implementers must
         * spell it this way.
         */
        void OnRightButtonClick(View v);
    }
}
