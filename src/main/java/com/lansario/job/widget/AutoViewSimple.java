/*
 * Lays out children left to right in wrapping rows, keeping at most maxRows rows and dropping the
 * rest. onMeasure measures each child at its own size and sums the widths to count rows and set
 * the height; onLayout repeats the same pass to place the children. Both passes share the fields
 * x, y, rows and viewItem. A pass runs only when AllChildCount is 0 or equals the current child
 * count.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.lansario.job.util.Utility;

/**
 * 另外一个简单的Layout测量
 **/
public class AutoViewSimple extends ViewGroup {
    View viewItem;

    public AutoViewSimple(Context context) {
        super(context);
        initDate();
    }

//当在一个xml文件中使用时 会调用这个方法
    public AutoViewSimple(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDate();

    }

    public AutoViewSimple(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initDate();
    }

    /**
     * 左右留有空间
     **/
    private final int PADDING_HOR = 0;
    /**
     * 上下留有空间
     **/
    public int PADDING_VERTICAL = 0;
    /**
     * 左右边距
     **/
    private int SIDE_MARGIN = 0;
    /**
     * 文字与文字的间隔
     **/
    private final int TEXT_MARGIN = 0;

    /**
     *  预留给deadline的宽度
     * */
    public int DeadlineWidth = 0;

    /**
     * Sets the side margin and the child vertical padding to 5dp, converted to pixels for this
     * device, so both depend on screen density.
     */
    private void initDate() {
        //将界面的0 改成5;
        SIDE_MARGIN = Utility.dp2px(5.0F, getContext());
        PADDING_VERTICAL = Utility.dp2px(5.0F, getContext());
    }

    private int getPadding_vertical() {
        return PADDING_VERTICAL;
    }

    /**
     * 是否有保留最大行数的空间
     **/
    public boolean isReservedSpace = true;
    /**
     * Row count from the last measure or layout pass; removeAllViews resets it to 0.
     */
    public int rows = 0;


    /**
     * 设定最大行数
     */
    public int maxRows = 2;

    /**
     * Scratch state that onMeasure and onLayout both overwrite; it only holds meaning during a
     * pass.
     */
    int childCount = 0;
    int x = 0;
    int y = 0;
    int viewItemMeasuredWidth = 0;
    int viewItemMeasuredHeight = 0;


    //给出一个坐标  设定自己的布局
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        childCount = getChildCount();
        // Until the expected number of children is attached, layout does nothing, so earlier
        // positions stay.
        if (AllChildCount == 0 || childCount == AllChildCount) {
            int autualWidth = r - l;
            x = SIDE_MARGIN;
            y = 0;
            rows = 1;

            int specWidth = MeasureSpec.getSize(getMeasuredWidth());
            int actualWidth = specWidth;
            for (int i = 0; i < childCount; i++) {
                viewItem = getChildAt(i);
                viewItemMeasuredWidth = viewItem.getMeasuredWidth();
                viewItemMeasuredHeight = viewItem.getMeasuredHeight();
                x += viewItemMeasuredWidth + TEXT_MARGIN;
                // Wraps against the laid-out width r - l, not the narrower width that onMeasure
                // wrapped against.
                if (x > autualWidth) {
                    rows++;
                    if (rows > maxRows)
                        break;
                    x = viewItemMeasuredWidth + SIDE_MARGIN;
                }
                // y is the bottom edge of the current row, so row 2 with 40px children ends at 80.
                y = rows * (viewItemMeasuredHeight + PADDING_HOR);
                if (i == 0) {
                    viewItem.layout(x - viewItemMeasuredWidth + TEXT_MARGIN, y - viewItemMeasuredHeight, x + TEXT_MARGIN, y);
                    continue;
                }
                //判断是否到达deadline以至于不需要显示剩下的
                if (rows == maxRows && x>actualWidth - DeadlineWidth)
                    break;
                // Each child's right edge is x and its bottom is y; later children on the last row
                // stop once x passes actualWidth minus DeadlineWidth.
                viewItem.layout(x - viewItemMeasuredWidth, y - viewItemMeasuredHeight, x, y);
            }
        }
    }

    /*
    *
    * 测量自己的大小
    * */
    public  int AllChildCount = 0;
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        childCount = getChildCount();
        if (AllChildCount == 0 || childCount == AllChildCount) {
            x = SIDE_MARGIN;
            y = 0;
            rows = 1;
            int specWidth = MeasureSpec.getSize(widthMeasureSpec);
            // With a 200px spec and a 10px margin, rows wrap at 180px. Children 80px wide give x =
            // 90, then 170, then 250, which starts row 2 with x = 90.
            int actualWidth = specWidth - SIDE_MARGIN * 2;
            // No usable width gives a 0x0 view and measures no children.
            if (actualWidth <= 0) {
                setMeasuredDimension(0, y);
                return;
            }
            for (int index = 0; index < childCount; index++) {
                viewItem = getChildAt(index);
                viewItem.setPadding(0, getPadding_vertical(), 0, getPadding_vertical());
                //测量这个view的大小
                viewItem.measure(0, 0);
                viewItemMeasuredWidth = viewItem.getMeasuredWidth();
                viewItemMeasuredHeight = viewItem.getMeasuredHeight();
                x += viewItemMeasuredWidth + TEXT_MARGIN;
                if (x > actualWidth) {
                    rows++;
                    if (rows > maxRows)
                        break;
                    x = viewItemMeasuredWidth + SIDE_MARGIN;
                }
                y = rows * (viewItemMeasuredHeight + PADDING_HOR);
            }

            //是否保留最大行数的空间
            if (isReservedSpace && rows == 1)
                //只有1行时 保留最大行数的高度
                y = y * maxRows;

            setMeasuredDimension(actualWidth, y);

        } else {
            // Keeps the previous size while the child count does not match AllChildCount.
            setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
        }
    }

    @Override
    public void removeAllViews() {
        rows = 0;
        super.removeAllViews();
    }

}
