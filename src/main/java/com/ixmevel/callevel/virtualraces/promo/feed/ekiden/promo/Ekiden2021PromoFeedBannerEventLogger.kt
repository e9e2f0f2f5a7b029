/*
 * Sends analytics events for the race feed banner through the injected EventLogger: logView
 * reports a view, and logRegister and logClose report a button press labelled with a CTA's
 * buttonType. Every event carries the same fixed race name. create() takes the logger from
 * EventLoggerFactory, while the constructor accepts any EventLogger.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.ekiden.promo

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLogger

class Ekiden2021PromoFeedBannerEventLogger(private val eventLogger: EventLogger) : RaceDiscoveryEventLogger {
    /**
     * Builds the button-press event and passes its name and properties on unchanged.
     */
    private fun logEvent(cta: CTA) {
        val event: EventNameAndProperties =
            ActionEventNameAndProperties.RaceFeedBannerButtonPressed(
                buttonType = cta.buttonType,
                raceName = "ASICS World Ekiden 2021"
            )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun logView() {
        val event: EventNameAndProperties =
            ViewEventNameAndProperties.RaceFeedBannerViewed(
                raceName = "ASICS World Ekiden 2021"
            )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun logLearnMore() {
        // the banner's "Learn More" button is logged through logRegister
    }

    /**
     * Sends the "Learn More" label, so a register call is reported as that button.
     */
    override fun logRegister() {
        logEvent(CTA.LEARN_MORE)
    }

    override fun logClose() {
        logEvent(CTA.CLOSE)
    }

    /**
     * These labels are sent as the button type property, so renaming one changes the reported
     * value.
     */
    enum class CTA(val buttonType: String) {
        LEARN_MORE("Learn More"),
        CLOSE("X")
    }

    companion object {
        fun create(): Ekiden2021PromoFeedBannerEventLogger {
            return Ekiden2021PromoFeedBannerEventLogger(
                eventLogger = EventLoggerFactory.getEventLogger()
            )
        }
    }
}
