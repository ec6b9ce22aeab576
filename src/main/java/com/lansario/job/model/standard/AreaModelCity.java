/*
 * Middle level of the area tree, where c holds the AreaModelCountry leaves under this entry.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

import java.util.ArrayList;

public class AreaModelCity extends BaseDataProvider {
    public String n = "";
    public ArrayList<AreaModelCountry> c = new ArrayList<>();
}
