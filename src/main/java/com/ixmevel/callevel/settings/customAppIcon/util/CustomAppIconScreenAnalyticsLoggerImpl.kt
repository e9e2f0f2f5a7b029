/*
 * Sends analytics events for the custom app icon screen, one when it is shown and one when an icon
 * is chosen. Each method builds a typed event object and passes its name and properties to the
 * event logger.
 */
package com.ixmevel.callevel.settings.customAppIcon.util

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

/**
 * Defaults to the factory's logger, and a caller can pass another EventLogger instead.
 */
class CustomAppIconScreenAnalyticsLoggerImpl(
    private val eventLogger: EventLogger = EventLoggerFactory.getEventLogger()
): CustomAppIconScreenAnalyticsLogger {

    override fun logScreenViewed() {
        val properties = ViewEventNameAndProperties.AppIconScreenViewed()
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * iconName goes into the event unchanged.
     */
    override fun logSelection(iconName: String) {
        val properties = ActionEventNameAndProperties.AppIconChanged(iconName)
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

}
