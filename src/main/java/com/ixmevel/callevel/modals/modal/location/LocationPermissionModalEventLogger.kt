/*
 * Sends analytics for the location permission modal: one view event when it appears, and one
 * button-press event for Allow or Don't Allow. Each method builds a name-and-properties pair and
 * passes it to the injected EventLogger through logEventExternal. newInstance supplies the logger
 * from EventLoggerFactory. Both button methods build the same action event and differ only in the
 * button label they pass.
 */
package com.ixmevel.callevel.modals.modal.location

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory

class LocationPermissionModalEventLogger(
    private val eventLogger: EventLogger
) {
    fun logViewEvent() {
        val eventNameAndProperties = ViewEventNameAndProperties.LocationBasedEventsAndChallengesPermissionModalViewed()
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    fun logAllowEvent() {
        val eventNameAndProperties = ActionEventNameAndProperties.LocationBasedEventsAndChallengesPermissionModalButtonPressed(CTA.ALLOW.buttonType)
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    fun logDenyEvent() {
        val eventNameAndProperties = ActionEventNameAndProperties.LocationBasedEventsAndChallengesPermissionModalButtonPressed(CTA.DENY.buttonType)
        eventLogger.logEventExternal(
            eventNameAndProperties.name,
            eventNameAndProperties.properties
        )
    }

    /**
     * The buttonType label is the only value that tells the two button-press events apart.
     */
    enum class CTA(val buttonType: String) {
        ALLOW("Allow"),
        DENY("Don't Allow")
    }

    companion object {
        fun newInstance() = LocationPermissionModalEventLogger(
            EventLoggerFactory.getEventLogger()
        )
    }
}
