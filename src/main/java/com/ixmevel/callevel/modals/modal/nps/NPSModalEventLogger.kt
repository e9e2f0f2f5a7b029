/*
 * Records NPS modal activity through one EventLogger. The rating and dismiss methods write a click
 * event under "app.rate.app", and every method also sends an external event built from an
 * EventNameAndProperties. A rating result logs a "Rate App - Response" click with the rating as
 * both a string parameter and the CLICKED_THING property, then a button-pressed event carrying the
 * rating. The four named dismiss methods and the neutral-rating dismiss differ only in the
 * CLICKED_THING label they pass to one shared helper. Viewing the modal sends only the external
 * event.
 */
package com.ixmevel.callevel.modals.modal.nps

import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.analytics.EventProperty
import com.ixmevel.callevel.logging.analytics.LoggableType
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.google.common.base.Optional
import com.google.common.collect.ImmutableMap
import java.util.EnumMap

class NPSModalEventLogger(private val eventLogger: EventLogger) : NPSModalEventLoggerType {

    companion object {
        /**
         * Builds the logger on the EventLogger that EventLoggerFactory returns.
         */
        fun newInstance(): NPSModalEventLogger {
            return NPSModalEventLogger(
                EventLoggerFactory.getEventLogger()
            )
        }
    }

    override fun logNPSViewed() {
        logExternalEvent(NPSModalView())
    }

    override fun logNeutralRatingDismiss() {
        logRateDismissClicked("neutral rating")
    }

    /**
     * For a rating of 9, the "rating" parameter and CLICKED_THING both hold the string "9", while
     * the external event below gets the Int 9.
     */
    override fun logNPSResult(rating: Int) {
        eventLogger.logClickEvent(
            "Rate App - Response",
            "app.rate.app",
            Optional.absent<LoggableType>(),
            Optional.of<Map<String, String>>(ImmutableMap.of("rating", "$rating")),
            Optional.of<Map<EventProperty, String>>(
                ImmutableMap.of(
                    EventProperty.CLICKED_THING,
                    "$rating"
                )
            )
        )
        logExternalEvent(NpsModalButtonPressed(rating))
    }

    override fun logOtherDismiss() {
        logRateDismissClicked("dismiss")
    }

    override fun logSupportDismiss() {
        logRateDismissClicked("support")
    }

    override fun logRateDismiss() {
        logRateDismissClicked("rate")
    }

    override fun logRemindDismiss() {
        logRateDismissClicked("remind")
    }

    /**
     * The label becomes the CLICKED_THING of a "Dismissed" click, with no parameter map.
     */
    private fun logRateDismissClicked(type: String) {
        val properties: MutableMap<EventProperty, String> =
            EnumMap<EventProperty, String>(EventProperty::class.java)
        properties[EventProperty.CLICKED_THING] = type
        eventLogger.logClickEvent(
            "Dismissed",
            "app.rate.app",
            Optional.absent<LoggableType>(),
            Optional.absent<Map<String, String>>(),
            Optional.of<Map<EventProperty, String>>(properties)
        )
        // Every dismissal reports the button type "Exit", whatever label went to the click event.
        logExternalEvent(NpsModalButtonPressed("Exit"))
    }

    private fun logExternalEvent(eventNameAndProperties: EventNameAndProperties) {
        eventLogger.logEventExternal(eventNameAndProperties.name, eventNameAndProperties.properties)
    }
}
