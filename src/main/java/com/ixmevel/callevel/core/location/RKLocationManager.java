package com.ixmevel.callevel.core.location;

import android.content.ContentResolver;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.provider.Settings;

import com.ixmevel.callevel.core.util.DefaultHandlerMessageQueue;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.preference.locale.LocaleFactory;
import com.google.common.base.Optional;

import io.reactivex.Single;

import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * This is the primary interface to interact with the location framework.
 * <p>
 * You should initialize this instance on application start, and then use
 * {@link #getInstance()} to interact with the framework.
 */
public class RKLocationManager {

    // Constants & ENUMS

    private final static String TAG = RKLocationManager.class.getSimpleName();

    /**
     * MOCK builds the same GPS provider as GPS.
     */
    public enum LocationSource {FUSED_LOCATION, GPS, MOCK}

    // GPS provider and signal state.
    public enum GpsProviderState {GPS_PROVIDER_ENABLED, GPS_PROVIDER_DISABLED, GPS_SIGNAL_LOST}

    // Member Variables

    private static RKLocationManagerInterface FUSED_INSTANCE;
    /**
     * Both stay null until initializeInstance runs. It must precede getInstance, getFusedInstance
     * and setLocationPermissionGranted(true).
     */
    private static RKLocationManagerInterface INSTANCE;
    private static final AtomicBoolean locationPermissionGranted = new AtomicBoolean(false);

    // Initialization

    private static RKLocationManagerInterface createNonSingletonInstance(final Context context, final LocationSource locationSource) {
        LogUtil.d(TAG, "Starting RKLocationManagerInterface creation...");

        // Determine what kind of location provider to use.
        LocationProviderInterface locationProvider;
        switch (locationSource) {
            case FUSED_LOCATION:
                locationProvider = new RKFusedLocationProvider(context);
                break;
            case MOCK:
            case GPS:
            default:
                locationProvider = new RKGPSLocationProvider(context);
                break;
        }


        // Create all of the handler threads associated with managing location.
        RKLocationStartWatchDogGroup lsc = new RKLocationStartWatchDogGroup(RKLocationManager.class.getSimpleName(),
                locationSource,
                context.getApplicationContext());

        // Watchdog with a 30000 ms (30 s) timeout.
        RKLocationWatchDog rklwd = new RKLocationWatchDog(30000L, TAG + "-signalLost", null);

        RKLocationManagerInterface ret = new RKLocationManagerRXJava(locationProvider, new DefaultHandlerMessageQueue(), lsc, rklwd);

        return ret;
    }

    public static RKLocationManagerInterface getFusedInstance() {
        return FUSED_INSTANCE;
    }

    public static RKLocationManagerInterface getInstance() {
        return INSTANCE;
    }

    /**
     * Returns the ISO 3166-1 alpha-2 country code of the last known GPS location, found by reverse geocoding.
     * Returns absent if location permission has not been granted.
     *
     * @param context Context.
     * @return The ISO country code equivalent for the last known location.
     */
    public static Optional<String> getIsoCountryCode(Context context) {
        return getIsoCountryCode(context, LocaleFactory.provider(context).getSystemLocale());
    }

    /**
     * As {@link #getIsoCountryCode(Context)}, with the geocoder working in the given locale.
     */
    public static Optional<String> getIsoCountryCode(Context context, Locale locale) {
        if (isLocationPermissionGranted()) {
            Optional<Location> locationToCheck = getInstance().getLastLocation();
            return reverseGeoCodeCountry(context, locationToCheck, locale);
        } else {
            return Optional.absent();
        }
    }

    /**
     * @param applicationContext the application context
     * @return returns a Single containing the country code, or an empty string if unknown.
     */
    public static Single<String> getIsoCountryCodeObs(final Context applicationContext) {
        // An absent code becomes "". Geocoder lookups can block on the network, so subscribe off
        // the main thread.
        return Single.fromCallable(() -> getIsoCountryCode(applicationContext).or(""));
    }

    public static void initializeInstance(final Context context) {
        LogUtil.v(TAG, "initializeInstance called.");
        // Two independent managers are created: a GPS-backed one and a fused one.
        INSTANCE = createNonSingletonInstance(context.getApplicationContext(), LocationSource.GPS);
        FUSED_INSTANCE = createNonSingletonInstance(context.getApplicationContext(), LocationSource.FUSED_LOCATION);
    }

    public static boolean isGpsLocationEnabled(ContentResolver contentResolver) {
        boolean ret;
        // Only high-accuracy and sensors-only modes use GPS. Battery-saving mode and a missing
        // setting both count as off.
        int locationMode = Settings.Secure.getInt(contentResolver, Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        ret = locationMode == Settings.Secure.LOCATION_MODE_HIGH_ACCURACY || locationMode == Settings.Secure.LOCATION_MODE_SENSORS_ONLY;

        LogUtil.v(TAG, "GPS enabled check. gpsEnabled=" + ret);
        return ret;
    }

    public static boolean isLocationPermissionGranted() {
        return locationPermissionGranted.get();
    }

    private static Optional<String> reverseGeoCodeCountry(Context context, Optional<Location> loc, Locale locale) {
        Optional<String> country = Optional.absent();

        if (loc.isPresent()) {
            Geocoder gcd = new Geocoder(context, locale);

            List<Address> addresses = null;
            try {
                // Up to 5 results are requested but only the first is used. An IOException leaves
                // the result absent.
                addresses = gcd.getFromLocation(loc.get().getLatitude(), loc.get().getLongitude(), 5);
            } catch (IOException e) {
                e.printStackTrace();
            }

            if ((addresses != null) && (addresses.size() > 0)) {
                String code = addresses.get(0).getCountryCode();
                // The geocoder may return an address without a country code, which yields absent.
                country = Optional.fromNullable(code);
            }
        }

        return country;

    }

    public static void setLocationPermissionGranted(boolean granted) {
        LogUtil.d(TAG, "Setting location permission granted flag to permissionGranted=" + granted);
        // The flag is set before the managers are notified, so it already reads true inside their
        // callbacks. Revoking clears the flag without notifying them.
        locationPermissionGranted.set(granted);

        if (granted) {
            RKLocationManager.getInstance().onLocationPermissionGranted();
            RKLocationManager.getFusedInstance().onLocationPermissionGranted();
        }
    }

}
