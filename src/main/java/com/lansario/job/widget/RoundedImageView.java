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

    private float mCornerRadius = 0;
    private float mBorderWidth = 0;
    private int mBorderColor = Color.BLACK;
    private boolean mMutateBackground = false;
    private boolean mOval = false;

    private final Path mPath = new Path();
    private final RectF mRect = new RectF();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RoundedImageView(Context context) {
        super(context);
        initPaint();
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
        mCornerRadius = a.getDimension(R.styleable.RoundedImageView_corner_radius, 0);
        mBorderWidth = a.getDimension(R.styleable.RoundedImageView_border_width, 0);
        mBorderColor = a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK);
        mMutateBackground = a.getBoolean(R.styleable.RoundedImageView_mutate_background, false);
        mOval = a.getBoolean(R.styleable.RoundedImageView_oval, false);
        a.recycle();
        initPaint();
    }

    private void initPaint() {
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(mBorderWidth);
        mBorderPaint.setColor(mBorderColor);
    }

    /**
     * 按控件大小算出圆角矩形（或椭圆）的路径，描边画在边界以内
     */
    private void buildPath() {
        float half = mBorderWidth / 2;
        mRect.set(half, half, getWidth() - half, getHeight() - half);
        mPath.reset();
        if (mOval) {
            mPath.addOval(mRect, Path.Direction.CW);
        } else {
            mPath.addRoundRect(mRect, mCornerRadius, mCornerRadius, Path.Direction.CW);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (!mMutateBackground) {
            super.draw(canvas);
            return;
        }
        // 背景也一起裁成圆角
        buildPath();
        int count = canvas.save();
        canvas.clipPath(mPath);
        super.draw(canvas);
        canvas.restoreToCount(count);
        drawBorder(canvas);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mMutateBackground) {
            super.onDraw(canvas);
            return;
        }
        buildPath();
        int count = canvas.save();
        canvas.clipPath(mPath);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
        drawBorder(canvas);
    }

    private void drawBorder(Canvas canvas) {
        if (mBorderWidth > 0) {
            canvas.drawPath(mPath, mBorderPaint);
        }
    }
}
