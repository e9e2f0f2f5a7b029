/*
 * Wraps the app's default SharedPreferences in one process-wide instance with typed getters and
 * setters for units, speed display, activity types, account data, weight, upload sampling,
 * permission flags and timestamps. Each setter makes its own edit() and apply(), so the new value
 * is visible to later reads at once while the disk write happens in the background. Getters give a
 * default when a key is absent, and two of them catch a stored value of the wrong type instead of
 * throwing. Callers can watch changes through an RxJava Observable that emits the changed key.
 */
package com.ixmevel.callevel.pro.preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.ixmevel.callevel.pro.beans.ActivityType;
import com.ixmevel.callevel.pro.uom.Weight;

import io.reactivex.Observable;

import java.util.Date;

public class RKPreferenceManager {

    private final SharedPreferences prefs;
    /**
     * Created lazily by getInstance and never replaced, so every caller shares one
     * SharedPreferences handle.
     */
    private static RKPreferenceManager instance;
    private static final Weight.WeightUnits DEFAULT_WEIGHT_UNITS = Weight.WeightUnits.KILOGRAMS;
    public static final String METRIC_UNITS = "metricUnits";
    private static final String METRIC_UNITS_SET_TIME = "metricUnitsSetTime";
    private static final String SHOW_SPEED = "showSpeed";
    private static final String EMAIL = "email";
    private static final String ACTIVITY_TYPE = "activityType";
    private static final String ACCESS_TOKEN = "accessToken";
    private static final String TEMP_ACTIVITY_TYPE = "tempActivityType";
    private static final String USE_TEMP_ACTIVITY_TYPE = "useTempActivityType";
    private static final String USER_WEIGHT = "userWeight";
    private static final String SEND_MINIMUM_DISTANCE_FILTERED_POINTS = "shouldSendMinimumDistancePoints";
    private static final String PERCENT_TRIPS_TO_SEND_MD_FILTERED_POINTS = "percentTripsToSendMinimumDistancePoints";
    private static final String INSTALLATION_ID = "installationId";
    private static final String LAST_LOG_EVENT_PUSH_TIME = "lastLogEventPushTIme";
    /**
     * Returned by getMetricUnitsSetTime, widened to long, when setMetricUnits has never stored a
     * time.
     */
    public static final int INVALID_SET_TIME = Integer.MIN_VALUE;

    private RKPreferenceManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Synchronized so that concurrent first calls create only one instance. The context from the
     * first call picks the preferences, and contexts passed on later calls are ignored.
     */
    public static synchronized RKPreferenceManager getInstance(Context context) {
        if (instance == null) {
            instance = new RKPreferenceManager(context);
        }
        return instance;
    }

    public Observable<String> getPreferenceChangeObservable() {
        // Each subscription registers its own listener. Because the cancellable is set before
        // registering, disposing the subscription unregisters that listener.
        return Observable.create(emitter -> {
            final SharedPreferences.OnSharedPreferenceChangeListener listener =
                    (sharedPreferences, key) -> emitter.onNext(key);
            emitter.setCancellable(() -> prefs.unregisterOnSharedPreferenceChangeListener(listener));
            prefs.registerOnSharedPreferenceChangeListener(listener);
        });
    }

    public boolean getMetricUnits() {
        return prefs.getBoolean(METRIC_UNITS, false);
    }

    /**
     * Also stores the current time under a separate key, in a second apply, so
     * getMetricUnitsSetTime reports when units were last chosen.
     */
    public void setMetricUnits(boolean metricUnits) {
        prefs.edit().putBoolean(METRIC_UNITS, metricUnits).apply();
        setMetricUnitsSetTime();
    }

    public boolean getShowSpeed() {
        return prefs.getBoolean(SHOW_SPEED, false);
    }

    public void setShowSpeed(boolean showSpeed) {
        prefs.edit().putBoolean(SHOW_SPEED, showSpeed).apply();
    }

    /**
     * Falls back to RUN when the key is unset. ActivityType.valueOf throws
     * IllegalArgumentException if the stored string is not a constant name.
     */
    public ActivityType getActivityType() {
        return ActivityType.valueOf(prefs.getString(ACTIVITY_TYPE, ActivityType.RUN.name()));
    }

    public void setActivityType(ActivityType activityType) {
        prefs.edit().putString(ACTIVITY_TYPE, activityType.name()).apply();
    }

    public void setTemporaryActivityType(ActivityType activityType) {
        prefs.edit().putString(TEMP_ACTIVITY_TYPE, activityType.name()).apply();
    }

    public void setAccessToken(String accessToken) {
        prefs.edit().putString(ACCESS_TOKEN, accessToken).apply();
    }

