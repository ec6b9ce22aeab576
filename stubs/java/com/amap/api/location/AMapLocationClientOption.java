/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClientOption: the options of
 * AMapLocationClient. Whether an address is wanted decides whether the client asks the Geocoder.
 */
package com.amap.api.location;

public class AMapLocationClientOption {

    public enum AMapLocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    boolean needAddress = true;

    public AMapLocationClientOption setNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
        return this;
    }

    /** The mode changes nothing here: the client always takes GPS first, then the network. */
    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }
}
