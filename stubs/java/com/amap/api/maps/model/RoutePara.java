/*
 * Stand-in for AMap's com.amap.api.maps.model.RoutePara: the start and end of a route that
 * AMapUtils hands to the AMap app.
 */
package com.amap.api.maps.model;

public class RoutePara {
    private String startName;
    private LatLng startPoint;
    private String endName;
    private LatLng endPoint;

    public void setStartName(String startName) {
        this.startName = startName;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }

    public void setEndName(String endName) {
        this.endName = endName;
    }

    public void setEndPoint(LatLng endPoint) {
        this.endPoint = endPoint;
    }

    public String getStartName() {
        return startName;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public String getEndName() {
        return endName;
    }

    public LatLng getEndPoint() {
        return endPoint;
    }
}
