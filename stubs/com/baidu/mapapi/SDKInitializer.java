/*
 * Plain stand-in of the Baidu Map SDK (com.baidu.mapapi) for this app: no map engine, no key check,
 * no network. initialize only remembers the application context.
 */
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    public static void initialize(Context applicationContext) {
        context = applicationContext.getApplicationContext();
    }
}
