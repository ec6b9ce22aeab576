/*
 * Stand-in for Baidu's com.baidu.location.LocationClient (Baidu's location SDK needs Baidu's
 * servers and a key). It reports the position of Android's LocationManager (standin.DeviceLocator)
 * with the city that android.location.Geocoder gives for it: one fix, or with a scan span of
 * 1000 ms or more every update until stopped. Without a fix (no permission, no provider, or no
 * answer within 30 s) it reports a location whose city is null. Every report arrives on the main
 * looper.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceLocator;

public class LocationClient {
    private final DeviceLocator mLocator;
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();

    public LocationClient(Context context) {
        mLocator = new DeviceLocator(context, new DeviceLocator.Listener() {
            @Override
            public void onLocated(Location fix, Address address) {
                String city = null;
                if (address != null) {
                    city = address.getLocality() != null ? address.getLocality() : address.getAdminArea();
                }
                report(new BDLocation(fix.getLatitude(), fix.getLongitude(), city));
            }

            @Override
            public void onFailed(boolean noPermission) {
                report(new BDLocation(0, 0, null));
            }
        });
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        mLocator.start(Math.max(mOption.scanSpan, 1000), mOption.scanSpan < 1000, mOption.needAddress);
    }

    public void stop() {
        mLocator.stop();
    }

    private void report(BDLocation location) {
        for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
            listener.onReceiveLocation(location);
        }
    }
}
