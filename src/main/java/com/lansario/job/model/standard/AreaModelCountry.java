/*
 * Leaf of the area tree, carrying a boolean flag that starts false.
 */
package com.lansario.job.model.standard;

import com.lansario.job.model.baseObject.BaseDataProvider;

public class AreaModelCountry extends BaseDataProvider
{
    public String n = "";
    public boolean isSelected = false;
}
