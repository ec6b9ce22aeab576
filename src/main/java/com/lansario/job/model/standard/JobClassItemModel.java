/*
 * Category entry with an id, a name and icon text, plus an int defaultIcon that starts at 0.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

/**
 * 职位分类模型对象 用于职位分类列表 、关注职位列表
 */
public class JobClassItemModel extends BaseDataProvider  {
   public String id = "";
   public String name = "";
   public String icon = "";
   public int defaultIcon = 0;
}
