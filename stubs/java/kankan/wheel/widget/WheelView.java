/*
 * Stand-in for android-wheel's kankan.wheel.widget.WheelView (not served): a vertical picker that
 * shows its current item in the middle with visibleItems / 2 items above and below it (wrapping
 * round when cyclic). Dragging it up or down moves the current item one step per item height;
 * setCurrentItem moves it too. Every change goes to the OnWheelChangedListeners; a drag, and an
 * animated setCurrentItem, is framed by onScrollingStarted / onScrollingFinished.
 */
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import kankan.wheel.widget.adapters.AbstractWheelTextAdapter;

/**
 * Rebuilds its children from the adapter on each change, asking getItem for visibleItems / 2 slots
 * each side of the current item; slots past a non-cyclic end are invisible copies of item 0
 * holding their space. A drag steps one item whenever mOffset passes half an item height, then
 * takes a full height off it (height 40, offset 50: one item back, offset 10). Unlike
 * android-wheel, nothing flings or settles: lifting the finger snaps the offset to 0, and an
 * animated setCurrentItem jumps at once between its started and finished calls.
 */
public class WheelView extends LinearLayout {
    private final List<OnWheelChangedListener> mChangingListeners = new ArrayList<OnWheelChangedListener>();
    private final List<OnWheelScrollListener> mScrollingListeners = new ArrayList<OnWheelScrollListener>();
    private AbstractWheelTextAdapter mAdapter;
    private int mCurrentItem;
    private int mVisibleItems = 5;
    private boolean mCyclic;
    private boolean mScrolling;
    private float mLastY;
    private float mOffset;

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        mAdapter = adapter;
        showItems();
    }

    public void setVisibleItems(int count) {
        mVisibleItems = count;
        showItems();
    }

    public void setCyclic(boolean cyclic) {
        mCyclic = cyclic;
        showItems();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        mChangingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        mScrollingListeners.add(listener);
    }

    public int getCurrentItem() {
        return mCurrentItem;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    public void setCurrentItem(int index, boolean animated) {
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        if (index < 0 || index >= count) {
            if (!mCyclic) {
                return;
            }
            index = (index % count + count) % count;
        }
        if (index == mCurrentItem) {
            return;
        }
        if (animated) {
            scrollingStarted();
        }
        int old = mCurrentItem;
        mCurrentItem = index;
        showItems();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(mChangingListeners)) {
            listener.onChanged(this, old, index);
        }
        if (animated) {
            scrollingFinished();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || mAdapter == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScrolling) {
                    mScrolling = true;
                    scrollingStarted();
                }
                mOffset += event.getY() - mLastY;
                mLastY = event.getY();
                int itemHeight = itemHeight();
                // Dragging down brings the earlier items into the middle.
                while (Math.abs(mOffset) > itemHeight / 2f) {
                    int step = mOffset > 0 ? -1 : 1;
                    int before = mCurrentItem;
                    setCurrentItem(mCurrentItem + step);
                    if (mCurrentItem == before) {
                        mOffset = 0;
                        break;
                    }
                    mOffset += step * itemHeight;
                }
                setItemsOffset(mOffset);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mOffset = 0;
                setItemsOffset(0);
                if (mScrolling) {
                    mScrolling = false;
                    scrollingFinished();
                }
                break;
        }
        return true;
    }

    private void showItems() {
        removeAllViews();
        int count = mAdapter == null ? 0 : mAdapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int half = mVisibleItems / 2;
        for (int i = -half; i <= half; i++) {
            int index = mCurrentItem + i;
            if (mCyclic) {
                index = (index % count + count) % count;
            }
            boolean empty = index < 0 || index >= count;
            View item = mAdapter.getItem(empty ? 0 : index, null, this);
            item.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
            item.setAlpha(i == 0 ? 1f : 0.4f);
            item.setTranslationY(mOffset);
            addView(item, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
    }

    private void setItemsOffset(float offset) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
    }

    private int itemHeight() {
        if (getChildCount() > 0 && getChildAt(0).getHeight() > 0) {
            return getChildAt(0).getHeight();
        }
        return Math.round(40 * getResources().getDisplayMetrics().density);
    }

    private void scrollingStarted() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            listener.onScrollingStarted(this);
        }
    }

    private void scrollingFinished() {
        for (OnWheelScrollListener listener : new ArrayList<OnWheelScrollListener>(mScrollingListeners)) {
            listener.onScrollingFinished(this);
        }
    }
}
