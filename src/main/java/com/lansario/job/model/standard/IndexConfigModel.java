/*
 * Configuration payload that bundles job categories, hot words, tags, banners, an ad and menu
 * icons. Every field starts non-null. Counts and scores are strings, so resumeScore defaults to
 * "0" and must be parsed before any arithmetic.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class IndexConfigModel extends BaseDataProvider {
    public ArrayList<JobClassItemModel> categories = new ArrayList<>();//职位分类列表
    public ArrayList<String> hotwords = new ArrayList<>();//热词
    public ArrayList<String> tags = new ArrayList<>();//人才类型
    public ArrayList<bannersItemModel> banners = new ArrayList<>();//轮播图
    public SplashADModel ad = new SplashADModel(); //广告图片列表
    public String uncheckedProgress = ""; //未检查对象数
    public MenuTabIconModel menu = new MenuTabIconModel(); //菜单图标
    public String resumeScore = "0"; //简历分数
}
