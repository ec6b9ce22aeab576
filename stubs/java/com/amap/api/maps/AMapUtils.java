/*
 * Stand-in for AMap's com.amap.api.maps.AMapUtils: openAMapTransitRoute opens the bus route in
 * the AMap app (package com.autonavi.minimap) through the app's amapuri://route/plan/ link, and
 * throws AMapException(AMAP_NOT_SUPPORT) when that app is not installed.
 */
package com.amap.api.maps;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.RoutePara;

public class AMapUtils {
    private static final String AMAP_PACKAGE = "com.autonavi.minimap";

    public static void openAMapTransitRoute(RoutePara para, Context context) throws AMapException {
        try {
            context.getPackageManager().getPackageInfo(AMAP_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            throw new AMapException(AMapException.AMAP_NOT_SUPPORT);
        }
        Uri.Builder uri = Uri.parse("amapuri://route/plan/").buildUpon();
        appendPoint(uri, "s", para.getStartPoint(), para.getStartName());
        appendPoint(uri, "d", para.getEndPoint(), para.getEndName());
        // dev=0: the points are already in AMap's coordinates; t=1: by bus
        uri.appendQueryParameter("dev", "0").appendQueryParameter("t", "1");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setPackage(AMAP_PACKAGE);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            throw new AMapException(AMapException.AMAP_NOT_SUPPORT);
        }
    }

    private static void appendPoint(Uri.Builder uri, String prefix, LatLng point, String name) {
        if (point != null) {
            uri.appendQueryParameter(prefix + "lat", String.valueOf(point.latitude));
            uri.appendQueryParameter(prefix + "lon", String.valueOf(point.longitude));
        }
        if (name != null) {
            uri.appendQueryParameter(prefix + "name", name);
        }
    }
}
