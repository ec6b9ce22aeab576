/*
 * Collapsible text block: tvFold holds the text and tvTip switches between full and three-line
 * views. setText shows the text in full, waits for layout to count the lines, and folds only past
 * three. isExp tracks the state that a tip click flips.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansario.job.R;

/**
 * 长文字先只显示几行，点“展开”显示全部，点“收起”再折叠
 */
public class FoldTextView extends LinearLayout {

    private static final int DEFAULT_LINE_COUNTS = 3;

    private TextView tvFold;
    private TextView tvTip;
    private boolean isExp = false;

    public FoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout();
    }

    private void initLayout() {
        setOrientation(VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.view_widget_foldtextview, this, true);
        tvFold = (TextView) findViewById(R.id.tvFold);
        tvTip = (TextView) findViewById(R.id.tvTip);
        tvTip.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                isExp = !isExp;
                tvFold.setMaxLines(isExp ? Integer.MAX_VALUE : DEFAULT_LINE_COUNTS);
                tvTip.setText(isExp ? "收起" : "展开");
            }
        });
    }

    /**
     * 行数要在排版后才知道，所以在排版回调里决定是否折叠
     */
    public void setText(CharSequence text) {
        isExp = false;
        // The limit is lifted first so getLineCount reports the real total, not the three lines of
        // an earlier fold.
        tvFold.setMaxLines(Integer.MAX_VALUE);
        tvFold.setText(text);
        tvTip.setVisibility(View.GONE);
        tvFold.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (tvFold.getLayout() == null) {
                    // The layout can still be null on early passes, so the listener stays
                    // registered until a real layout arrives.
                    return;
                }
                // Removed after the first real layout so later layouts, including the one the fold
                // below triggers, do not run the check again.
                tvFold.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (tvFold.getLineCount() > DEFAULT_LINE_COUNTS) {
                    tvFold.setMaxLines(DEFAULT_LINE_COUNTS);
                    tvTip.setText("展开");
                    tvTip.setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
