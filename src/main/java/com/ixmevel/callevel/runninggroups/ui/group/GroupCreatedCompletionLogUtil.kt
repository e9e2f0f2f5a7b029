/*
 * Builds the analytics events for the group-created page and passes each event's name and
 * properties to the injected EventLogger's external logging call.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

class GroupCreatedCompletionLogUtil(private val eventLogger: EventLogger) {

    lateinit var actionEvent: ActionEventNameAndProperties
    /**
     * Holds the latest view event built, and is set only by logPageViewed. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var viewEvent: ViewEventNameAndProperties

    fun logButtonPressed(buttonType: String) {
        actionEvent = ActionEventNameAndProperties.GroupCreatedPageButtonPressed(buttonType)
        eventLogger.logEventExternal(actionEvent.name, actionEvent.properties)
    }

    fun logPageViewed() {
        viewEvent = ViewEventNameAndProperties.GroupCreatedPageViewed()
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }
}
