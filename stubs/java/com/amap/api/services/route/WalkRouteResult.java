/*
 * Stand-in for AMap's com.amap.api.services.route.WalkRouteResult: only the parameter type of
 * RouteSearch.OnRouteSearchListener.onWalkRouteSearched (the app asks for no walk route).
 */
package com.amap.api.services.route;

public class WalkRouteResult {
}
