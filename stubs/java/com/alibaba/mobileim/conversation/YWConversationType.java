package com.alibaba.mobileim.conversation;

/**
 * Stand-in for the Alibaba IM SDK's YWConversationType: P2P for a chat with a user, SHOP for a
 * chat with a customer-service account (EServiceContact).
 */
public enum YWConversationType {
    P2P, SHOP
}
