package com.alibaba.mobileim.kit.conversation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/**
 * Part of the stand-in for the Alibaba IM SDK: its conversation list page
 * (YWIMKit.getConversationActivityIntent), hosting a ConversationListFragment.
 */
public class ConversationActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, new ConversationListFragment()).commit();
        }
    }
}
