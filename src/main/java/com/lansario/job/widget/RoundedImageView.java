/*
 * Image view that clips its drawing to a rounded rectangle or an oval and can stroke that shape as
 * a border. Radius, border width, border colour and the oval switch are read from XML attributes
 * once at construction. onDraw rebuilds the shape from the current size on each draw.
 */
package com.lansario.job.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.lansario.job.R;

/**
 * 圆角或圆形的图片（头像），可带描边
 */
public class RoundedImageView extends ImageView {

    private float mCornerRadius;
    private float mBorderWidth;
    private boolean mOval;

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView);
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
        mBorderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
        mOval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
        mBorderPaint.setColor(a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK));
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 按控件大小裁出圆角矩形（或圆形），描边画在边界以内
        float half = mBorderWidth / 2;
        // Inset by half the border width because a stroke is centred on its path: a 4 px border on
        // a 100 px view gives a rect from 2 to 98, and the stroke covers 0 to 100.
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mPath.reset();
        if (mOval) {
            mPath.addOval(mRect, Path.Direction.CW);
        } else {
            mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
        // Save and restore limit the clip to the image, so the border is drawn on the unclipped
        // canvas.
        int count = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
        if (mBorderWidth > 0) {
            canvas.drawPath(mPath, mBorderPaint);
        }
    }
}
