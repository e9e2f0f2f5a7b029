/*
 * Turns the custom app icon screen's two analytics moments, the screen being shown and an icon
 * being picked, into event objects and forwards each event's name and properties to an EventLogger
 * through logEventExternal.
 */
package com.ixmevel.callevel.settings.betaFeatures.customAppIcon.util

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

/**
 * The logger defaults to whatever EventLoggerFactory returns, and a caller may pass another one in
 * its place.
 */
class CustomAppIconScreenAnalyticsLoggerImpl(
    private val eventLogger: EventLogger = EventLoggerFactory.getEventLogger(),
): CustomAppIconScreenAnalyticsLogger {

    override fun logScreenViewed() {
        val eventInfoInternal: EventNameAndProperties = ViewEventNameAndProperties.AppIconScreenViewed()
        eventLogger.logEventExternal(eventInfoInternal.name, eventInfoInternal.properties)
    }

    override fun logSelection(iconName: String) {
        // The chosen icon name is the only input to the AppIconChanged event.
        val eventAppIconChanged: EventNameAndProperties = ActionEventNameAndProperties.AppIconChanged(iconName)
        eventLogger.logEventExternal(eventAppIconChanged.name, eventAppIconChanged.properties)

    }
}
