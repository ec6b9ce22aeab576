/*
 * Second level under AreaBaseModel, where c holds its AreaModelCity children.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class AreaModelProvince extends BaseDataProvider {
    public String n = "";
    public ArrayList<AreaModelCity> c = new ArrayList<>();
}
