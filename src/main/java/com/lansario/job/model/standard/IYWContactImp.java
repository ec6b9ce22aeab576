/*
 * Adapts a user to the IYWContact interface. The user id is fixed at construction. appKey, the
 * avatar path and the display name are set later through setters and stay null until then.
 */
package com.lansario.job.model.standard;

import com.alibaba.mobileim.contact.IYWContact;

public class IYWContactImp implements IYWContact {

    private String userId;
    private String appKey;
    private String avatarPath;
    private String ShowName;


    public IYWContactImp(String userId) {
        this.userId = userId;
    }


    // userId为淘宝中该帐号的id或账号名称
    @Override
    public String getUserId() {
        // String.valueOf turns a null userId into the text "null" rather than returning null.
        return String.valueOf(userId);
    }

    // appKey用于区分该账号所属应用
    @Override
    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    @Override
    // 用于展示此账号的头像
    public String getAvatarPath() {
        return avatarPath;
    }

    public void setAvatarPath(String avatarPath) {
        this.avatarPath = avatarPath;
    }

    // 此账号的昵称，用于展示账号名称
    @Override
    public String getShowName() {
        return ShowName;
    }

    public void setShowName(String showName) {
        ShowName = showName;
    }

}
