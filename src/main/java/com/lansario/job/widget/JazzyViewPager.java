/*
 * A ViewPager with a position-to-page map that the adapter fills and reads back; it adds no paging
 * behaviour of its own.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import java.util.HashMap;

/**
 * 看图用的ViewPager：页面按位置登记，PagerAdapter 用位置找回它的页面。
 * 布局没有选翻页特效、渐隐或描边（样式属性 style、fadeEnabled、outlineEnabled），所以按普通翻页显示。
 */
public class JazzyViewPager extends ViewPager {

    private HashMap<Integer, View> mObjs = new HashMap<Integer, View>();

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 登记某个位置的页面
     */
    public void setObjectForPosition(View obj, int position) {
        // Registering a position again replaces the earlier page; nothing here removes entries.
        mObjs.put(Integer.valueOf(position), obj);
    }

    /**
     * 找回某个位置登记的页面
     */
    public View findViewFromObject(int position) {
        // Returns null for a position that was never registered.
        return mObjs.get(Integer.valueOf(position));
    }
}
