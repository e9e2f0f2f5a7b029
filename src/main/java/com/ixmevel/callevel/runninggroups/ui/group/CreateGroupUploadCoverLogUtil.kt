/*
 * Logs the group-cover upload page's analytics the same way as CreateEventUploadCoverLogUtil, but
 * with the UploadGroupHeaderImage events: each call replaces the lateinit field it writes and
 * forwards name and properties to EventLogger, so reading a field before its first call throws.
 */
package com.ixmevel.callevel.runningGroups.ui.group

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

class CreateGroupUploadCoverLogUtil(private val eventLogger: EventLogger) {

    lateinit var viewEvent: ViewEventNameAndProperties
    lateinit var actionEvent: ActionEventNameAndProperties

    fun logButtonPressed(buttonType: String) {
        actionEvent = ActionEventNameAndProperties.UploadGroupHeaderImagePageButtonPressed(buttonType)
        eventLogger.logEventExternal(actionEvent.name, actionEvent.properties)
    }

    fun logPageViewed() {
        viewEvent = ViewEventNameAndProperties.UploadGroupHeaderImagePageViewed()
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }
}
