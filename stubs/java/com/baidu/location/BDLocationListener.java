/*
 * Stand-in for Baidu's com.baidu.location.BDLocationListener: the callback of LocationClient.
 */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
