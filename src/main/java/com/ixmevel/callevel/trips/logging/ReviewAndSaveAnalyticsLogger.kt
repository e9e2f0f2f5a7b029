package com.ixmevel.callevel.trips.logging

import com.ixmevel.callevel.core.type.TrackingMode
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

/** Logs the button presses of the review-and-save screen and of the edit trip screen. */
class ReviewAndSaveAnalyticsLogger(private val eventLogger: EventLogger) {

    /**
     * [isReviewAndSave] tells the review-and-save screen of a new trip from the edit screen of a
     * saved one; only the first reports the tracking mode.
     */
    fun logButtonPressedEventsToExternal(isReviewAndSave: Boolean, trackingMode: TrackingMode, cta: ReviewAndSaveCTA) {
        val event = if (isReviewAndSave) {
            ActionEventNameAndProperties.ActivityReviewAndSaveScreenButtonPressed(trackingMode.trackingModeName, cta.buttonType)
        } else {
            ActionEventNameAndProperties.EditActivitySummaryButtonPressed(cta.buttonType)
        }
        eventLogger.logEventExternal(event.name, event.properties)
    }

    fun logActivityTypeCellClicked() {
        eventLogger.logClickEvent("Activity Type Cell", SAVING_VIEW)
    }

    fun logTrackingModeCellClicked() {
        eventLogger.logClickEvent("Tracking Mode Cell", SAVING_VIEW)
    }

    private companion object {
        const val SAVING_VIEW = "app.activity.saving"
    }
}
