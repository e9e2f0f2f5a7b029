/*
 * Turns the location permission prompt's view and button presses into named events with properties
 * for the shared EventLogger. Button presses share one action event type and differ only by the
 * CTA label.
 */
package com.ixmevel.callevel.modals.location

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

class LocationPermissionModalEventLogger(private val eventLogger: EventLogger) {

    companion object {
        fun newInstance() : LocationPermissionModalEventLogger {
            return LocationPermissionModalEventLogger(EventLoggerFactory.getEventLogger())
        }
    }

    /**
     * Logs the action event with the Allow label.
     */
    fun logAllowEvent() {
        ActionEventNameAndProperties.LocationBasedEventsAndChallengesPermissionModalButtonPressed(
            CTA.ALLOW.buttonType
        ).also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    /**
     * Same action event as Allow, carrying the Don't Allow label instead.
     */
    fun logDenyEvent() {
        ActionEventNameAndProperties.LocationBasedEventsAndChallengesPermissionModalButtonPressed(
        CTA.DENY.buttonType
        ).also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    /**
     * Logs the view event, which carries no button label.
     */
    fun logViewEvent() {
        ViewEventNameAndProperties.LocationBasedEventsAndChallengesPermissionModalViewed()
            .also { eventLogger.logEventExternal(it.name, it.properties) }
    }

    /**
     * Each buttonType string is the label sent as the pressed button's property value.
     */
    enum class CTA(val buttonType: String) {
        ALLOW("Allow"),
        DENY("Don't Allow")
    }
}
