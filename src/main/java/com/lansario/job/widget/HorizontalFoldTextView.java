/*
 * Shows a text that folds to a set number of lines and unfolds on tap, with a rotating arrow and a
 * tip label. setText first shows the full text, then on the next layout pass records the real line
 * count. If that count exceeds defaultLineCounts, it folds the text and installs the click
 * listener; otherwise it hides the arrow and the tip. Each click runs setTextAnimation, which
 * starts a background thread that posts one max-lines value every 20 ms to mHander, and the
 * handler applies them. isExp is shared by the click path and the handler, and it decides which
 * posted steps still apply.
 */
package com.lansario.job.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lansario.job.R;

public class HorizontalFoldTextView extends LinearLayout {
    View myView;
    RotateAnimation expIconAnimation;
    RotateAnimation foldIconAnimation;
    FoldTextViewHolder mFoldTextViewHolder;
    /**
     * Line count of the full text, measured in setText's layout listener; both step threads count
     * to or from it.
     */
    int realLineCounts = 0;
    /**
     * Lines shown when folded; it is read on the layout pass after setText and by each animation,
     * so change it before setText for it to shape the fold.
     */
    int defaultLineCounts = 1;
    int realHeight = 0;
    int foldHeight = 0;
    boolean isFirstLoad = true;
    /**
     * True while every line is shown; it is also set true when the text fits, and then no listener
     * is left to flip it.
     */
    boolean isExp = false;

    public HorizontalFoldTextView(Context context) {
        super(context);
        init();
    }

    public HorizontalFoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @TargetApi(11)
    public HorizontalFoldTextView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Inflated with no parent, so the layout's root params are dropped and the params built
        // above are used instead.
        myView = inflater.inflate(R.layout.view_horizontal_foldtextview, null);
        addView(myView, layoutParams);

