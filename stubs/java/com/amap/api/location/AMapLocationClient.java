/*
 * Stand-in for AMap's com.amap.api.location.AMapLocationClient (AMap's location SDK needs AMap's
 * servers and a key). It reports the position of Android's LocationManager: the last known GPS
 * fix, else the last known network fix, then every update of those providers until stopped. The
 * city, district and address come from android.location.Geocoder when the option asks for an
 * address. Without a fix it reports an AMap error code: 12 when the location permission is
 * missing, 13 when no provider can give a position or none answers within 30 s. Every report
 * arrives on the main looper.
 */
package com.amap.api.location;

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
import java.util.List;
import java.util.Locale;

public class AMapLocationClient {
    private static final int ERROR_NO_PERMISSION = 12;
    private static final int ERROR_NO_FIX = 13;
    private static final long INTERVAL = 2000;
    private static final long TIMEOUT = 30000;

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private AMapLocationListener mListener;
    private AMapLocationClientOption mOption = new AMapLocationClientOption();
    private boolean mStarted;
    private boolean mHadFix;
    // Counts the starts, so that a report of an earlier run is dropped.
    private int mRun;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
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
                deliver(new AMapLocation(ERROR_NO_FIX), mRun);
            }
        }
    };

    public AMapLocationClient(Context context) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        mListener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        mOption = option;
    }

    public void startLocation() {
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

    public void stopLocation() {
        mStarted = false;
        mHandler.removeCallbacks(mTimeout);
        mLocationManager.removeUpdates(mUpdates);
    }

    public boolean isStarted() {
        return mStarted;
    }

    public void onDestroy() {
        stopLocation();
        mListener = null;
    }

    private void locate(int run) {
        try {
            Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            boolean listening = false;
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (mLocationManager.isProviderEnabled(provider)) {
                    mLocationManager.requestLocationUpdates(provider, INTERVAL, 0, mUpdates, Looper.getMainLooper());
                    listening = true;
                }
            }
            if (last != null) {
                report(last);
            } else if (listening) {
                mHandler.postDelayed(mTimeout, TIMEOUT);
            } else {
                deliver(new AMapLocation(ERROR_NO_FIX), run);
            }
        } catch (SecurityException e) {
            deliver(new AMapLocation(ERROR_NO_PERMISSION), run);
        }
    }

    private void report(Location fix) {
        mHadFix = true;
        final int run = mRun;
        final AMapLocation location = new AMapLocation(fix);
        if (!mOption.needAddress || !Geocoder.isPresent()) {
            deliver(location, run);
            return;
        }
        final Geocoder geocoder = new Geocoder(mContext, Locale.CHINA);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    setAddress(location, addresses);
                    deliver(location, run);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(location, run);
                }
            });
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        setAddress(location, geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    deliver(location, run);
                }
            }.start();
        }
    }

    private static void setAddress(AMapLocation location, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address a = addresses.get(0);
        String city = a.getLocality() != null ? a.getLocality() : text(a.getAdminArea());
        String district = text(a.getSubLocality());
        String line = a.getAddressLine(0);
        if (line == null) {
            line = (city.equals(text(a.getAdminArea())) ? "" : text(a.getAdminArea())) + city + district + text(a.getThoroughfare());
        }
        location.setAddress(city, district, line);
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    private void deliver(final AMapLocation location, final int run) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (run == mRun && mStarted && mListener != null) {
                    mListener.onLocationChanged(location);
                }
            }
        });
    }
}
