/*
 * Stand-in for AMap's com.amap.api.services.route.BusPath: one bus route, its distance in metres
 * and its duration in seconds.
 */
package com.amap.api.services.route;

public class BusPath {
    private final float distance;
    private final long duration;

    BusPath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    public float getDistance() {
        return distance;
    }

    public long getDuration() {
        return duration;
    }
}
