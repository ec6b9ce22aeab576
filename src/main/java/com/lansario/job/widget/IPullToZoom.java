package com.lansario.job.widget;

import android.content.res.TypedArray;
import android.view.View;

/**
 * 描述: 拉伸放大控件的接口
 */
public interface IPullToZoom<T extends View> {

    /**
     * 作用:获取头部的View
     *
     * @return View
     */
    View getHeaderView();

    /**
     * 作用:获取放大的View
     *
     * @return View
     */
    View getZoomView();

    /**
     * 作用:获取包裹内容的根视图
     *
     * @return View
     */
    T getPullRootView();

    /**
     * 作用:处理属性
     *
     * @param a 属性值
     */
    void handleStyledAttributes(TypedArray a);

    /**
     * 作用：是否开启视差效果
     *
     * @return boolean
     */
    boolean isParallax();

    /**
     * 作用：是否隐藏顶部
     *
     * @return boolean
     */
    boolean isHideHeader();

    /**
     * 作用：是否启用放大
     *
     * @return boolean
     */
    boolean isPullToZoomEnabled();

    /**
     * 作用：是否放大中
     *
     * @return boolean
     */
    boolean isZooming();
}
