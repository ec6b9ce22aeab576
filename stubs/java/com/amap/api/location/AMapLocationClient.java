/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClient (AMap's location SDK needs AMap's
 * servers and a key). It reports the position of Android's LocationManager (standin.DeviceLocator):
 * the last known fix, then every update, every 2 s at most, until stopped. The city and address
 * come from android.location.Geocoder when the option asks for an address. Without a fix it
 * reports an AMap error code: 12 when the location permission is missing, 13 when no provider can
 * give a position or none answers within 30 s. Every report arrives on the main looper.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import standin.DeviceLocator;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;
    private static final long INTERVAL = 2000;

    private final DeviceLocator mLocator;
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();

    public AMapLocationClient(Context context) {
        mLocator = new DeviceLocator(context, new DeviceLocator.Listener() {
            @Override
            public void onLocated(Location fix, Address address) {
                AMapLocation location = new AMapLocation(fix);
                if (address != null) {
                    location.setAddress(address);
                }
                report(location);
            }

            @Override
            public void onFailed(boolean noPermission) {
                report(new AMapLocation(noPermission ? ERROR_NO_PERMISSION : ERROR_NO_FIX));
            }
        });
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
        mLocator.start(INTERVAL, false, mOption.needAddress);
    }

    public void stopLocation() {
        mLocator.stop();
    }

    public boolean isStarted() {
        return mLocator.isStarted();
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void report(AMapLocation location) {
        if (mListener != null) {
            mListener.onLocationChanged(location);
        }
    }
}
