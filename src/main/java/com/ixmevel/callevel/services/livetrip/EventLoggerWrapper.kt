/*
 * Forwards both logging calls to the EventLogger taken from EventLoggerFactory when the wrapper is
 * built. logEvent passes every argument through unchanged, and logEventExternal first copies the
 * read-only property map into a mutable one.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.google.common.base.Optional

/**
 * A wrapper class for [EventLogger] to explicitly implement [EventLoggerType]
 */
internal class EventLoggerWrapper(context: Context) : EventLoggerType {
    private val eventLogger: EventLogger

    init {
        // Read once at construction, so every call on this wrapper reaches the same logger
        // instance.
        eventLogger = EventLoggerFactory.eventLogger
    }

    override fun logEvent(
        eventName: String,
        eventType: EventType,
        loggableType: Optional<LoggableType>,
        attributes: Optional<Map<String, String>>,
        internalEventsAttributes: Optional<Map<EventProperty, String>>
    ) {
        eventLogger.logEvent(
            eventName,
            eventType,
            loggableType,
            attributes,
            internalEventsAttributes
        )
    }

    override fun logEventExternal(eventName: String, properties: Map<String, Any>) {
        // toMutableMap builds a new map, so changes the logger makes to it do not reach the
        // caller's properties.
        return eventLogger.logEventExternal(eventName, properties.toMutableMap())
    }
}
