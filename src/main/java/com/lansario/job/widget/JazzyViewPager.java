package com.lansario.job.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lansario.job.R;

import java.util.HashMap;

/**
 * 带翻页特效的ViewPager。页面按位置登记，PagerAdapter 用位置找回它的页面。
 * 特效取自样式属性 style（accordion=1, cubein=2, cubeout=3, fliphorizontal=4,
 * flipvertical=5, zoomin=6, zoomout=7，默认0为普通翻页），fadeEnabled 翻页时渐隐，
 * outlineEnabled/outlineColor 给每页加描边。
 */
public class JazzyViewPager extends ViewPager {

    public enum TransitionEffect {
        Standard, Accordion, CubeIn, CubeOut, FlipHorizontal, FlipVertical, ZoomIn, ZoomOut
    }

    private TransitionEffect mEffect = TransitionEffect.Standard;
    private boolean mFadeEnabled = false;
    private boolean mOutlineEnabled = false;
    private int mOutlineColor = 0xffffffff;
    private HashMap<Integer, Object> mObjs = new HashMap<Integer, Object>();

    public JazzyViewPager(Context context) {
        this(context, null);
    }

    public JazzyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.JazzyViewPager);
        int effect = a.getInt(R.styleable.JazzyViewPager_style, 0);
        if (effect >= 0 && effect < TransitionEffect.values().length) {
            mEffect = TransitionEffect.values()[effect];
        }
        mFadeEnabled = a.getBoolean(R.styleable.JazzyViewPager_fadeEnabled, false);
        mOutlineEnabled = a.getBoolean(R.styleable.JazzyViewPager_outlineEnabled, false);
        mOutlineColor = a.getColor(R.styleable.JazzyViewPager_outlineColor, 0xffffffff);
        a.recycle();

        if (mEffect != TransitionEffect.Standard || mFadeEnabled) {
            setPageTransformer(false, new PageTransformer() {
                @Override
                public void transformPage(View page, float position) {
                    animatePage(page, position);
                }
            });
        }
    }

    /**
     * 登记某个位置的页面对象
     */
    public void setObjectForPosition(Object obj, int position) {
        mObjs.put(Integer.valueOf(position), obj);
    }

    /**
     * 找回某个位置登记的页面（开了描边时是包着它的 OutlineContainer）
     */
    public View findViewFromObject(int position) {
        Object obj = mObjs.get(Integer.valueOf(position));
        if (obj == null) {
            return null;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == obj || (child instanceof OutlineContainer && ((OutlineContainer) child).getChildAt(0) == obj)) {
                return child;
            }
        }
        return null;
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        if (mOutlineEnabled && !(child instanceof OutlineContainer)) {
            OutlineContainer container = new OutlineContainer(getContext());
            container.setOutlineColor(mOutlineColor);
            container.addView(child, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            child = container;
        }
        super.addView(child, index, params);
    }

    /**
     * position: 0 为当前页，-1 为左边一页，1 为右边一页
     */
    private void animatePage(View page, float position) {
        int width = page.getWidth();
        int height = page.getHeight();
        // 先复位，再按特效设置
        page.setTranslationX(0);
        page.setRotationX(0);
        page.setRotationY(0);
        page.setScaleX(1);
        page.setScaleY(1);
        page.setAlpha(1);
        page.setPivotX(width / 2f);
        page.setPivotY(height / 2f);
        if (position <= -1 || position >= 1) {
            return;
        }
        switch (mEffect) {
            case Accordion:
                page.setPivotX(position < 0 ? 0 : width);
                page.setScaleX(1 - Math.abs(position));
                break;
            case CubeIn:
                page.setPivotX(position < 0 ? width : 0);
                page.setRotationY(-90 * position);
                break;
            case CubeOut:
                page.setPivotX(position < 0 ? width : 0);
                page.setRotationY(90 * position);
                break;
            case FlipHorizontal:
                page.setTranslationX(-position * width);
                page.setRotationY(180 * position);
                page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
                break;
            case FlipVertical:
                page.setTranslationX(-position * width);
                page.setRotationX(180 * position);
                page.setAlpha(Math.abs(position) < 0.5f ? 1 : 0);
                break;
            case ZoomIn:
                page.setScaleX(1 - Math.abs(position));
                page.setScaleY(1 - Math.abs(position));
                break;
            case ZoomOut:
                page.setScaleX(1 + Math.abs(position));
                page.setScaleY(1 + Math.abs(position));
                break;
            default:
                break;
        }
        if (mFadeEnabled && page.getAlpha() > 0) {
            page.setAlpha(1 - Math.abs(position));
        }
    }
}
