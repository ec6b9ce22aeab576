/*
 * Wraps the adapter so that every row it supplies is a container holding the adapter's own view,
 * with a strip of menu buttons just past the row's right edge. The list intercepts touches at
 * dispatch time to slide that pair to the left. dispatchTouchEvent sorts each gesture into a
 * swipe, a vertical scroll or a swallowed tap. It moves the touched row through setOffset, which
 * clamps the offset between zero and the menu width. Rows are recycled through the wrapper
 * adapter, which rebuilds a row's menu only when the list's creator has changed and closes a row
 * reused for another position.
 */
package com.lansario.job.widget.swipemenuList;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import java.util.List;

/**
 * 每行向左滑动可拉出菜单的列表。菜单由 SwipeMenuCreator 构造；
 * 点菜单项时回调 OnMenuItemClickListener，position 是数据适配器里的位置（不含列表头）。
 */
public class SwipeMenuListView extends ListView {

    /**
     * Gesture states. NONE holds until the gesture is classified, SWIPE while a row follows the
     * finger, SWALLOW for a gesture whose down only closed another open row, and SCROLL once
     * vertical movement wins and the list keeps the gesture.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_SWIPE = 1;
    private static final int TOUCH_SWALLOW = 2;
    private static final int TOUCH_SCROLL = 3;

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * Distance in pixels a finger must travel before a gesture counts as a swipe or a scroll,
     * taken from the platform's view configuration.
     */
    private int mTouchSlop;
    private float mDownX, mDownY;
    private int mTouchState = TOUCH_NONE;
    /**
     * Row under the finger at ACTION_DOWN, reused through the MOVE and UP of the same gesture. It
     * is null when the down hit no row or hit a view that is not a swipe row.
     */
    private SwipeMenuLayout mTouchRow;
    /**
     * Row offset when the gesture began, so dragging an already open row continues from where it
     * is instead of jumping back to zero.
     */
    private int mStartOffset;
    /**
     * Set by a down that lands on the content part of the open row itself, not on its menu.
     */
    private boolean mTapClosesRow;

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * 把数据适配器包一层，每行外面套上可滑动的行布局
     */
    @Override
    public void setAdapter(ListAdapter adapter) {
        // Null passes straight through so the list can be cleared; otherwise every row built from
        // the adapter comes from the wrapper.
        super.setAdapter(adapter == null ? null : new SwipeMenuAdapter(adapter));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The masked action is used so a second finger's pointer events fall into default and go
        // straight to the list.
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mDownX = ev.getX();
                mDownY = ev.getY();
                mTouchState = TOUCH_NONE;
                mTapClosesRow = false;
                mTouchRow = findRow((int) mDownX, (int) mDownY);
                // findOpenRow returns the first visible child with a positive offset. It is
                // compared with the touched row to tell a touch on the open row from a touch
                // elsewhere.
                SwipeMenuLayout openRow = findOpenRow();
                if (openRow != null && openRow != mTouchRow) {
                    // 点到别处时先收起已打开的行，这次触摸不再往下传
                    openRow.setOffset(0);
                    mTouchState = TOUCH_SWALLOW;
                    // Not calling super keeps this down from the list, so no click or scroll
                    // starts from it; the MOVE and UP that follow are swallowed while the state
                    // stays SWALLOW.
                    return true;
                }
                // On screen the content ends at width minus offset. For example, width 1080 with a
                // 300 px menu fully open gives 780, so a down at x 500 is on the content, while a
                // down at x 900 is on the menu and keeps its normal click.
                if (openRow != null && mDownX < openRow.getWidth() - openRow.getOffset()) {
                    // 点在已打开行的内容上：抬起时收起，不算点击该行
                    mTapClosesRow = true;
                }
                // A down on no row starts from 0; a down on the open row keeps its current offset
                // as the base for dragging.
                mStartOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (mTouchState == TOUCH_SWALLOW) {
                    return true;
                }
                float dx = ev.getX() - mDownX;
                float dy = ev.getY() - mDownY;
                // Checked before the swipe test, so once a gesture turns vertical it can no longer
                // become a swipe. A tie, where |dy| equals |dx|, goes to scrolling.
                if (mTouchState == TOUCH_NONE && Math.abs(dy) > mTouchSlop && Math.abs(dy) >= Math.abs(dx)) {
                    // 已经是上下滚动，这次不再侧滑
                    mTouchState = TOUCH_SCROLL;
                }
                // A row with an empty menu (width 0) is never swiped. Horizontal movement must
                // exceed both the slop and the vertical movement.
                if (mTouchState == TOUCH_NONE && mTouchRow != null && mTouchRow.getMenuWidth() > 0
                        && Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
                    mTouchState = TOUCH_SWIPE;
                    if (getParent() != null) {
                        // Asks the parents not to take the rest of this gesture away from the
                        // list.
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    // Sent once, when the swipe starts, so the list drops the row's pressed state
                    // and its pending click or long press.
                    cancelTouch(ev);
                }
                if (mTouchState == TOUCH_SWIPE) {
                    // Dragging left gives a negative dx, which raises the offset. For example,
                    // start 0 and dx -120 give offset 120, which setOffset then clamps to the
                    // range 0 to menu width.
                    mTouchRow.setOffset(mStartOffset - (int) dx);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                if (mTouchState == TOUCH_SWALLOW) {
                    mTouchState = TOUCH_NONE;
                    return true;
                }
                // A cancel always closes the row. On up with a 300 px menu, an offset of 151 opens
                // the row fully and an offset of 150 closes it.
                if (mTouchState == TOUCH_SWIPE) {
                    mTouchState = TOUCH_NONE;
                    // 拉出超过一半就完全打开，否则收回
                    boolean open = action == MotionEvent.ACTION_UP
                            && mTouchRow.getOffset() > mTouchRow.getMenuWidth() / 2;
                    mTouchRow.setOffset(open ? mTouchRow.getMenuWidth() : 0);
                    return true;
                }
                // The down already reached the list, so the synthetic cancel makes the list drop
                // it and no item click fires for this tap.
                if (mTapClosesRow && mTouchRow != null) {
                    mTapClosesRow = false;
                    mTouchRow.setOffset(0);
                    cancelTouch(ev);
                    return true;
                }
                break;
            }
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 让列表和行内控件放弃这次触摸（按下状态、长按、点击）
     */
    private void cancelTouch(MotionEvent ev) {
        // A copy of the current event with only its action changed, so the coordinates stay the
        // finger's. It is recycled after use because obtain takes it from a pool.
        MotionEvent cancel = MotionEvent.obtain(ev);
        cancel.setAction(MotionEvent.ACTION_CANCEL);
        // Goes to the superclass directly, bypassing this class's own dispatch logic and its
        // gesture state.
        super.dispatchTouchEvent(cancel);
        cancel.recycle();
    }

    private SwipeMenuLayout findRow(int x, int y) {
        // Positions include header views, while getChildAt needs an index among visible children,
        // hence the subtraction of the first visible position.
        int position = pointToPosition(x, y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View view = getChildAt(position - getFirstVisiblePosition());
        // Header and footer views are not swipe rows and yield null.
        return view instanceof SwipeMenuLayout ? (SwipeMenuLayout) view : null;
    }

    private SwipeMenuLayout findOpenRow() {
        // Scans only the children currently attached to the list.
        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof SwipeMenuLayout && ((SwipeMenuLayout) view).getOffset() > 0) {
                return (SwipeMenuLayout) view;
            }
        }
        return null;
    }

    /**
     * Receives the row's position as given to the wrapper's getView, the menu built for that row,
     * and the index of the clicked item in that menu's item list.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    /**
     * 包住数据适配器，把每行的内容放进 SwipeMenuLayout
     */
    private class SwipeMenuAdapter implements WrapperListAdapter {

        private ListAdapter mAdapter;

        SwipeMenuAdapter(ListAdapter adapter) {
            mAdapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Only a recycled swipe row is reused. Its inner content view is handed back to the
            // wrapped adapter as that adapter's own convertView.
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout ? (SwipeMenuLayout) convertView : null;
            View content = mAdapter.getView(position, row == null ? null : row.getContentView(), parent);
            if (row == null) {
                row = new SwipeMenuLayout(getContext());
            }
            // setContentView returns early when the adapter handed back the same view, so
            // recycling leaves the child in place.
            row.setContentView(content);
            // The menu is rebuilt only when the row's creator differs from the list's, which
            // includes a new row whose creator is still null. If both are null, no menu is set,
            // the width stays 0 and the row cannot be swiped. create receives no position, so
            // every row built under one creator gets the same items.
            if (row.getMenuCreator() != mMenuCreator) {
                SwipeMenu menu = new SwipeMenu();
                if (mMenuCreator != null) {
                    mMenuCreator.create(menu);
                }
                row.setMenu(menu, mMenuCreator);
            }
            // A row moved to a different position closes, so an open menu does not reappear on
            // another item. A rebind at the same position keeps it open.
            if (row.getPosition() != position) {
                row.setOffset(0);
            }
            row.setPosition(position);
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return mAdapter;
        }

        @Override
        public int getCount() {
            return mAdapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return mAdapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return mAdapter.getItemId(position);
        }

        /**
         * View types come straight from the wrapped adapter, since the content views recycled
         * inside the rows are that adapter's.
         */
        @Override
        public boolean hasStableIds() {
            return mAdapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return mAdapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return mAdapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return mAdapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return mAdapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return mAdapter.isEnabled(position);
        }

        /**
         * Observers are registered on the wrapped adapter, so its change notifications reach the
         * list directly.
         */
        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            mAdapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            mAdapter.unregisterDataSetObserver(observer);
        }
    }

