/*
 * Stand-in for Baidu's com.baidu.location.GeofenceClient: the app makes one and never uses it.
 */
package com.baidu.location;

import android.content.Context;

public class GeofenceClient {

    public GeofenceClient(Context context) {
    }
}
