/*
 * Stand-in for AMap's com.amap.api.services.route.BusPath: one bus route and its duration in
 * seconds.
 */
package com.amap.api.services.route;

public class BusPath {
    private final long duration;

    BusPath(long duration) {
        this.duration = duration;
    }

    public long getDuration() {
        return duration;
    }
}
