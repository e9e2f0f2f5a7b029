/*
 * Sends analytics events for a race promo modal through the injected EventLogger. The three button
 * log methods each pick a CTA value, and logEvent sends that value's label with the fixed race
 * name as a button-pressed event. logView sends a viewed event with the same race name. create()
 * builds an instance around the factory's default logger.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.ekiden.promo

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLogger

// Responsbile for only Logging Events
class EkidenPromoModalEventLogger(private val eventLogger: EventLogger) : RaceDiscoveryEventLogger {

    /**
     * Every button event has the same shape, and only the CTA label differs between them. Both the
     * event's name and its properties are taken from the built event object.
     */
    private fun logEvent(cta: CTA) {
        val event = ActionEventNameAndProperties.RacePostActivityModalButtonPressed(cta.buttonType, RACE_NAME)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun logClose() {
        logEvent(CTA.CLOSE)
    }

    override fun logLearnMore() {
        logEvent(CTA.LEARN_MORE)
    }

    override fun logRegister() {
        logEvent(CTA.REGISTER)
    }

    override fun logView() {
        val event = ViewEventNameAndProperties.RacePostActivityModalViewed(RACE_NAME)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    companion object {

        fun create(): EkidenPromoModalEventLogger {
            return EkidenPromoModalEventLogger(EventLoggerFactory.getEventLogger())
        }

        /**
         * The button and view events all report this one race name.
         */
        private const val RACE_NAME = "ASICS World Ekiden 2022"
    }

    /**
     * buttonType is the label string sent in the event. The close button is reported as "X".
     */
    enum class CTA(val buttonType: String) {
        REGISTER("Register"),
        LEARN_MORE("Learn More"),
        CLOSE("X")
    }
}
