/*
 * FrameLayout with only a context constructor, so it can be built in code but not inflated from
 * XML.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * JazzyViewPager 开启描边时包在页面外的容器；ImageListActivity 按这个类型认出页面。
 * 这里的 JazzyViewPager 不描边，不会用到它。
 */
public class OutlineContainer extends FrameLayout {

    public OutlineContainer(Context context) {
        super(context);
    }
}
