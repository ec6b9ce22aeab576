/*
 * A grid cell that implements Checkable by inflating item_sub_single_view into itself. The
 * CheckBox holds the state that isChecked reports, while setChecked also swaps the title's text
 * color and background drawable between a selected and an unselected look. The SubFilterViewGroup
 * adapter creates and labels these cells.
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

public class SubListSingleChoiceView extends RelativeLayout implements Checkable{

    private TextView tvTitle;
    private CheckBox cbContent;

    public SubListSingleChoiceView(Context context) {
        this(context, null);
    }

    public SubListSingleChoiceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SubListSingleChoiceView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Called through the constructor chain, so tvTitle and cbContent are bound before setText or
     * setChecked can use them.
     */
    private void initView() {
        inflate(getContext(), R.layout.item_sub_single_view, this);
        tvTitle = (TextView) findViewById(R.id.tvTitle);
        cbContent = (CheckBox)findViewById(R.id.cbContent);
    }

    public void setText(String content){
        tvTitle.setText(content);
    }

    @Override
    public void setChecked(boolean checked) {
        // Each branch sets both color and background, so a recycled cell always shows the look of
        // its latest state.
        if(checked){
            tvTitle.setTextColor(Color.parseColor("#f34b4e"));
            tvTitle.setBackgroundResource(R.drawable.bg_single_grid_hot);
        }else{
            tvTitle.setTextColor(Color.parseColor("#666666"));
            tvTitle.setBackgroundResource(R.drawable.bg_single_grid_nor);
        }
       cbContent.setChecked(checked);
    }

    @Override
    public boolean isChecked() {
        return cbContent.isChecked();
    }

    @Override
    public void toggle() {
        // Changes only the box; the title's color and background change only through setChecked.
        cbContent.toggle();
    }
}
