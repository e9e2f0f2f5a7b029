package com.ixmevel.callevel.logging.log;

import com.ixmevel.callevel.logging.analytics.EventProperty;
import com.ixmevel.callevel.logging.analytics.EventType;
import com.ixmevel.callevel.logging.analytics.LoggableType;
import com.google.common.base.Optional;

import java.util.Map;

/**
 * Defines an API for logging events commonly associated with custom data to external systems like analytics, crash logging, etc.
 * This is intended not to be called directly, but to be complemented by a logging facade that understands different kind of events that need
 * to be logged, like click events, view events, etc.
 *
 * Events logged using this interface unifies parameters across event types (e.g., EventType, EventProperty, LoggableType)
 */
public interface IEventLogger {
    /**
     * Logs an event
     *
     * @param eventName       String identifier describing the event
     * @param eventType       Optional event type
     * @param loggableType    Optional loggable type
     * @param properties      Optional map of properties to log
     * @param eventProperties Optional event properties
     */
    void logEvent(final String eventName,
                  final EventType eventType,
                  final Optional<LoggableType> loggableType,
                  final Optional<Map<String, String>> properties,
                  final Optional<Map<EventProperty, String>> eventProperties);

    /**
     * Logs a View event
     *
     * @param screenName      String screen name to record this event with
     * @param loggableType    Optional loggableType associated with the event
     * @param properties      Optional properties defined by key value pair associated with the event
     * @param eventProperties Optional properties associated with the event
     */
    void logViewEvent(final String screenName, final Optional<LoggableType> loggableType, Optional<Map<String, String>> properties, final Optional<Map<EventProperty, String>> eventProperties);

    /**
     * Logs a Click event
     *
     * @param buttonName      String name of the button acting as a the control
     * @param screenName      String view name associated with the event
     * @param loggableType    Optional LoggableType for the event
     * @param properties      Optional properties associated with the event
     * @param eventProperties Optional properties associated with the event
     */
    void logClickEvent(final String buttonName, final String screenName, final Optional<LoggableType> loggableType, final Optional<Map<String, String>> properties, final Optional<Map<EventProperty, String>> eventProperties);

    /**
     * Logs a Click event
     *
     * @param buttonName String name of the button acting as a the control
     * @param screenName String view name associated with the event
     */
    void logClickEvent(final String buttonName, final String screenName);

    /**
     * Logs an error event
     *
     * @param errorCategory Vague categorization of errors.
     * @param throwable     extracted exception stack trace used to group errors.
     */
    void logErrorEvent(final ErrorCategory errorCategory, final Throwable throwable);
}
