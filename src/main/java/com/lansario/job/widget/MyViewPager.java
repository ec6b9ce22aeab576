/*
 * Detects a tap by watching touches in dispatchTouchEvent before the pager handles them, then
 * reports the page showing when the finger lifts.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * 广告轮播用的ViewPager：按下再抬起且没有拖动时，回调当前页
 */
public class MyViewPager extends ViewPager {

    private OnSingleTouchListener onSingleTouchListener;
    private float mDownX, mDownY;
    private int mTouchSlop;

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // System touch slop for this screen: how far a finger may drift and still count as a tap.
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnSingleTouchListener(OnSingleTouchListener onSingleTouchListener) {
        this.onSingleTouchListener = onSingleTouchListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Both axes must stay under the slop; with a slop of 16 px, a 10 px drift counts
                // as a tap but a 20 px swipe does not.
                if (Math.abs(ev.getX() - mDownX) < mTouchSlop && Math.abs(ev.getY() - mDownY) < mTouchSlop
                        && onSingleTouchListener != null) {
                    onSingleTouchListener.onSingleTouch(getCurrentItem());
                }
                break;
            default:
                break;
        }
        // Every event still reaches the pager, so the tap check never blocks swiping.
        return super.dispatchTouchEvent(ev);
    }

    public interface OnSingleTouchListener {
        void onSingleTouch(int currentItemIndex);
    }
}
