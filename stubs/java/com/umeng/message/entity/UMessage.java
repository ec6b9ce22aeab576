/*
 * Stand-in for Umeng's com.umeng.message.entity.UMessage (Umeng push needs Umeng's servers): a
 * pushed message; custom holds its payload, for this app the JSON of model/push/PushInfoModel.
 */
package com.umeng.message.entity;

public class UMessage {
    public String custom;

    public UMessage(String custom) {
        this.custom = custom;
    }
}