    /**
     * 一行：左边是内容，右边紧挨着菜单。滑开时两者一起左移 offset 像素。
     */
    private class SwipeMenuLayout extends ViewGroup {

        /**
         * Child at index 0, supplied by the wrapped adapter and replaced when the adapter returns
         * a different view.
         */
        private View mContentView;
        /**
         * Horizontal strip of item views. It is laid out beyond the row's right edge and brought
         * into view only by translation.
         */
        private LinearLayout mMenuView;
        private SwipeMenu mMenu;
        /**
         * Creator the current menu was built with; getView compares it with the list's creator to
         * decide whether to rebuild.
         */
        private SwipeMenuCreator mCreator;
        /**
         * Sum of the item widths, and also the largest offset allowed.
         */
        private int mMenuWidth;
        /**
         * Pixels both children are shifted left; 0 means closed.
         */
        private int mOffset;
        /**
         * Starts at -1, so the first bind always resets the offset.
         */
        private int mPosition = -1;

        /**
         * Applied when the adapter's content view arrives without layout params of its own.
         */
        @Override
        protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
            return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        SwipeMenuLayout(Context context) {
            super(context);
            mMenuView = new LinearLayout(context);
            mMenuView.setOrientation(LinearLayout.HORIZONTAL);
            // The menu is added first; setContentView later inserts the content at index 0, ahead
            // of it.
            addView(mMenuView);
        }

