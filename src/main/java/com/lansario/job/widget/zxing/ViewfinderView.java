/*
 * Redraws the whole scanner overlay on every pass and schedules the next pass itself, which
 * animates the scan line while the view keeps drawing.
 */
package com.lansario.job.widget.zxing;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 扫描框：框外半透明遮罩，框的四角，框内上下移动的扫描线，框下的提示文字。
 * 框左右各离屏幕边 QR_SCANER_OFFSET dp，框顶离屏幕顶 QR_SCANER_HEIHGT dp，是正方形。
 */
public class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 16L;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect mFrame = new Rect();
    private int mLineTop = -1;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The frame's size follows the view's width. For example, with width 1080 px, density 3 and an
     * offset of 40 dp, the margins are 120 px and the square is 840 px.
     */
    private void computeFrame() {
        float density = getResources().getDisplayMetrics().density;
        int offset = (int) (Constant.QR_SCANER_OFFSET * density);
        int top = (int) (Constant.QR_SCANER_HEIHGT * density);
        int size = getWidth() - offset * 2;
        mFrame.set(offset, top, offset + size, top + size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Recomputed on every draw, so changes in size or density take effect without a layout
        // hook.
        computeFrame();
        int width = getWidth();
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;

        // 框外遮罩
        mPaint.setStyle(Paint.Style.FILL);
        // Four bands cover everything outside the frame without overlapping it.
        mPaint.setColor(0x60000000);
        canvas.drawRect(0, 0, width, mFrame.top, mPaint);
        canvas.drawRect(0, mFrame.top, mFrame.left, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right, mFrame.top, width, mFrame.bottom, mPaint);
        canvas.drawRect(0, mFrame.bottom, width, height, mPaint);

        // 四角
        int corner = (int) (16 * density);
        int thick = (int) (3 * density);
        // Each corner is two bars, one along each edge, 16 dp long and 3 dp thick.
        mPaint.setColor(0xff19c36b);
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + corner, mFrame.top + thick, mPaint);
        canvas.drawRect(mFrame.left, mFrame.top, mFrame.left + thick, mFrame.top + corner, mPaint);
        canvas.drawRect(mFrame.right - corner, mFrame.top, mFrame.right, mFrame.top + thick, mPaint);
        canvas.drawRect(mFrame.right - thick, mFrame.top, mFrame.right, mFrame.top + corner, mPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - thick, mFrame.left + corner, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.left, mFrame.bottom - corner, mFrame.left + thick, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right - corner, mFrame.bottom - thick, mFrame.right, mFrame.bottom, mPaint);
        canvas.drawRect(mFrame.right - thick, mFrame.bottom - corner, mFrame.right, mFrame.bottom, mPaint);

        // 扫描线
        if (mLineTop < mFrame.top || mLineTop >= mFrame.bottom - thick) {
            // The line restarts at the top on the first draw, since it starts at -1, and again
            // once it would reach the bottom bar.
            mLineTop = mFrame.top;
        }
        canvas.drawRect(mFrame.left + thick, mLineTop, mFrame.right - thick, mLineTop + thick / 2 + 1, mPaint);
        // Moves 2 dp per pass; with the 16 ms delay that is about 60 steps a second.
        mLineTop += (int) (2 * density);

        // 提示文字
        mPaint.setColor(0xffffffff);
        mPaint.setTextSize(14 * density);
        mPaint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText("将二维码放入框内，即可自动扫描", width / 2f, mFrame.bottom + 30 * density, mPaint);

        // Schedules the next draw, which keeps the line moving.
        postInvalidateDelayed(ANIMATION_DELAY);
    }
}
