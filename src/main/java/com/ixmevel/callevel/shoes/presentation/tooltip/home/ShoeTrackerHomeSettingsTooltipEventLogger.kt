/*
 * Sends the shoe tracker home page tooltip's view and press events to the shared event logger.
 * Each event is built as a name plus properties and forwarded through logEventExternal.
 */
package com.ixmevel.callevel.shoes.presentation.tooltip.home

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.shoes.presentation.tooltip.TooltipEventLogger

class ShoeTrackerHomeSettingsTooltipEventLogger(private val eventLogger: EventLogger) :
    TooltipEventLogger {

    override fun logView() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.ShoeTrackerHomePageTooltipViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun logPressed() {
        val event: EventNameAndProperties = ActionEventNameAndProperties.ShoeTrackerHomePageTooltipPressed()
        eventLogger.logEventExternal(event.name, event.properties)
    }

    companion object {
        /**
         * Builds an instance on the logger from EventLoggerFactory, so callers need no logger of
         * their own; a different EventLogger can be passed to the constructor directly.
         */
        fun create(): ShoeTrackerHomeSettingsTooltipEventLogger =
            ShoeTrackerHomeSettingsTooltipEventLogger(EventLoggerFactory.getEventLogger())
    }
}
