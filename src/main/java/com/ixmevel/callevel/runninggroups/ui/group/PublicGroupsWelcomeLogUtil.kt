/*
 * Sends the welcome page's view and Next-button events through an EventLogger. Each method builds
 * its event object and logs the object's name and properties externally. It then returns that
 * object paired with the logger.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

class PublicGroupsWelcomeLogUtil(private val eventLogger: EventLogger) {
    /**
     * buttonType is passed unchanged into the event's properties.
     */
    fun logButtonPressed(buttonType: String): Pair<ActionEventNameAndProperties.WelcomeToGroupsPageNextButtonPressed, EventLogger> {
        ActionEventNameAndProperties.WelcomeToGroupsPageNextButtonPressed(buttonType).run {
            // Logging happens before the return, so the returned pair describes an event that has
            // already been sent.
            eventLogger.logEventExternal(name, properties)
            return Pair(this, eventLogger)
        }
    }

    fun logPageViewed(): Pair<ViewEventNameAndProperties.WelcomeToGroupsPageViewed, EventLogger> {
        ViewEventNameAndProperties.WelcomeToGroupsPageViewed().run {
            eventLogger.logEventExternal(name, properties)
            return Pair(this, eventLogger)
        }
    }
}
