/*
 * Swaps ViewPager's internal Scroller by reflection so every page change, including programmatic
 * ones, runs for mScrollDuration (1000 ms unless set). Both startScroll overloads ignore any
 * duration passed in.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * 放慢ViewPager翻页：替换掉ViewPager内部的Scroller，翻页时长固定
 */
public class ViewPagerScroller extends Scroller {

    private int mScrollDuration = 1000;

    public ViewPagerScroller(Context context) {
        super(context);
    }

    public void setScrollDuration(int duration) {
        mScrollDuration = duration;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, mScrollDuration);
    }

    /**
     * Must be called on a pager for the fixed duration to take effect there.
     */
    public void initViewPagerScroll(ViewPager viewPager) {
        try {
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            // If the field lookup fails, the error is printed and the pager keeps its own Scroller
            // and speed.
            mScroller.set(viewPager, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
