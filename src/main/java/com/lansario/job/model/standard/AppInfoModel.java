/*
 * Serializable holder of a location's name, city and coordinate point.
 */
package com.lansario.job.model.standard;

import android.text.TextUtils;

import java.io.Serializable;

public class AppInfoModel implements Serializable
{
    public String city = "";
    public String latText = "";
    public LatLonPointModel latLonPoint = new LatLonPointModel(0,0);

    //获取最终显示的地址名称
    public String getShowLatText() {
        // Non-empty latText wins, then a non-empty city, and otherwise the fixed "北京".
        return !TextUtils.isEmpty(latText)?latText:(!TextUtils.isEmpty(city)?city:"北京");
    }

}
