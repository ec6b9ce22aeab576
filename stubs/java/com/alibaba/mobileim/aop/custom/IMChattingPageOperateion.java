package com.alibaba.mobileim.aop.custom;

import android.support.v4.app.Fragment;
import android.view.View;

import com.alibaba.mobileim.aop.Pointcut;
import com.alibaba.mobileim.conversation.YWConversation;
import com.alibaba.mobileim.conversation.YWMessage;
import com.alibaba.mobileim.kit.contact.YWContactHeadLoadHelper;

/**
 * Stand-in for the Alibaba IM SDK's IMChattingPageOperateion (spelled so): the behaviour of the
 * chat page, bound with PointCutEnum.CHATTING_FRAGMENT_OPERATION_POINTCUT. Custom view types run
 * from 1 to getCustomViewTypeCount()-1; type 0 is drawn by the stand-in page itself.
 */
public class IMChattingPageOperateion {

    public IMChattingPageOperateion(Pointcut pointcut) {
    }

    /** The message the page sends when it opens; null sends nothing. */
    public YWMessage ywMessageToSendWhenOpenChatting(Fragment fragment, YWConversation conversation, boolean isConversationFirstCreated) {
        return null;
    }

    public int getCustomViewTypeCount() {
        return 0;
    }

    public int getCustomViewType(YWMessage message) {
        return 0;
    }

    public boolean needHideHead(int viewType) {
        return false;
    }

    /** Null: the page draws the message as a plain bubble. */
    public View getCustomView(Fragment fragment, YWMessage message, View convertView, int viewType, YWContactHeadLoadHelper helper) {
        return null;
    }

    /** False: the page opens the url with ACTION_VIEW itself. */
    public boolean onUrlClick(Fragment fragment, YWMessage message, String url, YWConversation conversation) {
        return false;
    }

    public void onCustomMessageClick(Fragment fragment, YWMessage message) {
    }
}
