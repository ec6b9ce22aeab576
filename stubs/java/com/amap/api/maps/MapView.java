/*
 * Stand-in for AMap's com.amap.api.maps.MapView (AMap's 3D map is a native renderer): a plain
 * FrameLayout that holds the markers and the info window of its AMap as child views (see AMap).
 * It draws no map tiles, so the lifecycle calls a native map needs have nothing to do here but
 * onDestroy, which drops the map.
 */
package com.amap.api.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private AMap mMap;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        if (mMap == null) {
            mMap = new AMap(this);
        }
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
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
