/*
 * Gives a RecyclerView a height when its height spec is not exact. It creates and binds a
 * throwaway view holder for item 0, measures it, and fixes the height to that item plus padding
 * and margins. The result fits one row of the first item's height; the other items are not
 * measured.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 这一版RecyclerView不支持wrap_content：放在列表头里时高度量成0。
 * 高度不是定值时，按第一项的高度来量。
 */
public class FixRecyclerView extends RecyclerView {

    public FixRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onMeasure(int widthSpec, int heightSpec) {
        Adapter adapter = getAdapter();
        if (MeasureSpec.getMode(heightSpec) != MeasureSpec.EXACTLY && adapter != null && adapter.getItemCount() > 0) {
            ViewHolder holder = adapter.createViewHolder(this, adapter.getItemViewType(0));
            adapter.bindViewHolder(holder, 0);
            View itemView = holder.itemView;
            ViewGroup.LayoutParams lp = itemView.getLayoutParams();
            // A positive fixed item height is used as is; match_parent or wrap_content items are
            // measured unbounded.
            int childHeightSpec = (lp != null && lp.height > 0)
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                    : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            itemView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeightSpec);
            int height = itemView.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (lp instanceof MarginLayoutParams) {
                height += ((MarginLayoutParams) lp).topMargin + ((MarginLayoutParams) lp).bottomMargin;
            }
            // Forcing EXACTLY gives RecyclerView a concrete height in place of the unsupported
            // wrap.
            heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
