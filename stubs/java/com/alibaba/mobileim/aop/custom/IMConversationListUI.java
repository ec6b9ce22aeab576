package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;

/**
 * Stand-in for the Alibaba IM SDK's IMConversationListUI: the look of the conversation list
 * page, bound with PointCutEnum.CONVERSATION_FRAGMENT_UI_POINTCUT. Null means no title, or no
 * view for an empty list.
 */
public class IMConversationListUI {

    public IMConversationListUI(Pointcut pointcut) {
    }

    public View getCustomConversationListTitle(Fragment fragment, Context context, LayoutInflater inflater) {
        return null;
    }

    public View getCustomEmptyViewInConversationUI(Context context) {
        return null;
    }
}
