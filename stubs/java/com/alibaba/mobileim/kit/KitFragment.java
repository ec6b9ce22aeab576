package com.alibaba.mobileim.kit;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.alibaba.mobileim.YWIMKit;

/**
 * Part of the stand-in for the Alibaba IM SDK: what its chat page and conversation list page
 * share. Each shows what the kit's chat server holds and refreshes on every change to it.
 */
public abstract class KitFragment extends Fragment {

    protected YWIMKit mKit;

    private final Runnable mChangeListener = new Runnable() {
        @Override
        public void run() {
            refresh();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKit = YWIMKit.getKit();
        mKit.getChatServer().addListener(mChangeListener);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mKit.getChatServer().removeListener(mChangeListener);
    }

    /** Shows the chat server's current state; does nothing before the view is made. */
    protected abstract void refresh();

    /** The page's column, with the advice's title, if any, at its top. */
    protected LinearLayout newPage(View title) {
        LinearLayout page = new LinearLayout(getActivity());
        page.setOrientation(LinearLayout.VERTICAL);
        if (title != null) {
            page.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return page;
    }

    protected int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
