/*
 * Builds page-viewed and button-pressed analytics events and sends each one's name and properties
 * to the injected EventLogger's logEventExternal, keeping the most recent event of each kind in a
 * field.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

class EventCreatedCompletionLogUtil(
        private val eventLogger: EventLogger
){
    /**
     * Holds the last event sent by logButtonPressed; reading it before that call, or viewEvent
     * before logPageViewed, throws because both are lateinit.
     */
    lateinit var actionEvent: ActionEventNameAndProperties
    lateinit var viewEvent: ViewEventNameAndProperties

    fun logButtonPressed(buttonType: String) {
        ActionEventNameAndProperties.EventCreatedPageButtonPressed(
                buttonType
        ).apply {
            actionEvent = this
            eventLogger.logEventExternal(actionEvent.name, actionEvent.properties)
        }
    }

    fun logPageViewed() {
        ViewEventNameAndProperties.EventCreatedPageViewed()
                .apply {
                    viewEvent = this
                    eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
                }
    }

}