        // Both rotations pivot on the icon's centre, and fillAfter keeps the arrow at 180 or 0
        // degrees after the 300 ms run.
        expIconAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        expIconAnimation.setDuration(300);
        expIconAnimation.setFillAfter(true);
        foldIconAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        foldIconAnimation.setDuration(300);
        foldIconAnimation.setFillAfter(true);
        mFoldTextViewHolder = new FoldTextViewHolder(this);
    }


    /**
     * The line count is only known after layout, so it is measured in a global layout listener.
     * That measuring runs once per call, on the first layout pass after the text is set.
     */
    public void setText(CharSequence text) {
        mFoldTextViewHolder.tvFold.setText(text);
        // Lifting the limit lets the next layout report the full line count instead of an earlier
        // folded one.
        mFoldTextViewHolder.tvFold.setMaxLines(Integer.MAX_VALUE);
        isFirstLoad = true;
        ViewTreeObserver vto = mFoldTextViewHolder.tvFold.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed first so later layout passes never refold the text; each setText call
                // gets one measurement.
                mFoldTextViewHolder.tvFold.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                if (isFirstLoad) {
                    realLineCounts = mFoldTextViewHolder.tvFold.getLineCount();
                    realHeight = mFoldTextViewHolder.tvFold.getMeasuredHeight();
                    if (realLineCounts > defaultLineCounts) {
                        mFoldTextViewHolder.tvFold.setMaxLines(defaultLineCounts);
                        // measure(0, 0) passes UNSPECIFIED specs to read the height of the folded
                        // lines.
                        mFoldTextViewHolder.tvFold.measure(0, 0);
                        foldHeight = mFoldTextViewHolder.tvFold.getMeasuredHeight();
                        mFoldTextViewHolder.tvTip.setText("更多");
                        mFoldTextViewHolder.tvTip.setVisibility(View.VISIBLE);
                        mFoldTextViewHolder.ivFold.clearAnimation();
                        mFoldTextViewHolder.ivFold.setVisibility(View.VISIBLE);
                        setOnClickListener(FoldOnclick);
                        isExp = false;
                    } else {
                        mFoldTextViewHolder.tvTip.setVisibility(View.GONE);
                        mFoldTextViewHolder.ivFold.setVisibility(View.GONE);
                        // The text fits, so clicks are dropped and isExp marks the text as fully
                        // shown.
                        setOnClickListener(null);
                        isExp = true;
                    }

                    isFirstLoad = false;
                }
            }
        });
    }

    /**
     * Runs the click listener only if one is set, so it toggles only when setText found more lines
     * than the fold.
     */
    public void dummyCallOnClick() {
        callOnClick();
    }

    public void setTextAnimation() {
        if (isExp) {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    int endcount = realLineCounts;
                    // Counts down from the real line count; e.g. 5 real lines and a default of 1
                    // post 4, 3, 2, 1, one every 20 ms.
                    for (int x = endcount; x > defaultLineCounts; --endcount) {
                        Message msg = Message.obtain();
                        msg.what = TEXT_CLOSE;
                        msg.obj = endcount - 1;
                        mHander.sendMessage(msg);
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        --x;
                    }
                }
            }).start();

            // The arrow, the tip and isExp change at once on the calling thread, while the line
            // steps arrive later through the handler.
            mFoldTextViewHolder.ivFold.setAnimation(foldIconAnimation);
            mFoldTextViewHolder.tvTip.setText("更多");
            foldIconAnimation.startNow();
            isExp = false;
        } else {

            new Thread(new Runnable() {
                @Override
                public void run() {
                    int startcount = defaultLineCounts;
                    // Counts up; with a default of 1 and 5 real lines it posts 2, 3, 4, 5.
                    for (int x = startcount; x < realLineCounts; ++startcount) {
                        Message msg = Message.obtain();
                        msg.what = TEXT_OPEN;
                        msg.obj = startcount + 1;
                        mHander.sendMessage(msg);
                        try {
                            Thread.sleep(20);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        ++x;
                    }
                }
            }).start();

            mFoldTextViewHolder.ivFold.setAnimation(expIconAnimation);
            mFoldTextViewHolder.tvTip.setText("收起");
            expIconAnimation.startNow();
            isExp = true;
        }

    }

    final int TEXT_OPEN = 1;
    final int TEXT_CLOSE = 2;
    /**
     * Bound to the looper of the thread that builds the view, so setMaxLines runs there and not on
     * the step threads.
     */
    Handler mHander = new Handler() {
        LinearLayout.LayoutParams layoutParma;

        @Override
        public void handleMessage(Message msg) {
            int lines = (Integer) msg.obj;
            switch (msg.what) {
                case TEXT_OPEN:
                    // A step applies only while isExp still matches its direction, so after a
                    // quick second click the older thread's steps are ignored.
                    if (isExp) {
                        mFoldTextViewHolder.tvFold.setMaxLines(lines);
                    }
                    break;
                case TEXT_CLOSE:
                    if (!isExp) {
                        mFoldTextViewHolder.tvFold.setMaxLines(lines);
                    }
                    break;

                default:
                    break;
            }
        }
    };

    OnClickListener FoldOnclick = new OnClickListener() {
        @Override
        public void onClick(View v) {
            setTextAnimation();
        }
    };

    public void setDefaultLineCounts(final int count) {
        defaultLineCounts = count;
    }

    /**
     * Returns the full text trimmed at both ends, no matter how much of it is folded.
     */
    public String getText() {
        return mFoldTextViewHolder.tvFold.getText().toString().trim();
    }

    /**
     * Looks up the three child views once; findViewById searches the layout inflated under the
     * passed view.
     */
    static class FoldTextViewHolder {
        public TextView tvFold;
        public ImageView ivFold;
        public TextView tvTip;

        public FoldTextViewHolder(View v) {
            tvFold = (TextView) v.findViewById(R.id.tvFold);
            ivFold = (ImageView) v.findViewById(R.id.ivFold);
            tvTip = (TextView) v.findViewById(R.id.tvTip);
        }
    }

}
