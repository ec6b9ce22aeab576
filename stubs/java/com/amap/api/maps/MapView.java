/*
 * Stand-in for AMap's com.amap.api.maps.MapView (AMap's 3D map is a native renderer): a plain
 * FrameLayout that holds the markers and the info window of its AMap as child views (see AMap).
 * It draws no map tiles; the camera survives onSaveInstanceState / onCreate.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.amap.api.maps.model.LatLng;

public class MapView extends FrameLayout {
    private static final String KEY_CAMERA = "com.amap.api.maps.MapView.camera";

    private AMap mMap;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public AMap getMap() {
        if (mMap == null) {
            mMap = new AMap(this);
        }
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
        double[] camera = savedInstanceState == null ? null : savedInstanceState.getDoubleArray(KEY_CAMERA);
        if (camera != null) {
            getMap().cameraTarget = new LatLng(camera[0], camera[1]);
            getMap().cameraZoom = (float) camera[2];
        }
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
        if (mMap != null) {
            outState.putDoubleArray(KEY_CAMERA, new double[]{mMap.cameraTarget.latitude, mMap.cameraTarget.longitude, mMap.cameraZoom});
        }
    }

    public void onDestroy() {
        removeAllViews();
        mMap = null;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (mMap != null) {
            mMap.layoutOverlays(right - left, bottom - top);
        }
    }
}
