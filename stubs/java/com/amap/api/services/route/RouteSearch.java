/*
 * Stand-in for AMap's com.amap.api.services.route.RouteSearch (AMap's route planning needs AMap's
 * servers and a key): a bus route query is answered, on the main looper with rCode 1000, by one
 * path whose duration is the great-circle distance between the two points
 * (Location.distanceBetween) at 15 km/h, a city bus's door-to-door pace.
 */
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.List;

public class RouteSearch {
    private static final int CODE_SUCCESS = 1000;
    private static final double BUS_METRES_PER_SECOND = 15000.0 / 3600;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);
    }

    public static class FromAndTo {
        final LatLonPoint from;
        final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** The mode, city and night flag change nothing here: the route is the straight line. */
    public static class BusRouteQuery {
        final FromAndTo fromAndTo;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
        }
    }

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener mListener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        mListener = listener;
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        LatLonPoint from = query.fromAndTo.from;
        LatLonPoint to = query.fromAndTo.to;
        float[] metres = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), metres);
        // Without a start position (0,0) there is no route to plan: the answer holds no paths.
        List<BusPath> paths = null;
        if (from.getLatitude() != 0 || from.getLongitude() != 0) {
            paths = new ArrayList<BusPath>();
            paths.add(new BusPath(Math.round(metres[0] / BUS_METRES_PER_SECOND)));
        }
        final BusRouteResult result = new BusRouteResult(paths);
        // The listener is read when the answer arrives: the app sets it after asking.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onBusRouteSearched(result, CODE_SUCCESS);
                }
            }
        });
    }
}
