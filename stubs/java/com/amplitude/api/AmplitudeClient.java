// Stand-in for the Amplitude analytics SDK (not served by Maven Central): only the members the app
// calls. Events and user properties are kept in memory on this device and sent nowhere.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AmplitudeClient {
    private final List<String> loggedEvents = new ArrayList<>();
    private final JSONObject userProperties = new JSONObject();
    private String apiKey;
    private String userId;
    private long minTimeBetweenSessionsMillis;

    public AmplitudeClient initialize(Context context, String apiKey) {
        this.apiKey = apiKey;
        return this;
    }

    /**
     * The real SDK registers activity lifecycle callbacks here to track sessions; this stub
     * ignores the application and does nothing.
     */
    public AmplitudeClient enableForegroundTracking(Application app) {
        return this;
    }

    public long getMinTimeBetweenSessionsMillis() {
        return minTimeBetweenSessionsMillis;
    }

    public AmplitudeClient setMinTimeBetweenSessionsMillis(long millis) {
        this.minTimeBetweenSessionsMillis = millis;
        return this;
    }

    public AmplitudeClient disableLocationListening() {
        return this;
    }

    public String getUserId() {
        return userId;
    }

    public AmplitudeClient setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Only the event type is kept here; the real SDK stores and uploads the event properties,
     * which this stub drops.
     */
    public synchronized void logEvent(String eventType, JSONObject eventProperties) {
        loggedEvents.add(eventType);
    }

    public synchronized void logEvent(String eventType, JSONObject eventProperties, JSONObject groups,
                                      long timestamp, boolean outOfSession) {
        loggedEvents.add(eventType);
    }

    public synchronized void identify(Identify identify) {
        identify.applyTo(userProperties);
    }
}
