/*
 * Logs the events of the upload event header image page through EventLogger's external call. Each
 * method builds one event, stores it in its public property and then logs its name and properties.
 */
package com.ixmevel.callevel.runningGroups.ui.admin

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

class CreateEventUploadCoverLogUtil(
    private val eventLogger: EventLogger
) {

    /**
     * Set only by logButtonPressed. Reading it before that first call throws, as with any unset
     * lateinit property, and the same holds for viewEvent and logPageViewed.
     */
    lateinit var actionEvent: ActionEventNameAndProperties
    lateinit var viewEvent: ViewEventNameAndProperties

    fun logButtonPressed(buttonType: String) {
        ActionEventNameAndProperties.UploadEventHeaderImagePageButtonPressed(buttonType)
            .also { actionEvent = it }
            .apply { eventLogger.logEventExternal(name, properties) }
    }

    fun logPageViewed() {
        ViewEventNameAndProperties.UploadEventHeaderImagePageViewed()
            .also { viewEvent = it }
            .apply { eventLogger.logEventExternal(name, properties) }
    }
}
