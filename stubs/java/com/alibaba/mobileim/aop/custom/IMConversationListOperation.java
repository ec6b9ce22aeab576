package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

/**
 * Stand-in for the Alibaba IM SDK's IMConversationListOperation: the behaviour of the
 * conversation list page, bound with PointCutEnum.CONVERSATION_FRAGMENT_OPERATION_POINTCUT.
 */
public class IMConversationListOperation {

    public IMConversationListOperation(Pointcut pointcut) {
    }

    /** False: the page opens the conversation's chat page itself. */
    public boolean onItemClick(Fragment fragment, YWConversation conversation) {
        return false;
    }
}
