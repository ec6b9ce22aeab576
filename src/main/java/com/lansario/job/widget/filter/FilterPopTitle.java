/*
 * Compound view inflated into itself; callers restyle its title and arrow through setters that
 * keep no state of their own.
 */
package com.lansario.job.widget.filter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansario.job.R;

/**
 * 筛选栏的一格：标题文字加右边的箭头
 */
public class FilterPopTitle extends LinearLayout {

    private TextView tvTitle;
    private ImageView ivArrow;

    public FilterPopTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_filter_title, this, true);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        ivArrow = (ImageView) findViewById(R.id.ivArrow);
    }

    public void setTitle(String title) {
        tvTitle.setText(title);
    }

    public void setTitleColor(int color) {
        // Takes a colour value, not a resource id.
        tvTitle.setTextColor(color);
    }

    public void setArrow(int resId) {
        // Takes a drawable resource id.
        ivArrow.setImageResource(resId);
    }
}
