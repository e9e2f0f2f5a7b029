/*
 * Builds the analytics events for the event-created page and passes each event's name and
 * properties to the injected EventLogger's external logging call.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

class EventCreatedCompletionLogUtil(private val eventLogger: EventLogger) {

    /**
     * Holds the latest action event built, and is set only by logButtonPressed. Reading it before
     * that has run throws UninitializedPropertyAccessException.
     */
    lateinit var actionEvent: ActionEventNameAndProperties
    lateinit var viewEvent: ViewEventNameAndProperties

    fun logButtonPressed(buttonType: String) {
        actionEvent = ActionEventNameAndProperties.EventCreatedPageButtonPressed(buttonType)
        eventLogger.logEventExternal(actionEvent.name, actionEvent.properties)
    }

    fun logPageViewed() {
        viewEvent = ViewEventNameAndProperties.EventCreatedPageViewed()
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }
}
