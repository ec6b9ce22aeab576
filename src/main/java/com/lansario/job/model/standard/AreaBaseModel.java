/*
 * Root of a three-level area tree, where c holds AreaModelProvince entries and each of those holds
 * cities.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class AreaBaseModel extends BaseDataProvider {
    public String n = "";
    public ArrayList<AreaModelProvince> c = new ArrayList<>();
}
