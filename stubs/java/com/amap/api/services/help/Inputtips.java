/*
 * Stand-in for AMap's com.amap.api.services.help.Inputtips (AMap's search needs AMap's servers and
 * a key): the tips for a keyword are the places that android.location.Geocoder finds for
 * "<city> <keyword>" (standin.DeviceLocator.findPlaces); with the city limit set, only those whose
 * city or province holds the query's city. The answer arrives on the main looper with rCode 1000,
 * or 1900 (AMap's unknown error) when the device has no Geocoder or it fails.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

import standin.DeviceLocator;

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
        String name = TextUtils.isEmpty(mQuery.city) ? mQuery.keyword : mQuery.city + " " + mQuery.keyword;
        DeviceLocator.findPlaces(mContext, name, MAX_TIPS, new DeviceLocator.Places() {
            @Override
            public void onPlaces(List<Address> places) {
                answer(places);
            }
        });
    }

    private void answer(List<Address> places) {
        final List<Tip> tips = new ArrayList<Tip>();
        if (places != null) {
            for (Address a : places) {
                if (mQuery.cityLimit && !inCity(a, mQuery.city)) {
                    continue;
                }
                LatLonPoint point = a.hasLatitude() && a.hasLongitude() ? new LatLonPoint(a.getLatitude(), a.getLongitude()) : null;
                tips.add(new Tip(nameOf(a), point));
            }
        }
        final int rCode = places != null ? CODE_SUCCESS : CODE_UNKNOWN_ERROR;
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
