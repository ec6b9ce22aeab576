/*
 * This stub keeps no profiles, so the avatar is always null and the shown name is the user id.
 */
package com.alibaba.mobileim.conversation;

import com.alibaba.mobileim.contact.IYWContact;

/**
 * Stand-in for the Alibaba IM SDK's YWP2PConversationBody: names the other account of a P2P
 * conversation.
 */
public class YWP2PConversationBody {

    private final IYWContact mContact;

    public YWP2PConversationBody(final String userId, final String appKey) {
        mContact = new IYWContact() {
            @Override
            public String getUserId() {
                return userId;
            }

            @Override
            public String getAppKey() {
                return appKey;
            }

            @Override
            public String getAvatarPath() {
                return null;
            }

            @Override
            public String getShowName() {
                return userId;
            }
        };
    }

    public IYWContact getContact() {
        return mContact;
    }
}
