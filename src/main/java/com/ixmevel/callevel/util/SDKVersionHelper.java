/*
 * Lazily creates a single shared helper and reports whether the device's running API level reaches
 * a given level.
 */
package com.ixmevel.callevel.util;

import android.os.Build;

public class SDKVersionHelper implements ISDKVersionHelper {

    private static ISDKVersionHelper instance = null;

    private SDKVersionHelper() {
    }

    public static ISDKVersionHelper getInstance() {
        if(instance == null) {
            instance = new SDKVersionHelper();
        }
        return instance;
    }

    @Override
    public boolean isGreaterThanOrEqualRunTimeVersion(int RuntimeVersionCode) {
        // Equal levels count as a match; for example, a device at 26 checked against 26 returns
        // true.
        return Build.VERSION.SDK_INT >= RuntimeVersionCode;
    }
}
