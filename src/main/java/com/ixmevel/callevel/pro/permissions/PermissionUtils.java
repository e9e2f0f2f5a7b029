/*
 * Wraps the Android permission checks behind the fine-location request. shouldAskForPermission
 * combines the grant state, the system's rationale flag and a denial stored in preferences.
 */
package com.ixmevel.callevel.pro.permissions;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.ixmevel.callevel.pro.preference.RKPreferenceManager;

public class PermissionUtils {

    public static boolean hasLocationPermission(Context context) {
        return hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, context);
    }

    public static boolean shouldAskForLocationPermission(Activity activity, RKPreferenceManager rkPreferenceManager) {
        return shouldAskForPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION, rkPreferenceManager);
    }

    /**
     * Returns true only while the permission is not granted and either a rationale is due or no
     * denial is stored. For example, after a denial with don't-ask-again there is no rationale and
     * a stored denial, so the result is false.
     */
    private static boolean shouldAskForPermission(Activity activity, String permission, RKPreferenceManager prefs) {
        return
                !hasPermission(permission, activity) && (
                        shouldExplainPermission(activity, permission)||
                                !shouldExplainPermission(activity, permission) &&
                                        !prefs.getPermissionDenied(permission)
                );
    }

    /**
     * Package-private so that DescriptivePermissionActivity in this package can decide whether to
     * show its explanation.
     */
    static boolean shouldExplainPermission(Activity activity, String permission) {
        return ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    private static boolean hasPermission(String permission, Context context) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
