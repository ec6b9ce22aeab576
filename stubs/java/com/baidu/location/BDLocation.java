/*
 * Stand-in for Baidu's com.baidu.location.BDLocation (Baidu's location SDK needs Baidu's servers
 * and a key): a position from Android's LocationManager and its city from
 * android.location.Geocoder; the city is null when there was no fix or the Geocoder knew none.
 */
package com.baidu.location;

public class BDLocation {
    private final double latitude;
    private final double longitude;
    private final String city;

    BDLocation(double latitude, double longitude, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getCity() {
        return city;
    }
}
