/*
 * Wraps a list of AreaModelCountry leaves for a search, empty by default.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

/**
 * 搜索地址模型
 */
public class MySearchInfoModel extends BaseDataProvider {

    public ArrayList<AreaModelCountry> alArea = new ArrayList<>();


}
