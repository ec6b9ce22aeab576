package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

/**
 * 推荐设置页
 * 地区Id 地铁Id 薪资Id 城市code
 */
public class RecommendSettintSelectedModel extends BaseDataProvider  {
    //地区Id数组信息
    public ArrayList<String> selectedArea = new ArrayList<>();
    // 地铁数组信息
    public ArrayList<String> selectedSubway = new ArrayList<>();
    //薪资数组对象
    public ArrayList<String> selectedSalary = new ArrayList<>();
    //城市code
    public String  city = "";

}
