/*
 * Stand-in for AMap's com.amap.api.maps.model.MarkerOptions: the anchor and picture of a marker
 * that AMap.addMarker makes.
 */
package com.amap.api.maps.model;

public final class MarkerOptions {
    private float anchorU = 0.5f;
    private float anchorV = 1f;
    private BitmapDescriptor icon;

    public MarkerOptions anchor(float u, float v) {
        anchorU = u;
        anchorV = v;
        return this;
    }

    /** AMap shows the title only in its own info window, which the stand-in does not draw. */
    public MarkerOptions title(String title) {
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

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
