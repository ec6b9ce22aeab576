/*
 * Event carrying one push message: PushType holds a type string, and the constants here list the
 * known ones, while pushText and pushContent carry the text to show. All three instance fields
 * default to empty strings, and the acphoto constant is the only one that is not final.
 */
package com.lansario.job.model.eventbus;

/**
 * 接收Um push消息事件
 */
public class onUmPushEvent {
    /**显示接口错误代码*/
    public static String PushType_hide_acphoto="acphoto";
    /**显示广告*/
    public static final String PushType_hide_ad = "ad";
    /**显示爆菜*/
    public static final String PushType_hide_ProcessHot = "hide_process_hot";
    /**显示人气*/
    public static final String PushType_show_ProcessHot = "show_process_hot";
    /**显示入职通知*/
    public static final String PushType_hide_offered = "offered";
    /**显示邀请您投递*/
    public static final String PushType_hide_interview_invited = "interview_invited";
    /**显示预约面试*/
    public static final String PushType_hide_to_book_interview = "to_book_interview";

    /**
     * Type string for process pushes, declared final like every constant here except the acphoto
     * one.
     */
    public static final String PushType_Process = "process";

    /** 弹出的框是什么文字（不清楚是文本还是链接）*/
    public String pushText = "";
    /** 是什么类型的 */
    public String PushType = "";

    /**
     * 消息内容
     * */
    public String pushContent = "";

}
