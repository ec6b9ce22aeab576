/*
 * Combines pull-to-refresh with swipe menus: the PullToRefreshListView base creates a
 * SwipeListView as its inner list. The outer view links itself in at creation and, once styled
 * attributes are handled, passes in the footer loading row it reads by reflection. The inner list
 * adds that footer when an adapter is first set and forwards empty-view calls to the outer view.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.lansario.job.widget.swipemenuList.SwipeMenuListView;

import java.lang.reflect.Field;

/**
 * 可上下拉刷新、每行可侧滑出菜单的列表：PullToRefreshListView 里面放一个 SwipeMenuListView
 */
public class CustomPullToRefreshSwipeMenuListView extends PullToRefreshListView {

    public CustomPullToRefreshSwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createListView(Context context, AttributeSet attrs) {
        SwipeListView lv = new SwipeListView(context, attrs);
        // Lets setEmptyView forward to the outer view; while this is null, the list handles empty
        // views itself.
        lv.mPullToRefresh = this;
        return lv;
    }

    /**
     * 上拉加载时显示在列表末尾的“加载中”行是父类的私有控件，取出来交给内部列表在设置适配器时加到末尾
     */
    @Override
    protected void handleStyledAttributes(TypedArray a) {
        super.handleStyledAttributes(a);
        try {
            // The field is looked up by name; if it is not found, the exception is printed and the
            // list gets no loading footer.
            Field field = PullToRefreshListView.class.getDeclaredField("mLvFooterLoadingFrame");
            field.setAccessible(true);
            ((SwipeListView) getRefreshableView()).mFooterLoadingFrame = (FrameLayout) field.get(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 内部列表，空列表视图交给外层处理（同 PullToRefreshListView 自带的内部列表）
     */
    public static class SwipeListView extends SwipeMenuListView implements EmptyViewMethodAccessor {

        private CustomPullToRefreshSwipeMenuListView mPullToRefresh;
        private FrameLayout mFooterLoadingFrame;
        private boolean mAddedFooter = false;

        public SwipeListView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        public void setAdapter(ListAdapter adapter) {
            if (mFooterLoadingFrame != null && !mAddedFooter) {
                // Added before super.setAdapter, since ListView on older platform versions accepts
                // footers only before an adapter is set. mAddedFooter keeps a later adapter from
                // adding the footer twice.
                addFooterView(mFooterLoadingFrame, null, false);
                mAddedFooter = true;
            }
            super.setAdapter(adapter);
        }

        @Override
        public void setEmptyView(View emptyView) {
            if (mPullToRefresh != null) {
                mPullToRefresh.setEmptyView(emptyView);
            } else {
                super.setEmptyView(emptyView);
            }
        }

        @Override
        public void setEmptyViewInternal(View emptyView) {
            // EmptyViewMethodAccessor entry used by the outer view; it calls ListView's own
            // setEmptyView so it does not loop back into the forwarding above.
            super.setEmptyView(emptyView);
        }
    }
}
