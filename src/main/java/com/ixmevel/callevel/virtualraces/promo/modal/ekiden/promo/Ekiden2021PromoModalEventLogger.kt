/*
 * Sends analytics events for the post-activity race modal through the injected EventLogger:
 * logView reports a view, and each of logLearnMore, logRegister and logClose reports a button
 * press labelled with its own CTA. All events carry one fixed race name. create() takes the logger
 * from EventLoggerFactory.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.ekiden.promo

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLogger

class Ekiden2021PromoModalEventLogger(private val eventLogger: EventLogger) : RaceDiscoveryEventLogger {
    /**
     * Shared by the three button methods; only the buttonType differs between them.
     */
    private fun logEvent(cta: CTA) {
        val event: EventNameAndProperties =
            ActionEventNameAndProperties.RacePostActivityModalButtonPressed(
                buttonType = cta.buttonType,
                raceName = "ASICS World Ekiden 2021"
            )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun logView() {
        val event: EventNameAndProperties =
            ViewEventNameAndProperties.RacePostActivityModalViewed(
                raceName = "ASICS World Ekiden 2021"
            )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun logLearnMore() {
        logEvent(CTA.LEARN_MORE)
    }

    override fun logRegister() {
        logEvent(CTA.REGISTER)
    }

    override fun logClose() {
        logEvent(CTA.CLOSE)
    }

    /**
     * Each label is sent as the button type property, so changing one changes the reported data.
     */
    enum class CTA(val buttonType: String) {
        REGISTER("Register"),
        LEARN_MORE("Learn More"),
        CLOSE("X")
    }

    companion object {
        /**
         * Entry point that uses the factory's logger; pass an EventLogger to the constructor
         * directly to log elsewhere.
         */
        fun create(): Ekiden2021PromoModalEventLogger {
            return Ekiden2021PromoModalEventLogger(
                eventLogger = EventLoggerFactory.getEventLogger()
            )
        }
    }
}
