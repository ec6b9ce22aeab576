/*
 * Splits one text into its rendered lines and shows each line as a row of a ListView. A
 * ListTextView lays the text out, and its first draw after setText builds a TextAdapter that reads
 * line bounds from that view's Layout. The same draw hides the ListTextView and sets the adapter
 * on lvList. setText must clear the adapter, reset isAdapt and make the text visible again,
 * because onDraw runs only on a visible view and builds the adapter once per text.
 */
package com.lansario.job.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.lansario.job.util.Utility;

/**
 * 描述:只让一句话的显示分行
 */
public class LineTextView extends LinearLayout {
    Context mContext;
    ListTextView lvText;
    public ListView lvList;
    LinearLayout.LayoutParams layoutParams;
    public ListTextView.TextAdapter textAdapter;

    public LineTextView(Context context) {
        super(context);
        init(context);
    }

    public LineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    public LineTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public void setText(String content) {
        if (lvText != null) {
            lvText.setText(content);
            lvText.bindingListView(lvList);
            // Clearing the adapter and isAdapt, and showing the text again, lets the next draw
            // build rows for the new text.
            lvList.setAdapter(null);
            lvText.isAdapt = false;
            lvText.setVisibility(View.VISIBLE);
        }
    }

    private void init(Context context) {
        this.mContext = context;
        layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        lvText = new ListTextView(mContext);
        // getTextViewStyle returns the same object it styled, so the cast back to ListTextView
        // holds.
        lvText = (ListTextView) getTextViewStyle((TextView) lvText);
        lvList = new ListView(mContext);
        /**解决Listview滑动带弹簧效果    */
        lvList.setOverScrollMode(View.OVER_SCROLL_NEVER);
        addView(lvText, layoutParams);
        addView(lvList);
    }

    //设置TextView的格式
    public TextView getTextViewStyle(TextView tv) {
        tv.setTextColor(Color.parseColor("#333333"));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        return tv;
    }

    /**
     * 功能：绘制后把文字按行拆分到ListView中显示
     */
    class ListTextView extends TextView {
        private ListView lv;
        private boolean isAdapt = false;

        public ListTextView(Context context) {
            super(context);
        }

        public ListTextView(Context context, AttributeSet attrs) {
            super(context, attrs);

        }

        public void bindingListView(ListView lv) {
            this.lv = lv;
        }

        /**
         * Line breaks exist only after layout, so the split waits for a draw. Afterwards the view
         * hides itself, and isAdapt keeps the adapter from being set again until the next setText.
         */
        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            if (!isAdapt) {
                if (lv != null) {
                    setVisibility(View.GONE);
                    isAdapt = true;
                    textAdapter = new TextAdapter();
                    lv.setAdapter(textAdapter);
                }
            }
        }

        public class TextAdapter extends BaseAdapter {
            TextView tvContent;

            @Override
            public int getCount() {
                // The row count is the outer ListTextView's line count, so it stays zero until
                // that view has been laid out.
                return getLineCount();
            }

            @Override
            public Object getItem(int position) {
                // Each row is the text between the Layout's line bounds; e.g. with the lines "abc"
                // and "def", position 1 gives subSequence(3, 6).
                return getText().subSequence(getLayout().getLineStart(position),
                        getLayout().getLineEnd(position));
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Builds a new TextView on every call and ignores convertView. Each row is set to
                // one line with 2dp top and bottom padding and the same style, so it looks like
                // one line of the original.
                tvContent = new TextView(LineTextView.this.mContext);
                tvContent = getTextViewStyle(tvContent);
                tvContent.setSingleLine();
                tvContent.setPadding(0, Utility.dp2px(2, LineTextView.this.mContext), 0, Utility.dp2px(2, LineTextView.this.mContext));
                tvContent.setText(getItem(position).toString());
                return tvContent;
            }
        }
    }
}
