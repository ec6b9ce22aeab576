/*
 * Top-level push message with string fields plus a BodyModel and an ExtraModel, both created at
 * construction so they start non-null.
 */
package com.lansario.job.model.push;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class PushInfoModel extends BaseDataProvider {
    public static final String pushInfo_display_type_notification = "notification";
    public static final String pushInfo_display_type_message = "message";
    public String msg_id = "";
    /**
     * Starts as the notification constant; message is the other declared value.
     */
    public String display_type = PushInfoModel.pushInfo_display_type_notification;
    public String alias = "";
    public String random_min = "";
    public String url = "";
    public BodyModel body = new BodyModel();
    public ExtraModel extra = new ExtraModel();
}
