package com.alibaba.mobileim.aop.custom;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;

/**
 * Stand-in for the Alibaba IM SDK's IMChattingPageUI: the look of the chat page, bound with
 * PointCutEnum.CHATTING_FRAGMENT_UI_POINTCUT. A null view means no title, a resource id 0 no
 * background or colour of the advice's own.
 */
public class IMChattingPageUI {

    public IMChattingPageUI(Pointcut pointcut) {
    }

    public View getCustomTitleView(Fragment fragment, Context context, LayoutInflater inflater, YWConversation conversation) {
        return null;
    }

    public int getChattingBackgroundResId() {
        return 0;
    }

    public int getLeftTextMsgBackgroundResId() {
        return 0;
    }

    public int getRightTextMsgBackgroundResId() {
        return 0;
    }

    /** The stand-in has no image messages; kept because the app overrides it. */
    public int getLeftImageMsgBackgroundResId() {
        return 0;
    }

    /** The stand-in has no image messages; kept because the app overrides it. */
    public int getRightImageMsgBackgroundResId() {
        return 0;
    }

    public int getLeftCustomMsgBackgroundResId(YWConversation conversation) {
        return 0;
    }

    public int getRightCustomMsgBackgroundResId(YWConversation conversation) {
        return 0;
    }

    public int getCustomLeftLinkTextColorId() {
        return 0;
    }

    public int getCustomRightLinkTextColorId() {
        return 0;
    }

    public int getCustomLeftTextColorId() {
        return 0;
    }

    public int getCustomRightTextColorId() {
        return 0;
    }
}
