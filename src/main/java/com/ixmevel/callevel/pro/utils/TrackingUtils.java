/*
 * Decides whether location tracking can run. The device must have the GPS feature, or
 * RKConstants.isMockGPSEnabled must be true for "release". The full check also requires location
 * permission.
 */
package com.ixmevel.callevel.pro.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.ixmevel.callevel.core.RKConstants;
import com.ixmevel.callevel.pro.permissions.PermissionUtils;

public class TrackingUtils {
    public static boolean isTrackingAvailable(Context context) {
        // The && short-circuits, so permission is only queried once the hardware or mock check
        // passes.
        return isTrackingAvailablePermissionFreeCheck(context) && PermissionUtils.hasLocationPermission(context);
    }

    public static boolean isTrackingAvailablePermissionFreeCheck(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS) || RKConstants.isMockGPSEnabled("release");
    }
}
