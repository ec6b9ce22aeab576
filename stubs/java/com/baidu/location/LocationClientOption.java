/*
 * Stand-in for Baidu's com.baidu.location.LocationClientOption: the options of LocationClient. A
 * scan span under 1000 ms means one fix only, as in Baidu's SDK; whether an address is wanted
 * decides whether the client asks the Geocoder for the city. The mode and the coordinate system
 * change nothing here: the client takes GPS first, then the network, and reports their positions
 * as they are.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Battery_Saving, Device_Sensors, Hight_Accuracy
    }

    int scanSpan;
    boolean needAddress;

    public void setLocationMode(LocationMode mode) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
