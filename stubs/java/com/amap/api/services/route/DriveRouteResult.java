/*
 * Stand-in for AMap's com.amap.api.services.route.DriveRouteResult: only the parameter type of
 * RouteSearch.OnRouteSearchListener.onDriveRouteSearched (the app asks for no drive route).
 */
package com.amap.api.services.route;

public class DriveRouteResult {
}