    public String getAccessToken() {
        return prefs.getString(ACCESS_TOKEN, "");
    }

    public void setEmail(String email) {
        prefs.edit().putString(EMAIL, email).apply();
    }

    public String getEmail() {
        return prefs.getString(EMAIL, "");
    }

    public ActivityType getTemporaryActivityType() {
        return ActivityType.valueOf(prefs.getString(TEMP_ACTIVITY_TYPE, ActivityType.RUN.name()));
    }

    public void setUseTempActivityType(boolean useTempActivityType) {
        prefs.edit().putBoolean(USE_TEMP_ACTIVITY_TYPE, useTempActivityType).apply();
    }

    public boolean getUseTempActivityType() {
        return prefs.getBoolean(USE_TEMP_ACTIVITY_TYPE, false);
    }

    /**
     * Returns null when no usable weight is stored; any stored magnitude is read as kilograms.
     */
    public Weight getUserWeight() {
        Weight userWeight = null;
        try {
            // Float.MIN_VALUE is the smallest positive float, so an absent key, zero or a negative
            // value all fail the test below. For example, a stored 70.0 gives Weight(70.0,
            // KILOGRAMS), and a missing key gives null. getFloat throws ClassCastException when
            // the key holds another type.
            final float userWeightMagnitude = prefs.getFloat(USER_WEIGHT, Float.MIN_VALUE);
            if (userWeightMagnitude > Float.MIN_VALUE) {
                userWeight = new Weight(userWeightMagnitude, DEFAULT_WEIGHT_UNITS);
            }

        } catch (ClassCastException ignore) {
            //Hardly seems worth throwing an exception over when we could just return null, but we
            //need to remove the shared preference from disk to keep things sane.
            userWeight = null;
            prefs.edit().remove(USER_WEIGHT).apply();
        } catch (IllegalArgumentException ignore) {
            //The stored weight was rejected; return null
        }

        return userWeight;
    }

    public boolean getSendMinimumDistanceFilteredPoints() {
        return prefs.getBoolean(SEND_MINIMUM_DISTANCE_FILTERED_POINTS, false);
    }

    public void setSendMinimumDistanceFilteredPoints(boolean sendMinimumDistanceFilteredPoints) {
        prefs.edit().putBoolean(SEND_MINIMUM_DISTANCE_FILTERED_POINTS, sendMinimumDistanceFilteredPoints).apply();
    }

    public float getPercentTripsToSendMdFilteredPoints() {
        float percentTripsToSendMdFilteredPoints = 0f;
        try {
            // If the key holds a non-float value, the catch keeps 0f, which is the same result as
            // an absent key.
            percentTripsToSendMdFilteredPoints = prefs.getFloat(PERCENT_TRIPS_TO_SEND_MD_FILTERED_POINTS, percentTripsToSendMdFilteredPoints);
        } catch (ClassCastException e) {
            //No need to throw, just return the default value.
        }
        return percentTripsToSendMdFilteredPoints;
    }

    public void setPercentTripsToSendMdFilteredPoints(float percentTripsToSendMdFilteredPoints) {
        prefs.edit().putFloat(PERCENT_TRIPS_TO_SEND_MD_FILTERED_POINTS, percentTripsToSendMdFilteredPoints).apply();
    }

    /**
     * The caller's name is used directly as the preference key, so these flags share one key space
     * with the constants above.
     */
    public void setPermissionDenied(String name) {
        prefs.edit().putBoolean(name, true).apply();
    }

    public boolean getPermissionDenied(String name) {
        return prefs.getBoolean(name, false);
    }

    public String getInstallationId() {
        // Null, unlike the empty-string defaults for token and email, means that no id is stored.
        return prefs.getString(INSTALLATION_ID, null);
    }

    public void setInstallationId(String installationId) {
        prefs.edit().putString(INSTALLATION_ID, installationId).apply();
    }

    public Long getLastLogEventPushTime() {
        // Both the -1 default and any stored value at or below zero come back as null. For
        // example, a stored 0 gives null and a stored 1500 gives 1500.
        Long timeInMsec = prefs.getLong(LAST_LOG_EVENT_PUSH_TIME, -1);
        if (timeInMsec <= 0) {
            timeInMsec = null;
        }
        return timeInMsec;
    }

    public void setLastLogEventPushTime(long timeInMsec) {
        prefs.edit().putLong(LAST_LOG_EVENT_PUSH_TIME, timeInMsec).apply();
    }

    private void setMetricUnitsSetTime() {
        prefs.edit().putLong(METRIC_UNITS_SET_TIME, new Date().getTime()).apply();
    }

    public long getMetricUnitsSetTime() {
        return prefs.getLong(METRIC_UNITS_SET_TIME, INVALID_SET_TIME);
    }

}
