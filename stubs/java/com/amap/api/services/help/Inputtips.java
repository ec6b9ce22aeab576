/*
 * Stand-in for AMap's com.amap.api.services.help.Inputtips (AMap's search needs AMap's servers and
 * a key): the tips for a keyword are the places that android.location.Geocoder finds for
 * "<city> <keyword>" (getFromLocationName); with the city limit set, only those whose city or
 * province holds the query's city. The answer arrives on the main looper with rCode 1000, or 1900
 * (AMap's unknown error) when the device has no Geocoder or it fails.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Inputtips {
    private static final int CODE_SUCCESS = 1000;
    private static final int CODE_UNKNOWN_ERROR = 1900;
    private static final int MAX_TIPS = 10;

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Context mContext;
    private final InputtipsQuery mQuery;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InputtipsListener mListener;

    public Inputtips(Context context, InputtipsQuery query) {
        mContext = context.getApplicationContext();
        mQuery = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        mListener = listener;
    }

    public void requestInputtipsAsyn() {
        if (!Geocoder.isPresent()) {
            answer(null, CODE_UNKNOWN_ERROR);
            return;
        }
        final Geocoder geocoder = new Geocoder(mContext, Locale.CHINA);
        final String name = TextUtils.isEmpty(mQuery.city) ? mQuery.keyword : mQuery.city + " " + mQuery.keyword;
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(name, MAX_TIPS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    answer(addresses, CODE_SUCCESS);
                }

                @Override
                public void onError(String errorMessage) {
                    answer(null, CODE_UNKNOWN_ERROR);
                }
            });
        } else {
            new Thread() {
                @Override
                public void run() {
                    try {
                        answer(geocoder.getFromLocationName(name, MAX_TIPS), CODE_SUCCESS);
                    } catch (IOException e) {
                        answer(null, CODE_UNKNOWN_ERROR);
                    }
                }
            }.start();
        }
    }

    private void answer(List<Address> addresses, final int rCode) {
        final List<Tip> tips = new ArrayList<Tip>();
        if (addresses != null) {
            for (Address a : addresses) {
                if (mQuery.cityLimit && !inCity(a, mQuery.city)) {
                    continue;
                }
                LatLonPoint point = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : null;
                tips.add(new Tip(nameOf(a), point));
            }
        }
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetInputtips(tips, rCode);
                }
            }
        });
    }

    private static boolean inCity(Address a, String city) {
        if (TextUtils.isEmpty(city)) {
            return true;
        }
        return (a.getLocality() != null && a.getLocality().contains(city))
                || (a.getAdminArea() != null && a.getAdminArea().contains(city));
    }

    private static String nameOf(Address a) {
        if (!TextUtils.isEmpty(a.getFeatureName())) {
            return a.getFeatureName();
        }
        return a.getAddressLine(0) != null ? a.getAddressLine(0) : "";
    }
}
