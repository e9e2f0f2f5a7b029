/*
 * Declares the two logging calls used by live trip code: logEvent takes Guava Optionals for the
 * loggable type and both attribute maps, while logEventExternal takes a name and a plain property
 * map.
 */
package com.ixmevel.callevel.services.livetrip

import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.EventType
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.google.common.base.Optional

/**
 * Interface to [EventLogger]
 */
interface EventLoggerType {
    fun logEvent(
        eventName: String,
        eventType: EventType,
        loggableType: Optional<LoggableType>,
        attributes: Optional<Map<String, String>>,
        internalEventsAttributes: Optional<Map<EventProperty, String>>
    )

    fun logEventExternal(eventName: String, properties: Map<String, Any>)
}
