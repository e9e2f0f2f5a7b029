/*
 * Entry point for logging analytics events. Each view, click or trip event becomes a WearEvent
 * queued on AnalyticEventWriter for local storage and batched push. It is also tagged in
 * Localytics with the caller's named fields. getInstance lazily builds one shared logger, wired to
 * the app database, the network push provider, preferences and the system clock. Caller fields,
 * together with a fixed wearable type, are wrapped as one JSON string under
 * UNSTRUCTURED_PROPERTIES; trip events also carry the trip id as LOGGABLE_ID.
 */
package com.ixmevel.callevel.pro.analytics;

import android.database.sqlite.SQLiteDatabase;
import android.support.annotation.VisibleForTesting;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventSource;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.pro.CalleVelWearApplication;
import com.ixmevel.callevel.pro.beans.analytics.AnalyticPropertyDatabaseInteractor;
import com.ixmevel.callevel.pro.beans.analytics.EventDatabaseInteractor;
import com.ixmevel.callevel.pro.beans.analytics.WearEvent;
import com.ixmevel.callevel.pro.data.database.DatabaseManager;
import com.ixmevel.callevel.pro.preference.RKPreferenceManager;
import com.ixmevel.callevel.pro.utils.SystemTimeProvider;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class EventLogger {

    private final LocalyticsClient localyticsClient;
    private final AnalyticEventWriter writer;
    /**
     * Created on the first getInstance call and kept in a static field afterwards.
     */
    private static EventLogger INSTANCE = null;

    private EventLogger() {
        final SQLiteDatabase sqLiteDatabase = DatabaseManager.getDatabase();
        final EventDatabaseInteractor eventDatabaseInteractor = new EventDatabaseInteractor();
        final AnalyticPropertyDatabaseInteractor analyticDatabaseInteractor =
                new AnalyticPropertyDatabaseInteractor();
        final AnalyticPushProvider pushProvider = new AnalyticNetworkPushProvider();
        final RKPreferenceManager prefs = RKPreferenceManager.getInstance(CalleVelWearApplication
                .getApplication());

        writer =  new AnalyticEventWriter(sqLiteDatabase,
                        eventDatabaseInteractor,
                        analyticDatabaseInteractor,
                        pushProvider,
                        prefs,
                        new SystemTimeProvider());
        localyticsClient = LocalyticsClient.getInstance();
    }

    /**
     * Lets tests inject a writer and a Localytics client in place of the database-backed ones.
     */
    @VisibleForTesting
    EventLogger(final AnalyticEventWriter writer, final LocalyticsClient localyticsClient) {
        this.writer = writer;
        this.localyticsClient = localyticsClient;
    }

    public static EventLogger getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new EventLogger();
        }
        return INSTANCE;
    }

    /**
     * Trip events are recorded with the CLICK type and told apart by the LOGGABLE_ID attribute
     * holding uuid.
     */
    public void logTripEvent(final String eventName,
                             final Map<String, String> namedFields,
                             final String uuid) {
        logEvent(eventName,
                EventType.CLICK,
                buildInternalTripAttributes(namedFields, uuid),
                namedFields);
    }

    public void logViewEvent(final String eventName, final Map<String, String> namedFields) {
        logEvent(eventName, EventType.VIEW, buildInternalAttributes(namedFields), namedFields);
    }

    public void logClickEvent(final String eventName, final Map<String, String> namedFields) {
        logEvent(eventName, EventType.CLICK, buildInternalAttributes(namedFields), namedFields);
    }

    /**
     * attributes must be mutable, since LOGGABLE_TYPE and EVENT_NAME are added here; the builders
     * below always supply a fresh HashMap.
     */
    private void logEvent(final String eventName,
                          final EventType eventType,
                          final Map<EventProperty, String> attributes,
                          final Map<String, String> namedFields) {
        attributes.put(EventProperty.LOGGABLE_TYPE, String.valueOf(loggableType().getVal()));
        attributes.put(EventProperty.EVENT_NAME, eventName);
        final WearEvent event =
                new WearEvent(eventType, attributes, EventSource.LOCAL);

        writer.writeEvent(event);
        // namedFields is the same map the builders extended, so Localytics also receives
        // wearable_type, unless the caller passed null, in which case it receives null.
        localyticsClient.tagEvent(eventName, namedFields);
    }

    private Map<String, String> constantAttributes() {
        Map<String, String> localyticsFields = new HashMap<>();
        localyticsFields.put("wearable_type", "WEAR_2.0");
        return localyticsFields;
    }

    private LoggableType loggableType() {
        return LoggableType.WEARABLE;
    }

    /**
     * A non-null caller map is changed in place. Example: {"screen": "home"} gains wearable_type,
     * and the result holds one UNSTRUCTURED_PROPERTIES entry whose JSON object string has both
     * keys.
     */
    private Map<EventProperty, String> buildInternalAttributes(Map<String, String> providedFields) {
        if (providedFields == null) {
            providedFields = new HashMap<>();
        }
        // Constant keys overwrite caller entries with the same name.
        providedFields.putAll(constantAttributes());

        JsonObject jsonPropDefaults = new JsonObject();

        for (String field : providedFields.keySet()) {
            jsonPropDefaults.addProperty(field,
                    providedFields.get(field));
        }

        Map<EventProperty, String> attributes = new HashMap<>();
        // The constant attributes always add an entry, so this holds on every call.
        if (jsonPropDefaults.getAsJsonObject().entrySet().size() != 0) {
            attributes.put(EventProperty.UNSTRUCTURED_PROPERTIES, jsonPropDefaults.toString());
        }

        return attributes;
    }

    private Map<EventProperty, String> buildInternalTripAttributes(Map<String, String> namedFields,
                                                                   String tripUuuid) {
        Map<EventProperty, String> eventAttrs = buildInternalAttributes(namedFields);

        // Keyed by EventProperty rather than placed in the JSON, so it stays separate from the
        // caller's named fields.
        eventAttrs.put(EventProperty.LOGGABLE_ID, tripUuuid);

        return eventAttrs;
    }
}
