package com.ixmevel.callevel.logging.eventlogging;

import android.content.Context;
import android.location.Location;

import com.ixmevel.callevel.logging.analytics.Event;
import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventSource;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.logging.log.CrashLogger;
import com.ixmevel.callevel.logging.log.ErrorCategory;
import com.ixmevel.callevel.logging.log.IEventLogger;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.common.base.Optional;
import com.google.gson.JsonObject;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.util.EnumMap;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;

/**
 * This class is structured to be used as a singleton.  It extends
 * {@link AnalyticsDBManager} to write the logged events.
 */
public class EventLogger extends AnalyticsDBManager implements IEventLogger,
        com.ixmevel.callevel.eventlogging.IEventLogger {

    private JsonParser parser;
    private final EventLoggerFactory.LoggingModuleDependenciesProvider dependencies;

    EventLogger(Context context,
                EventLoggerFactory.UserIdProvider userIdProvider,
                EventLoggerFactory.LogEventPush logEventPush,
                EventLoggerFactory.LoggerLocaleProvider loggerLocaleProvider,
                Function<Single<JsonArray>, Single<Object>> pushEventsToWeb,
                EventLoggerFactory.LoggingModuleDependenciesProvider dependencies) {
        super(context, userIdProvider, logEventPush, loggerLocaleProvider, pushEventsToWeb);
        parser = new JsonParser();
        this.dependencies = dependencies;
    }

    /**
     * The instance that EventLoggerFactory.initEventLogger built; the context is not needed any
     * more.
     */
    public static EventLogger getInstance(Context context) {
        return EventLoggerFactory.getEventLogger();
    }

    @Override
    public void logClickEvent(String buttonName, String viewName) {
        // Delegates with every optional part absent, so the event carries only the button name and
        // PAGE.
        logClickEvent(buttonName, viewName, Optional.<LoggableType>absent(), Optional.<Map<String,String>>absent(), Optional.<Map<EventProperty, String>>absent());
    }

    @Override
    public void logClickEvent(
            String buttonName, String viewName,
            Optional<LoggableType> loggableType,
            Optional<Map<String, String>> attributes,
            Optional<Map<EventProperty, String>> internalEventsAttributes) {

        Map<EventProperty, String>  internalEventsAttributesToUse = new HashMap<>();
        // PAGE is set before the caller's internal attributes are merged, so a PAGE entry in
        // internalEventsAttributes replaces the view name.
        internalEventsAttributesToUse.put(EventProperty.PAGE, viewName);
        if(internalEventsAttributes.isPresent()) {
            internalEventsAttributesToUse.putAll(internalEventsAttributes.get());
        }

        logEvent(buttonName, EventType.CLICK, loggableType, attributes, Optional.<Map<EventProperty,String>>of(internalEventsAttributesToUse));
    }

    @Override
    public void logViewEvent(String viewName,
                             Optional<LoggableType> loggableType,
                             Optional<Map<String, String>> attributes,
                             Optional<Map<EventProperty,String>> internalOnlyAttributes) {

        // Normalised so the name ends in exactly one " - View", e.g. "Settings View" becomes
        // "Settings - View".
        String viewEventName = nameForView(viewName);

        Map<EventProperty,String> propertyMap = new HashMap<>();

        if (internalOnlyAttributes.isPresent()) {
            propertyMap.putAll(internalOnlyAttributes.get());
        }

        // The value stored in the end is getVal(), not name(), because getEventPropertyStringMap
        // writes LOGGABLE_TYPE again after merging these attributes.
        if (loggableType.isPresent()) {
            propertyMap.put(EventProperty.LOGGABLE_TYPE, loggableType.get().name());
        }

        // Set last so the view name always wins over any PAGE in internalOnlyAttributes.
        propertyMap.put(EventProperty.PAGE, viewName);

        logEvent(viewEventName, EventType.VIEW, loggableType, attributes, Optional.of(propertyMap));
    }

    /**
     * An ad was shown on the page: a view event "<page>.ad" with the ad unit and whatever the ad
     * network, campaign, log URL and category are known.
     */
    public void logAdViewEvent(com.ixmevel.callevel.ad.AdPage adPage, String adUnitId,
                               Optional<String> adNetwork, Optional<String> campaignId,
                               Optional<String> logUrl, Optional<String> adCategory) {
        String pageName = adPage != null ? adPage.getPageName() : "app.ad";
        logViewEvent(pageName + ".ad", Optional.<LoggableType>absent(),
                Optional.of(adAttributes(adUnitId, adNetwork, campaignId, logUrl, adCategory)),
                Optional.<Map<EventProperty, String>>absent());
    }

    /**
     * An ad was clicked on the page: a click event "<page>.ad-clicked" filed under the page, with
     * the click source and the same ad attributes as the view event.
     */
    public void logAdClickEvent(com.ixmevel.callevel.ad.AdPage adPage, String adUnitId, String clickSource,
                                Optional<String> adNetwork, Optional<String> campaignId,
                                Optional<String> logUrl, Optional<String> adCategory) {
        String pageName = adPage != null ? adPage.getPageName() : "app.ad";
        Map<EventProperty, String> internal = new HashMap<>();
        if (clickSource != null) {
            internal.put(EventProperty.CLICK_SOURCE, clickSource);
        }
        logClickEvent(pageName + ".ad-clicked", pageName, Optional.<LoggableType>absent(),
                Optional.of(adAttributes(adUnitId, adNetwork, campaignId, logUrl, adCategory)),
                Optional.of(internal));
    }

    private static Map<String, String> adAttributes(String adUnitId, Optional<String> adNetwork, Optional<String> campaignId,
                                                    Optional<String> logUrl, Optional<String> adCategory) {
        Map<String, String> attributes = new HashMap<>();
        if (adUnitId != null) attributes.put("ad-unit-id", adUnitId);
        if (adNetwork.isPresent()) attributes.put("ad-network", adNetwork.get());
        if (campaignId.isPresent()) attributes.put("campaign-id", campaignId.get());
        if (logUrl.isPresent()) attributes.put("log-url", logUrl.get());
        if (adCategory.isPresent()) attributes.put("ad-category", adCategory.get());
        return attributes;
    }

    public void logErrorEvent(final ErrorCategory errorCategory, final Throwable t) {
        logErrorEvent(errorCategory, Optional.<LoggableType>absent(), Optional.<Integer>absent(), t, Optional.<Map<EventProperty, String>>absent(), LogUtil.getCrashLogger());
    }

    /**
     * An error with no category of its own; the given crash logger gets the exception.
     */
    public void logErrorEvent(final Throwable t, final CrashLogger crashLogger) {
        logErrorEvent(ErrorCategory.OTHER, Optional.<LoggableType>absent(), Optional.<Integer>absent(), t, Optional.<Map<EventProperty, String>>absent(), crashLogger);
    }

    private void logErrorEvent(final ErrorCategory errorCategory,
                               final Optional<LoggableType> loggableType,
                               final Optional<Integer> loggableId,
                               final Throwable t,
                               final Optional<Map<EventProperty, String>> internalOnlyAttributes,
                               final CrashLogger thirdPartyLogger) {
        // Pack any contextual information into a nice map
        Map<EventProperty, String> errorAttrMap = new HashMap<>();
        // Records FILE and LINE for the first frame that has a source file name. Frames without
        // one are skipped, and if none has one, neither key is set. LINE can be negative when the
        // frame has no line number.
        if (t.getStackTrace() != null && t.getStackTrace().length > 0) {
            StackTraceElement[] stackTrace = t.getStackTrace();
            for (int i = 0; i < t.getStackTrace().length; i++) {
                String sourceFileName = stackTrace[i].getFileName();
                int lineNo = stackTrace[i].getLineNumber();
                if (sourceFileName != null) {
                    errorAttrMap.put(EventProperty.FILE, sourceFileName);
                    errorAttrMap.put(EventProperty.LINE, Integer.toString(lineNo));
                    break;
                }
            }
        }
        errorAttrMap.put(EventProperty.ERROR_CATEGORY, errorCategory.name());
        if (loggableId.isPresent()) {
            errorAttrMap.put(EventProperty.LOGGABLE_ID, loggableId.get().toString());
        }
        errorAttrMap.put(EventProperty.ERROR_MSG, t.toString());
        // Merged last, so caller entries override the category, message, file and line computed
        // above.
        if (internalOnlyAttributes.isPresent()) {
            errorAttrMap.putAll(internalOnlyAttributes.get());
        }

        // The third-party logger can be null, and then only the local event is written. When
        // present, it gets the exception before the local write is queued.
        if(thirdPartyLogger != null){
            thirdPartyLogger.logException(t);
        }

        // logEvent() will do the final packing of the data into an event
        logEvent(Optional.<String>absent(), EventType.ERROR, loggableType, Optional.<Map<String, String>>absent(), Optional.of(errorAttrMap), true);
    }

    /**
     * Log event to Amplitude
     */
    @Override
    public void logEventExternal(final String eventName, final Map<String, Object> map) {
        AmplitudeManager amplitudeManager = AmplitudeManager.getInstance(context);
        amplitudeManager.log(eventName, map);
    }

    /**
     * Log event to Amplitude with the time (ms since epoch) at which it happened.
     */
    public void logEventExternal(final String eventName, final Map<String, Object> map, final long time) {
        AmplitudeManager.getInstance(context).log(eventName, map, time);
    }

    @Override
    public void logEvent(final String eventNameRaw, final EventType eventType,
                         final Optional<LoggableType> loggableType,
                         final Optional<Map<String, String>> attributes,
                         final Optional<Map<EventProperty, String>> internalOnlyAttributes) {
        // Events logged through the interface always pass true for sendEventToReceivers.
        logEvent(eventNameRaw, eventType, loggableType, attributes, internalOnlyAttributes, true);
    }


    /**
     * Log an Event object.  This is intended to be used internally, so it does a little
     * extra work with the incoming values.  External code calling this method needs to be very sure
     * of what it's doing.
     */
    public void logEvent(final String eventNameRaw, final EventType eventType,
                         final Optional<LoggableType> loggableType,
                         final Optional<Map<String, String>> attributes,
                         final Optional<Map<EventProperty, String>> internalOnlyAttributes,
                         boolean sendEventToReceivers) {

        // A null name becomes absent, and the event is then stored without EVENT_NAME.
        logEvent(Optional.fromNullable(eventNameRaw), eventType, loggableType, attributes, internalOnlyAttributes, sendEventToReceivers);
    }

    /**
     * The older callers' form: an event told by its properties alone (page, clicked thing,
     * experiment), with no name, loggable type or external attributes.
     */
    public void logEvent(final EventType eventType, final Map<EventProperty, String> properties) {
        logEvent(Optional.<String>absent(), eventType, Optional.<LoggableType>absent(),
                Optional.<Map<String, String>>absent(), Optional.fromNullable(properties), true);
    }

    private void logEvent(final Optional<String> maybeEventName, final EventType eventType,
                          final Optional<LoggableType> maybeLoggableType,
                          final Optional<Map<String, String>> maybeAttributes,
                          final Optional<Map<EventProperty, String>> maybeInternalOnlyEventAttributes,
                          final boolean sendEventToReceivers) {

        // fromCallable defers building the map, including the JSON parse and the location lookup,
        // until subscription on the io scheduler. The caller returns at once. Caller maps are read
        // on that thread, so changes made to them after this call may show up in the event.
        // Separate calls are not ordered relative to each other.
        final Single<Map<EventProperty, String>> getMapSingle = Single.fromCallable(
                () -> getEventPropertyStringMap(maybeEventName, maybeLoggableType, maybeAttributes, maybeInternalOnlyEventAttributes)
        );

        getMapSingle
                .map(map -> new Event(eventType, map, EventSource.LOCAL))
                .subscribeOn(Schedulers.io())
                .subscribe(this::writeEvent, throwable -> LogUtil.e("EventLogger", "Failed to write event", throwable));
    }

    private Map<EventProperty, String> getEventPropertyStringMap(final Optional<String> maybeEventName,
                                                                 final Optional<LoggableType> maybeLoggableType,
                                                                 final Optional<Map<String, String>> maybeAttributes,
                                                                 final Optional<Map<EventProperty, String>> maybeInternalOnlyEventAttributes) {
        // Start packing up our internal request
        Map<EventProperty, String> eventPropertyStringMap = new HashMap<>();
        // Order matters: internal attributes may replace EVENT_NAME, and LOGGABLE_TYPE from the
        // loggable type then replaces any value they set.
        if (maybeEventName.isPresent()) {
            eventPropertyStringMap.put(EventProperty.EVENT_NAME, maybeEventName.get());
        }

        if (maybeInternalOnlyEventAttributes.isPresent()) {
            // Pack any internal-only event data
            eventPropertyStringMap.putAll(maybeInternalOnlyEventAttributes.get());
        }

        if (maybeLoggableType.isPresent()) {
            // Pack the loggable type
            eventPropertyStringMap.put(EventProperty.LOGGABLE_TYPE,
                    String.valueOf(maybeLoggableType.get().getVal()));
        }

        // Fetch existing attributes...
        JsonObject unstructuredPropertiesJSON;
        // An UNSTRUCTURED_PROPERTIES entry supplied through internal attributes must be a JSON
        // object string. Anything else throws on the io thread and the event is dropped.
        if (eventPropertyStringMap.containsKey(EventProperty.UNSTRUCTURED_PROPERTIES)) {
            unstructuredPropertiesJSON =
                    parser.parse(eventPropertyStringMap.get(EventProperty.UNSTRUCTURED_PROPERTIES)).getAsJsonObject();
        } else {
            unstructuredPropertiesJSON = new JsonObject();
        }

        // ... and mutate them with the attributes provided, while retaining any existing attributes.
        if (maybeAttributes.isPresent() && !maybeAttributes.get().isEmpty()) {
            // Encode our optional List of key/value pairs
            for (String key : maybeAttributes.get().keySet()) {
                // Caller attributes replace existing JSON keys of the same name and keep the
                // others.
                unstructuredPropertiesJSON.addProperty(key, maybeAttributes.get().get(key));
            }
        }
        // Only store the unstructured properties when there are any
        if (unstructuredPropertiesJSON.getAsJsonObject().entrySet().size() != 0) {
            eventPropertyStringMap.put(EventProperty.UNSTRUCTURED_PROPERTIES, unstructuredPropertiesJSON.toString());
        }

        Optional<Location> maybeLastLocation = dependencies.getLastLocation();

        // Coordinates are rounded to two decimals, e.g. 42.3601 gives "42.36". Locale.US keeps the
        // decimal point as "." on every device locale. With no location manager or no last fix,
        // both keys are omitted.
        if (maybeLastLocation.isPresent()) {
            // We have location data available, so pack it up
            eventPropertyStringMap.put(EventProperty.LATITUDE,
                    String.format(Locale.US, "%.2f", maybeLastLocation.get().getLatitude()));
            eventPropertyStringMap.put(EventProperty.LONGITUDE,
                    String.format(Locale.US, "%.2f", maybeLastLocation.get().getLongitude()));
        }
        return eventPropertyStringMap;
    }

    /**
     * Log a "Dev Mode" generated event.  The event name is prefixed with "Dev - ".
     */
    public void logDevEvent(final String eventName,
                            final Optional<Map<String, String>> attributes,
                            final Optional<Map<EventProperty, String>> internalOnlyAttributes) {

        // e.g. "Sync" is logged as "Dev - Sync" with type LOG.
        String devModePrefix = "Dev - ";
        String eventNameUpdated = devModePrefix + eventName;

        logEvent(eventNameUpdated, EventType.LOG, Optional.<LoggableType>absent(), attributes, internalOnlyAttributes);

    }

    /**
     * Special-case event logger for "Mobile App Opened" events.  This is for use with notifications, mostly.
     */
    public void logMobileAppOpened(boolean isFromNotification, int notificationType,
                                   String npid, String campaignName, JsonObject push) {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        logMobileAppOpened(isFromNotification, notificationType, npid, campaignName,
                preferenceManager.hasSavedGoogleAdInfo() ? preferenceManager.getGoogleAdId() : null,
                preferenceManager.getGoogleAdTrackingEnabled());
    }

    /**
     * The same with the Google ad id and tracking flag the caller read (no ad id: none stored).
     */
    public void logMobileAppOpened(boolean isFromNotification, int notificationType,
                                   String npid, String campaignName, String googleAdId,
                                   boolean googleAdTrackingEnabled) {
        // Unlike logEvent, this builds and writes the event on the calling thread.
        Map<EventProperty, String> propertiesMap = new EnumMap<>(EventProperty.class);
        if (isFromNotification) {
            // Launches that are not from a notification get no LAUNCH_SOURCE entry.
            propertiesMap.put(EventProperty.LAUNCH_SOURCE, "NOTIFICATION");

            // A notification launch with a type of zero or less logs nothing at all.
            if (notificationType <= 0) {
                return;
            }
            propertiesMap.put(EventProperty.NOTIFICATION_TYPE, String.valueOf(notificationType));
            if (campaignName != null) {
                propertiesMap.put(EventProperty.NOTIFICATION_CAMPAIGN_NAME, campaignName);
            }
            if (npid != null) {
                propertiesMap.put(EventProperty.NOTIFICATION_PUSH_ID, npid);
            }
        }

        JsonObject unstructuredPropertiesJSON = new JsonObject();
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        // Stores the Play Services status code as an int. ConnectionResult.SUCCESS is 0.
        int isGoogleAvailable = googleApiAvailability.isGooglePlayServicesAvailable(context);
        unstructuredPropertiesJSON.addProperty("googps", isGoogleAvailable);

        if (googleAdId != null && !googleAdId.isEmpty()) {
            unstructuredPropertiesJSON.addProperty("aaid", googleAdId);
            // The tracking flag is stored as 1 or 0, not as a JSON boolean.
            unstructuredPropertiesJSON.addProperty("aaid_tracking_enabled", googleAdTrackingEnabled ? 1 : 0);
        }

        propertiesMap.put(EventProperty.UNSTRUCTURED_PROPERTIES, unstructuredPropertiesJSON.toString());

        Event mobileAppOpenedEvent = new Event(EventType.MOBILE_APP_OPENED, propertiesMap, EventSource.LOCAL);
        writeEvent(mobileAppOpenedEvent);
    }

    /**
     * Mutates the caller's map in place and adds only the ad id, never the tracking flag.
     */
    public void addAdIdToAttributes(Map<String, String> attributeMap) {
        RKPreferenceManager preferenceManager = RKPreferenceManager.getInstance(context);
        if (preferenceManager.hasSavedGoogleAdInfo()) {
            attributeMap.put("aaid", preferenceManager.getGoogleAdId());
        }
    }

    /**
     * The same with the ad id the caller read; an empty id (none stored) adds nothing.
     */
    public void addAdIdToAttributes(String googleAdId, Map<String, String> attributeMap) {
        if (googleAdId != null && !googleAdId.isEmpty()) {
            attributeMap.put("aaid", googleAdId);
        }
    }

    /**
     * If a view adds " View" to the end of the raw string and the view
     * string already ends in " View" then you result ends up with
     * two " View" strings at the end, i.e. " View" + " View" instead
     * of " View"
     *
     * So just check for that situation
     */
    private String nameForView(String viewName) {
        // Matches are removed anywhere in the name, not only at the end, and only the " View"/"
        // view" spellings are caught. The result is stable: "Settings - View" maps to "Settings -
        // View" again.
        String cleaned = viewName.replace("- View", "").replace("-View", "").replace(" View", "")
                .replace("- view", "").replace("-view", "").replace(" view", "").trim();

        return cleaned + " - View";
    }

}
