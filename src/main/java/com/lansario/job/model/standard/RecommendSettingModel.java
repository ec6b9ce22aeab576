package com.lansario.job.model.standard;

import java.util.ArrayList;

/**
 * 推荐设置页面  配置地址参数 岗位参数 薪资参数
 */
public class RecommendSettingModel extends JobClassItemModel {
    // 地区Id数组信息
    public ArrayList<String> area = new ArrayList<>();
    // 岗位Id数组信息
    public ArrayList<String> category = new ArrayList<>();
    // 地铁Id数组信息
    public ArrayList<String> subway = new ArrayList<>();
    // 薪资Id数组信息
    public ArrayList<String> salary = new ArrayList<>();
    // 推荐设置页可选的职位分类
    public ArrayList<JobClassItemModel> categories = new ArrayList<>();
}
