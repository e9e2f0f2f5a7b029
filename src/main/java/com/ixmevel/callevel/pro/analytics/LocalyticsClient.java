/*
 * Wraps the Localytics SDK in a lazily created singleton. The first getInstance call integrates
 * the SDK with the application and the selected key, and tagEvent forwards each event name and
 * field map to Localytics unchanged.
 */
package com.ixmevel.callevel.pro.analytics;

import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.localytics.android.Localytics;

import java.util.Map;

class LocalyticsClient {
    private static final String LOCALYTICS_PRODUCTION_KEY = "YOUR_LOCALYTICS_PRODUCTION_KEY";
    private static final String LOCALYTICS_TESTING_KEY = "YOUR_LOCALYTICS_TESTING_KEY";

    /**
     * Read once, by the constructor, when the SDK is integrated; it starts as the production key.
     */
    private static String LOCALYTICS_KEY = LOCALYTICS_PRODUCTION_KEY;
    private static LocalyticsClient INSTANCE = null;

    private LocalyticsClient() {
        Localytics.integrate(CalleVelWearApplication.getApplication(), LOCALYTICS_KEY);
    }

    public static LocalyticsClient getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new LocalyticsClient();
        }
        return INSTANCE;
    }

    void tagEvent(final String eventName, final Map<String, String> events) {
        Localytics.tagEvent(eventName, events);
    }
}
