/*
 * Stand-in for Baidu's com.baidu.location.LocationClient (Baidu's location SDK needs Baidu's
 * servers and a key). It reports the position of Android's LocationManager (the last known GPS
 * fix, else the last known network fix, else the first update of those providers) with the city
 * that android.location.Geocoder gives for it; with a scan span of 1000 ms or more it goes on
 * reporting every update until stopped. Without a fix (no permission, no provider, or no answer
 * within 30 s) it reports a location whose city is null. Every report arrives on the main looper.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocationClient {
    private static final long TIMEOUT = 30000;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private LocationClientOption mOption = new LocationClientOption();
    private boolean mStarted;
    private boolean mHadFix;
    // Counts the starts, so that a report of an earlier run is dropped.
    private int mRun;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mOption.scanSpan < 1000) {
                mLocationManager.removeUpdates(this);
            }
            report(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable mTimeout = new Runnable() {
        @Override
        public void run() {
            if (mStarted && !mHadFix) {
                deliver(new BDLocation(0, 0, null), mRun);
            }
        }
    };

    public LocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        mOption = option;
    }

    public void start() {
        if (mStarted) {
            return;
        }
        mStarted = true;
        mHadFix = false;
        final int run = ++mRun;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (run == mRun && mStarted) {
                    locate(run);
                }
            }
        });
    }

    public void stop() {
        mStarted = false;
        mHandler.removeCallbacks(mTimeout);
        mLocationManager.removeUpdates(mUpdates);
    }

    private void locate(int run) {
        try {
            Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            boolean once = mOption.scanSpan < 1000;
            boolean listening = false;
            if (last == null || !once) {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (mLocationManager.isProviderEnabled(provider)) {
                        mLocationManager.requestLocationUpdates(provider, Math.max(mOption.scanSpan, 1000), 0, mUpdates, Looper.getMainLooper());
                        listening = true;
                    }
                }
            }
            if (last != null) {
                report(last);
            } else if (listening) {
                mHandler.postDelayed(mTimeout, TIMEOUT);
            } else {
                deliver(new BDLocation(0, 0, null), run);
            }
        } catch (SecurityException e) {
            deliver(new BDLocation(0, 0, null), run);
        }
    }

    private void report(final Location fix) {
        mHadFix = true;
        final int run = mRun;
        if (!mOption.needAddress || !Geocoder.isPresent()) {
            deliver(new BDLocation(fix.getLatitude(), fix.getLongitude(), null), run);
            return;
        }
        final Geocoder geocoder = new Geocoder(mContext, Locale.CHINA);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(new BDLocation(fix.getLatitude(), fix.getLongitude(), cityOf(addresses)), run);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(new BDLocation(fix.getLatitude(), fix.getLongitude(), null), run);
                }
            });
        } else {
            new Thread() {
                @Override
                public void run() {
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    deliver(new BDLocation(fix.getLatitude(), fix.getLongitude(), cityOf(addresses)), run);
                }
            }.start();
        }
    }

    private static String cityOf(List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return null;
        }
        Address a = addresses.get(0);
        return a.getLocality() != null ? a.getLocality() : a.getAdminArea();
    }

    private void deliver(final BDLocation location, final int run) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (run == mRun && mStarted) {
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
