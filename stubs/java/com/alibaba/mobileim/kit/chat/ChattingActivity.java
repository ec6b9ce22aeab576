package com.alibaba.mobileim.kit.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.alibaba.mobileim.YWIMKit;

/**
 * Part of the stand-in for the Alibaba IM SDK: its chat page. Hosts a ChattingFragment showing the
 * logged-in user's conversation with the account its intent names (YWIMKit.getChattingActivityIntent);
 * the app's own extras on that intent are read by its advice through getActivity().getIntent().
 */
public class ChattingActivity extends FragmentActivity {

    static final String EXTRA_TARGET_ID = "com.alibaba.mobileim.chat.targetId";
    static final String EXTRA_SHOP = "com.alibaba.mobileim.chat.shop";

    public static Intent getIntent(Context context, String targetId, boolean shop) {
        Intent intent = new Intent(context, ChattingActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_SHOP, shop);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // a chat needs a logged-in account to speak for
        if (YWIMKit.getKit().getAccount().getLoginUserId() == null) {
            finish();
            return;
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ChattingFragment()).commit();
        }
    }
}