        View getContentView() {
            return mContentView;
        }

        void setContentView(View content) {
            if (content == mContentView) {
                return;
            }
            if (mContentView != null) {
                // The old content is detached before the new one is inserted at index 0.
                removeView(mContentView);
            }
            mContentView = content;
            addView(content, 0);
        }

        SwipeMenuCreator getMenuCreator() {
            return mCreator;
        }

        int getPosition() {
            return mPosition;
        }

        void setPosition(int position) {
            mPosition = position;
        }

        int getMenuWidth() {
            return mMenuWidth;
        }

        int getOffset() {
            return mOffset;
        }

        /**
         * 建出每个菜单项的控件，点击时回调列表的 OnMenuItemClickListener
         */
        void setMenu(SwipeMenu menu, SwipeMenuCreator creator) {
            // Rebuilds the strip from scratch: the old buttons are removed and the width restarts
            // at zero.
            mMenu = menu;
            mCreator = creator;
            mMenuView.removeAllViews();
            mMenuWidth = 0;
            List<SwipeMenuItem> items = menu.getMenuItems();
            for (int i = 0; i < items.size(); i++) {
                // Captured per item so each click listener reports its own index.
                final int index = i;
                SwipeMenuItem item = items.get(i);
                TextView tvItem = new TextView(getContext());
                tvItem.setGravity(Gravity.CENTER);
                tvItem.setText(item.getTitle());
                tvItem.setTextSize(item.getTitleSize());
                tvItem.setTextColor(item.getTitleColor());
                tvItem.setBackgroundDrawable(item.getBackground());
                tvItem.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the row before calling the listener.
                        setOffset(0);
                        if (mOnMenuItemClickListener != null) {
                            // mPosition is read at click time, so a recycled row reports the
                            // position it currently shows.
                            mOnMenuItemClickListener.onMenuItemClick(mPosition, mMenu, index);
                        }
                    }
                });
                // Each item gets its declared width and the full row height. For example, items of
                // 200 px and 150 px give a 350 px menu.
                mMenuView.addView(tvItem, new LinearLayout.LayoutParams(item.getWidth(), LinearLayout.LayoutParams.MATCH_PARENT));
                mMenuWidth += item.getWidth();
            }
            // Re-clamps the offset to the new width, which closes the row.
            setOffset(0);
        }

        void setOffset(int offset) {
            // Clamped to the range 0 to menu width. With a 350 px menu, 400 becomes 350 and -20
            // becomes 0.
            mOffset = Math.max(0, Math.min(offset, mMenuWidth));
            if (mContentView != null) {
                // Translation shifts drawing and touch targets without a new layout pass, so
                // dragging does not re-layout the row.
                mContentView.setTranslationX(-mOffset);
            }
            mMenuView.setTranslationX(-mOffset);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = 0;
            if (mContentView != null) {
                ViewGroup.LayoutParams lp = mContentView.getLayoutParams();
                int lpWidth = lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width;
                int lpHeight = lp == null ? ViewGroup.LayoutParams.WRAP_CONTENT : lp.height;
                // The content is measured against the row's own specs with no padding, as if it
                // were a direct list child.
                mContentView.measure(getChildMeasureSpec(widthMeasureSpec, 0, lpWidth),
                        getChildMeasureSpec(heightMeasureSpec, 0, lpHeight));
                height = mContentView.getMeasuredHeight();
                // An unspecified width falls back to the content's own measured width.
                if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
                    width = mContentView.getMeasuredWidth();
                }
            }
            // The menu is forced to its summed width and to the content's height, so the buttons
            // fill the row vertically.
            mMenuView.measure(MeasureSpec.makeMeasureSpec(mMenuWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            // The row's width leaves the menu out; the menu lies outside the row's bounds.
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            if (mContentView != null) {
                mContentView.layout(0, 0, width, height);
            }
            // Placed just past the right edge, where it stays hidden until translation pulls it
            // in. An offset equal to the menu width shows it exactly.
            mMenuView.layout(width, 0, width + mMenuWidth, height);
        }
    }
}
