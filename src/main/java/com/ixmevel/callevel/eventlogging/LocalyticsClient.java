/*
 * Wraps the Localytics analytics library as a lazily created singleton. Construction sets SDK
 * options and integrates it with the application context, then keeps the preference manager used
 * for user dimensions. Each tagEvent sends the event, optionally writes it to the log, and then
 * pushes the current custom dimensions, so a change such as a new friend-count bucket reaches the
 * SDK only with the next tagged event.
 */
package com.ixmevel.callevel.eventlogging;

import android.content.Context;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.preference.locale.LocaleProvider;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.localytics.android.Localytics;

import java.util.Map;

class LocalyticsClient {

    private static final String TAG = LocalyticsClient.class.getName();

    private static LocalyticsClient instance;

    /**
     * Holds a range label from getBucketForValue, not a raw count; starts in the lowest bucket.
     */
    private String customDimensionFriends = "0"; //value is bucketized

    private RKPreferenceManager preferenceManager;

    private LocalyticsClient(final Context context) {

        // The app key option is set here only for this build type; other builds set no app key in
        // this constructor.
        if (CalleVelApplication.isJenkinsBuild()) {
            Localytics.setOption("ll_app_key", "YOUR_LOCALYTICS_APP_KEY");
        }

        Localytics.setOption("ll_gcm_sender_id", "YOUR_GCM_SENDER_ID");
        Localytics.integrate(context.getApplicationContext());

        preferenceManager = RKPreferenceManager.getInstance(context);
    }

    /**
     * Maps a count to a range label, e.g. 0 or -3 gives "0", 1 gives "1", 4 gives "2-5", 10 gives
     * "6-10", and 11 or more gives "11+".
     */
    public static String getBucketForValue(int value) {
        if (value <= 0) {
            return "0";
        } else if (value == 1) {
            return "1";
        } else if (value <= 5) {
            return "2-5";
        } else if (value <= 10) {
            return "6-10";
        } else {
            return "11+";
        }
    }

    public static synchronized LocalyticsClient getInstance(final Context context) {

        if(instance == null) {
            instance = new LocalyticsClient(context);
        }
        return instance;
    }

    /**
     * Preferences are read again on every call, so the dimensions reflect the user's state at the
     * time of each event.
     */
    private void logCustomDimensions() {
        Localytics.setCustomDimension(1, "no-test");
        Localytics.setCustomDimension(1, (preferenceManager.hasElite() ? "hasElite" : "free"));
        Localytics.setCustomDimension(2, customDimensionFriends);
        Localytics.setCustomDimension(3, LocaleProvider.Companion.getFriendlyLocaleName(preferenceManager.getAppLocaleString()));
        Localytics.setCustomDimension(4, preferenceManager.getScheduledClassProductId());
        Localytics.setCustomDimension(5, preferenceManager.getSignupMethod().getName());
    }

    public void setCustomDimensionFriends(int value) {
        customDimensionFriends = getBucketForValue(value);
    }

    public void setUserId(final String userId) {
        Localytics.setCustomerId(userId);
    }

    public void tagEvent(final String event,
                  final Map<String, String> attributes,
                  final boolean realtime) {

        Localytics.tagEvent(event, attributes);

        // Only realtime events are written to the local log; every event is sent to the SDK
        // regardless.
        if(realtime) {
            if(attributes != null) {
                LogUtil.i(TAG, event + "\n" + attributes);

            } else {
                LogUtil.i(TAG, event);
            }
        }
        logCustomDimensions();
    }
}
