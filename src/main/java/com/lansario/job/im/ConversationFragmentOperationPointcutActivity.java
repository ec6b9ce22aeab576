/*
 * Intercepts taps on the IM conversation list. For a one-to-one conversation it opens the chat
 * page with that contact, copying every extra of the hosting activity's intent onto the new intent
 * so extras the chat page reads, such as "phone" and "jobId", carry over when present.
 */
package com.lansario.job.im;

import android.content.Intent;
import android.support.v4.app.Fragment;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.aop.custom.IMConversationListOperation;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWP2PConversationBody;
import com.alibaba.mobileim.lib.presenter.conversation.P2PConversation;
import com.lansario.job.RRApplication;

/**
 * 自定义切面
 */
public class ConversationFragmentOperationPointcutActivity extends IMConversationListOperation {

    public ConversationFragmentOperationPointcutActivity(Pointcut pointcut) {
        super(pointcut);
    }

    @Override
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        if (conversation instanceof P2PConversation) {
            P2PConversation p2PConversation = (P2PConversation) conversation;
            YWP2PConversationBody ywP2PConversationBody = (YWP2PConversationBody) p2PConversation.getConversationBody();
            String userId = ywP2PConversationBody.getContact().getUserId();
            YWIMKit imKit = RRApplication.mIMKit;
            // Without an initialized IM kit, the tap falls through to return false.
            if (imKit != null) {
                Intent intent = imKit.getChattingActivityIntent(userId);
                intent.putExtras(fragment.getActivity().getIntent());
                fragment.getActivity().startActivity(intent);
                // true tells the kit the tap is handled; false leaves it to the kit's default
                // behaviour.
                return true;
            }
        }
        return false;
    }
}
