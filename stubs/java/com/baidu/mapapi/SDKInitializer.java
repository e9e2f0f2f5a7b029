package com.baidu.mapapi;

import android.content.Context;

/**
 * Stand-in for the Baidu map SDK (not served); there is no map engine here: initialising keeps the application context and nothing else.
 */
public final class SDKInitializer {
    private static Context applicationContext;

    private SDKInitializer() {
    }

    public static synchronized void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
