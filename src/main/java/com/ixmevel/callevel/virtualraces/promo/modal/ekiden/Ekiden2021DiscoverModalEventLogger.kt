/*
 * Sends analytics for a race promo modal under a fixed race name. logView reports a view event.
 * Each of the three button callbacks picks a CTA whose label goes into a button-pressed event.
 * Both kinds of event pass their name and properties to logEventExternal on the injected
 * EventLogger.
 */
package com.ixmevel.callevel.virtualraces.promo.modal.ekiden

import android.content.Context
import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RacePromoDiscoverEventLogger

class Ekiden2021DiscoverModalEventLogger(private val eventLogger: EventLogger) : RacePromoDiscoverEventLogger {
    companion object {
        /**
         * The context is not used; every instance gets the shared logger from EventLoggerFactory.
         */
        fun create(context: Context): Ekiden2021DiscoverModalEventLogger {
            return Ekiden2021DiscoverModalEventLogger(EventLoggerFactory.eventLogger)
        }
    }

    @Suppress("EnumNaming")
    enum class CTA(val buttonType: String) {
        REGISTER("Register"),
        LEARN_MORE("Learn More"),
        CLOSE("X")
    }

    private fun logEvent(cta: CTA) {
        val event = ActionEventNameAndProperties.RacePostActivityModalButtonPressed(
                cta.buttonType,
                "ASICS World Ekiden 2021"
        )

        this.eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun logView() {
        val event = ViewEventNameAndProperties.RacePostActivityModalViewed(
                "ASICS World Ekiden 2021"
        )

        this.eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun logRegister() {
        this.logEvent(CTA.REGISTER)
    }

    override fun logLearnMore() {
        this.logEvent(CTA.LEARN_MORE)
    }

    override fun logClose() {
        this.logEvent(CTA.CLOSE)
    }
}
