/*
 * Reports the tooltip's two events, being viewed and being pressed, to the external event logger.
 * Each call builds a fresh name-and-properties event object and passes its name and properties
 * through.
 */
package com.ixmevel.callevel.shoes.presentation.tooltip.profile

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.shoes.presentation.tooltip.TooltipEventLogger

class ShoeProfileEditTooltipEventLogger(
    private val eventLogger: EventLogger
): TooltipEventLogger {
    override fun logPressed() {
        ActionEventNameAndProperties.ShoeProfileTooltipPressed().let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    override fun logView() {
        ViewEventNameAndProperties.ShoeProfileTooltipViewed().let {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }

    companion object {
        /**
         * Builds the logger on the instance returned by EventLoggerFactory, so callers need not
         * supply one.
         */
        fun create(): ShoeProfileEditTooltipEventLogger {
            return ShoeProfileEditTooltipEventLogger(EventLoggerFactory.getEventLogger())
        }
    }
}
