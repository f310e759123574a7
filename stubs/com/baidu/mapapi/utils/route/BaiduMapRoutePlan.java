/*
 * Plain stand-in of the Baidu Map SDK's BaiduMapRoutePlan for this app: there is no Baidu Maps app
 * to hand the route to and no web page is opened, so opening a route does nothing and answers false.
 * The last route asked for is kept for tests.
 */
package com.baidu.mapapi.utils.route;

import android.content.Context;

public class BaiduMapRoutePlan {

    private static RouteParaOption lastDrivingRoute;

    public static boolean openBaiduMapDrivingRoute(RouteParaOption option, Context context) {
        lastDrivingRoute = option;
        return false;
    }

    public static void finish(Context context) {
    }

    /** For tests only: the start and end of the last driving route asked for, or null. */
    public static double[] lastDrivingRouteForTest() {
        RouteParaOption o = lastDrivingRoute;
        if (o == null || o.startPoint == null || o.endPoint == null) {
            return null;
        }
        return new double[]{o.startPoint.latitude, o.startPoint.longitude,
                o.endPoint.latitude, o.endPoint.longitude};
    }
}
