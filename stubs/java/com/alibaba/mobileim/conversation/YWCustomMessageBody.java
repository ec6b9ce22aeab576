package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba IM SDK's YWCustomMessageBody: the body of a custom message.
 */
public class YWCustomMessageBody extends YWMessageBody {

    private static final long serialVersionUID = 1L;

    public YWCustomMessageBody() {
    }
}
