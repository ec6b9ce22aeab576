/*
 * Gives property animators a setter and getter target for a wrapped View, routing translation and
 * position through ViewHelper so they also work on older platform versions.
 */
package com.lansario.job.widget;

import android.view.View;

import com.nineoldandroids.view.ViewHelper;

/**
 * 属性动画的目标：把 width、translationX、x 转到被包装的控件上
 */
public class AnimViewWrapper {

    private View mTarget;

    public AnimViewWrapper(View target) {
        mTarget = target;
    }

    public void setWidth(int width) {
        // Changing the layout params alone does not resize the view; requestLayout applies the new
        // width on the next layout pass.
        mTarget.getLayoutParams().width = width;
        mTarget.requestLayout();
    }

    public void setTranslationX(float translationX) {
        ViewHelper.setTranslationX(mTarget, translationX);
    }

    public float getX() {
        return ViewHelper.getX(mTarget);
    }

    public void setX(float x) {
        ViewHelper.setX(mTarget, x);
    }
}
