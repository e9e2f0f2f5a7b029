/*
 * Chooses which screen the app opens next. When the location permission still has to be asked for,
 * the permission screen intent is returned, wrapping the trip-start intent to continue to
 * afterwards; otherwise the trip-start intent is returned directly. The trip-start target is
 * chosen in one helper: trip selection when tracking is available, the plain trip start screen
 * when it is not. Sign-in state comes from the preferences through AuthUtils.
 */
package com.ixmevel.callevel.pro;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ixmevel.callevel.pro.permissions.LocationActivityPermissionIntentFactory;
import com.ixmevel.callevel.pro.permissions.PermissionUtils;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.trip.TripSelectionActivity;
import com.ixmevel.callevel.pro.trip.TripStartActivity;
import com.ixmevel.callevel.pro.utils.AuthUtils;
import com.ixmevel.callevel.pro.utils.TrackingUtils;

public class NavigationDirector {

    /**
     * Returns whether the auth activity should be shown, i.e. the user is not signed in
     */
    public static boolean showAuthActivity(RKPreferenceManager prefs, Context context) {
        return !AuthUtils.isSignedIn(prefs);
    }

    public static Intent getStartingIntent(final Activity activity, final RKPreferenceManager prefs) {
        //check for location permission
        if (PermissionUtils.shouldAskForLocationPermission(activity, prefs)) {
            // The wrapped intent is where the permission screen goes once it finishes, so the user
            // still reaches trip start after answering the prompt.
            return LocationActivityPermissionIntentFactory.create(getLocationPermissionResultIntent(activity), activity);
        }

        return getTripStartIntent(activity);
    }

    /**
     * Gives the same result as getStartingIntent for the same permission state; only the test is
     * written negated.
     */
    public static Intent getAuthCompleteIntent(final Activity activity, final RKPreferenceManager prefs) {
        if (!PermissionUtils.shouldAskForLocationPermission(activity, prefs)) {
            return getTripStartIntent(activity);
        }

        return LocationActivityPermissionIntentFactory.create(getLocationPermissionResultIntent(activity), activity);
    }

    private static Intent getLocationPermissionResultIntent(Context context) {
        return getTripStartIntent(context);
    }

    /**
     * Every intent this class returns is built here or wraps one built here, so the choice between
     * selection and direct start lives in one place.
     */
    private static Intent getTripStartIntent(Context context) {
        if (TrackingUtils.isTrackingAvailable(context)) {
            return TripSelectionActivity.getStartingIntent(context);
        } else {
            return TripStartActivity.getStartingIntent(context);
        }
    }

    public static Intent getPermissionRequestFinishedIntent(Context context, String permission) {

        if (permission.equals(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return getTripStartIntent(context);
        } else {
            return getTripStartIntent(context);
        }
    }
}
