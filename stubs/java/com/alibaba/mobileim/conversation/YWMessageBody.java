package com.alibaba.mobileim.conversation;

import java.io.Serializable;

/**
 * Stand-in for the Alibaba IM SDK's YWMessageBody: a message's content (the text, or a custom
 * message's JSON) and its summary (what lists and notices show).
 */
public class YWMessageBody implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mContent;
    private String mSummary;

    public YWMessageBody() {
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getSummary() {
        return mSummary;
    }

    public void setSummary(String summary) {
        mSummary = summary;
    }
}
