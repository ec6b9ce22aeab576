/*
 * Part of the AMap and Baidu location stand-ins (both SDKs need their vendor's servers and a key):
 * what they share. A DeviceLocator reports the position of Android's LocationManager: the last
 * known GPS fix, else the last known network fix, then the updates of those providers (only the
 * first one when asked for one fix). With the address wanted, it comes from
 * android.location.Geocoder. Without a fix (no location permission, no provider enabled, or no
 * answer within 30 s) it reports a failure. Every report arrives on the main looper, and none
 * after stop() or from an earlier start().
 */
package standin;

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

public class DeviceLocator {
    private static final long TIMEOUT = 30000;

    public interface Listener {
        /** address: the Geocoder's first place for the fix, or null when not wanted or unknown. */
        void onLocated(Location fix, Address address);

        void onFailed(boolean noPermission);
    }

    public interface Places {
        /** The Geocoder's places, or null when it failed or the device has none; on any thread. */
        void onPlaces(List<Address> places);
    }

    private final Context mContext;
    private final LocationManager mLocationManager;
    private final Listener mListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private long mInterval;
    private boolean mOnce;
    private boolean mNeedAddress;
    private boolean mStarted;
    private boolean mHadFix;
    // Counts the starts, so that a report of an earlier run is dropped.
    private int mRun;

    private final LocationListener mUpdates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (mOnce) {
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
                deliver(mRun, null, null, false);
            }
        }
    };

    public DeviceLocator(Context context, Listener listener) {
        mContext = context.getApplicationContext();
        mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        mListener = listener;
    }

    /** Does nothing while started. */
    public void start(long interval, boolean once, boolean needAddress) {
        if (mStarted) {
            return;
        }
        mInterval = interval;
        mOnce = once;
        mNeedAddress = needAddress;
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

    public boolean isStarted() {
        return mStarted;
    }

    /** Asks the Geocoder for the places that a name (e.g. "上海 世纪大道") stands for. */
    public static void findPlaces(Context context, String name, int max, Places answer) {
        geocode(context, name, 0, 0, max, answer);
    }

    private void locate(int run) {
        try {
            Location last = mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            boolean listening = false;
            if (last == null || !mOnce) {
                for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                    if (mLocationManager.isProviderEnabled(provider)) {
                        mLocationManager.requestLocationUpdates(provider, mInterval, 0, mUpdates, Looper.getMainLooper());
                        listening = true;
                    }
                }
            }
            if (last != null) {
                report(last);
            } else if (listening) {
                mHandler.postDelayed(mTimeout, TIMEOUT);
            } else {
                deliver(run, null, null, false);
            }
        } catch (SecurityException e) {
            deliver(run, null, null, true);
        }
    }

    private void report(final Location fix) {
        mHadFix = true;
        final int run = mRun;
        if (!mNeedAddress) {
            deliver(run, fix, null, false);
            return;
        }
        geocode(mContext, null, fix.getLatitude(), fix.getLongitude(), 1, new Places() {
            @Override
            public void onPlaces(List<Address> places) {
                deliver(run, fix, places == null || places.isEmpty() ? null : places.get(0), false);
            }
        });
    }

    /** A fix, or a failure when fix is null. */
    private void deliver(final int run, final Location fix, final Address address, final boolean noPermission) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (run != mRun || !mStarted) {
                    return;
                }
                if (fix != null) {
                    mListener.onLocated(fix, address);
                } else {
                    mListener.onFailed(noPermission);
                }
            }
        });
    }

    /** The places named name, or, when name is null, those at (latitude, longitude). */
    private static void geocode(Context context, final String name, final double latitude, final double longitude,
                                final int max, final Places answer) {
        if (!Geocoder.isPresent()) {
            answer.onPlaces(null);
            return;
        }
        final Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        if (Build.VERSION.SDK_INT >= 33) {
            Geocoder.GeocodeListener listener = new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer.onPlaces(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    answer.onPlaces(null);
                }
            };
            if (name != null) {
                geocoder.getFromLocationName(name, max, listener);
            } else {
                geocoder.getFromLocation(latitude, longitude, max, listener);
            }
        } else {
            new Thread() {
                @Override
                public void run() {
                    List<Address> places = null;
                    try {
                        places = name != null ? geocoder.getFromLocationName(name, max) : geocoder.getFromLocation(latitude, longitude, max);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    answer.onPlaces(places);
                }
            }.start();
        }
    }
}
