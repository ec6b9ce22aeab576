/*
 * One exchangeable item, with quantity, score and sold kept as text. isDuiWan is stored separately
 * and is not derived from them here.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

//积分兑换列表模型
public class IntergralConverListModel extends BaseDataProvider {
    public String id = "";
    public String name    = "";
    public String image    = "";
    public String quantity = ""; //总量
    public String score    = ""; //分数
    public String sold    = "";
    public   boolean isDuiWan = false; //是否兑完
}
