package com.lansario.job.model.baseObject;

/**
 * 基本响应代码
 */
public class resultResponseModel extends BaseDataProvider {
    /**
     * 简历评分
     * */
    public String score = "0";
    /**
     * 标识
     * */
    public String code =  "";
    /**
     * 响应返回消息
     * */
    public String msg = "";
}
