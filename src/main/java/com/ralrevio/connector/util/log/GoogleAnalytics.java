package com.ralrevio.connector.util.log;

import android.content.Context;

import com.ralrevio.common.log.Logger;
import com.ralrevio.connector.conn.connections.params.ProductType;

/**
 * Connector usage events (devices found and connected, device errors). This app sends them to no
 * analytics service; they are logged.
 */
public class GoogleAnalytics {

    private static final Logger L = new Logger("GoogleAnalytics");

    public static void discoveredDevice(Context context, ProductType productType) {
        L.i("discoveredDevice", productType);
    }

    public static void btConnected(Context context, ProductType productType) {
        L.i("btConnected", productType);
    }

    public static void deviceError(Context context, ProductType productType, Object error) {
        L.w("deviceError", productType, error);
    }

    public static void error(Context context, String category, String action, Object... details) {
        L.w("error", category, action, details);
    }
}
