/*
 * Stand-in for AMap's com.amap.api.maps.model.Marker: a marker on the map, shown by a plain view
 * inside the MapView. Opening its info window does what a tap on the marker does.
 */
package com.amap.api.maps.model;

import android.view.View;

public final class Marker {
    private final View view;
    private LatLng position;

    /**
     * Made by AMap.addMarker with the marker's view, whose click opens the info window.
     */
    public Marker(View view) {
        this.view = view;
    }

    public void setPosition(LatLng position) {
        this.position = position;
        view.requestLayout();
    }

    public LatLng getPosition() {
        return position;
    }

    public void showInfoWindow() {
        view.performClick();
    }
}
