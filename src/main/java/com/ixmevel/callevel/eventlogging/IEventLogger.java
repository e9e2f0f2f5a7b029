package com.ixmevel.callevel.eventlogging;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.google.common.base.Optional;

import java.util.Map;

/**
 * Abstraction for the primary events logger.
 *
 * See {@link EventLogger} for implementation specific documentation.
 */
public interface IEventLogger {
    /**
     * Log an "Click" UI Event
     */
    void logClickEvent(String buttonName, String viewName, Optional<LoggableType> loggableType, Optional<Map<String, String>> attributes, Optional<Map<EventProperty, String>> internalEventsAttributes);

    /**
     * Log an "Click" UI Event
     */
    void logClickEvent(String buttonName, String viewName);

    /**
     * Log an "View" UI Event
     */
    void logViewEvent(String viewName, Optional<LoggableType> loggableType, Optional<Map<String, String>> attributes, Optional<Map<EventProperty, String>> internalEventsAttributes);

    /**
     * Log a generic event
     * @param loggableType *optional*
     */
    void logEvent(String eventName, EventType eventType, Optional<LoggableType> loggableType, Optional<Map<String, String>> attributes, Optional<Map<EventProperty, String>> internalEventsAttributes);

    /** Logs the event with its properties to the analytics service as they are. */
    void logEventExternal(String eventName, Map<String, Object> properties);
}
