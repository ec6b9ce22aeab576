/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationListener (AMap's location SDK needs AMap's
 * servers and a key): the callback of AMapLocationClient.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
