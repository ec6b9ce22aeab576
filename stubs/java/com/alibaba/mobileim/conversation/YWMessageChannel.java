package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba IM SDK's YWMessageChannel: makes the messages a conversation's
 * sender sends.
 */
public class YWMessageChannel {

    public static YWMessage createTextMessage(String text) {
        YWMessageBody body = new YWMessageBody();
        body.setContent(text);
        body.setSummary(text);
        return new YWMessage(body, false);
    }

    public static YWMessage createCustomMessage(YWCustomMessageBody body) {
        return new YWMessage(body, true);
    }
}
