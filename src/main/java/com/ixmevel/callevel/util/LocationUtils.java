/*
 * Builds a cold Observable that, when subscribed, asks the location service for enabled providers
 * that meet a horizontal accuracy criteria and returns the first non-null last known location
 * among them.
 */
package com.ixmevel.callevel.util;

import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

import com.ixmevel.callevel.logging.log.LogUtil;

import io.reactivex.Observable;

public class LocationUtils {
    private static Observable<Location> getLastKnownLocationWithCriteria(final Context context, final Criteria criteria) {
        // Only the application context is captured, so the deferred lambda does not hold on to an
        // activity.
        final Context appContext = context.getApplicationContext();
        return Observable.fromCallable(() -> {
            LocationManager locationManager = (LocationManager) appContext.getSystemService(Context.LOCATION_SERVICE);
            // Providers are tried in the order the service lists them; passing true limits the
            // list to enabled providers.
            for (final String provider : locationManager.getProviders(criteria, true)) {
                try {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        return location;
                    }
                } catch (final SecurityException e) {
                    LogUtil.e("LocationUtils", "Security exception getting the last known location. Ensure the" +
                            "app has permission before calling this method");
                }
            }
            return null;
        });
    }

    public static Observable<Location> getLastKnownLocationWithAccuracy(final Context context, final int accuracy) {
        Criteria criteria = new Criteria();
        criteria.setHorizontalAccuracy(accuracy);
        return getLastKnownLocationWithCriteria(context, criteria);
    }
}
