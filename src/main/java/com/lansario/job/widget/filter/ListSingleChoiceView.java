/*
 * A list row that implements Checkable by inflating item_single_view into itself and handing its
 * checked state to the inner CheckBox, while the label color follows that state. A list using
 * choice mode can then drive each row through setChecked and read it back through isChecked.
 */
package com.lansario.job.widget.filter;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lansario.job.R;

public class ListSingleChoiceView extends RelativeLayout implements Checkable{

    private TextView tvContent;
    private CheckBox cbContent;
    private View divider;

    public ListSingleChoiceView(Context context) {
        this(context, null);
    }

    public ListSingleChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ListSingleChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Runs from the three-argument constructor, which both shorter constructors reach, so the
     * child views exist and the fields are bound before any setter runs; every public method
     * dereferences these fields.
     */
    private void initView() {
        inflate(getContext(), R.layout.item_single_view, this);
        tvContent = (TextView)findViewById(R.id.tvContent);
        cbContent = (CheckBox)findViewById(R.id.cbContent);
        divider = findViewById(R.id.divider);
    }

    public void setDividerVisibility(int visibility){
        divider.setVisibility(visibility);
    }

    public void setText(String content){
        tvContent.setText(content);
    }

    @Override
    public void setChecked(boolean checked) {
        cbContent.setChecked(checked);
        // The label color tracks the new state, so a row switched to false goes back to the
        // unchecked color rather than keeping the checked one.
        tvContent.setTextColor(checked ? Color.parseColor("#f04d52") : Color.parseColor("#666666"));
    }

    @Override
    public boolean isChecked() {
        return cbContent.isChecked();
    }

    @Override
    public void toggle() {
        // Flips the box alone; the label color changes only through setChecked.
        cbContent.toggle();
    }
}
