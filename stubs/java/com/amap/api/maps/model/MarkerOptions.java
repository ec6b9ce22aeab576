/*
 * Stand-in for AMap's com.amap.api.maps.model.MarkerOptions: the anchor, title and picture of a
 * marker that AMap.addMarker makes.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
