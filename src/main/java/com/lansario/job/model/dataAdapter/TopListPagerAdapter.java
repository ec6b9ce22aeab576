package com.lansario.job.model.dataAdapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于广告轮播栏的数据适配器
 */
public class TopListPagerAdapter extends PagerAdapter {

    List<View> lisThisBannerView = new ArrayList<View>();

    public TopListPagerAdapter(List<View> lisBannerView) {
        lisThisBannerView = lisBannerView;
    }

    @Override
    public int getCount() {
        // More than one banner reports Integer.MAX_VALUE pages so swiping seems endless; one
        // banner or null gives a single page, and no banners give no pages.
        return lisThisBannerView == null ? 1 : lisThisBannerView.size() <= 1 ? lisThisBannerView.size() : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        // The view stays in the pager: with few banners another page may show it already, and
        // instantiateItem moves it when a page needs it again.
    }

    @Override
    public Object instantiateItem(View arg0, int arg1) {
        // Pages wrap by modulo: with 3 banners, position 7 shows banner 7 % 3 = 1.
        View view = lisThisBannerView.get(arg1 % lisThisBannerView.size());
        try {
            ((ViewPager) arg0).removeView(view);
            ((ViewPager) arg0).addView(view, 0);
        } catch (Exception e) {
        }
        return view;
    }

}
