/*
 * Supplies the IM conversation list's title bar and its empty-list view. The title text depends on
 * the "sourceTarget" extra of the hosting activity, and the back button closes that activity.
 */
package com.lansario.job.im;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListUI;
import com.lansario.job.R;
import com.lansario.job.widget.MyAppTitle;

/**
 * 自定义切面
 */
public class ConversationFragmentUiPointcutActivity extends IMConversationListUI {

    public ConversationFragmentUiPointcutActivity(Pointcut pointcut) {
        super(pointcut);
    }

    /**
     * 自定义头部
     */
    @Override
    public View getCustomConversationListTitle(final Fragment fragment, Context context, LayoutInflater inflater) {
        MyAppTitle mMyAppTitle = new MyAppTitle(context);
        mMyAppTitle.initViewsVisible(true, true, false, false);

        mMyAppTitle.setOnLeftButtonClickListener(new MyAppTitle.OnLeftButtonClickListener() {

            @Override
            public void onLeftButtonClick(View v) {
                fragment.getActivity().finish();
            }
        });

        String sourceTarget = fragment.getActivity().getIntent().getStringExtra("sourceTarget");
        // equals is called on the literal, so a missing extra falls through to the list title.
        if ("ShareTarget".equals(sourceTarget)) {
            mMyAppTitle.setAppTitle("分享到...");
        } else {
            mMyAppTitle.setAppTitle("咨询列表");
        }

        return mMyAppTitle;
    }

    // 设置无会话时的占位View
    @Override
    public View getCustomEmptyViewInConversationUI(Context context) {
        // Inflated with no parent, so the kit decides where and how the view is attached.
        return View.inflate(context, R.layout.view_empty_conversation, null);
    }
}
