package com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RacePromoDiscoverEventLogger

/**
 * Sends this promo's banner events through the injected EventLogger. Every event carries the same
 * race name string.
 */
internal class Ekiden2021DiscoverStartBannerEventLogger(private val eventLogger: EventLogger) : RacePromoDiscoverEventLogger {

    /**
     * buttonType is the text sent as the button property of the press event.
     */
    enum class CTA(val buttonType: String) {
        LEARN_MORE("Learn More"),
        CLOSE("X")
    }

    private fun logEvent(cta: CTA) {
        // This race name must match the one in logView so that button and view events for this
        // promo line up.
        val properties = ActionEventNameAndProperties.RaceStartScreenBannerButtonPressed(cta.buttonType, "ASICS World Ekiden 2021")
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    /**
     * Logs the close button being tapped on the promo
     */
    override fun logClose() {
        logEvent(CTA.CLOSE)
    }

    /**
     * Logs the register button being tapped on the promo
     */
    override fun logRegister() {
        // Register taps are reported with the "Learn More" button type.
        logEvent(CTA.LEARN_MORE)
    }

    /**
     * Learn more taps are not logged for this promo
     */
    override fun logLearnMore() {}

    /**
     * Logs that the promo has been viewed
     */
    override fun logView() {
        val properties = ViewEventNameAndProperties.RaceStartScreenBannerViewed("ASICS World Ekiden 2021")
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    companion object {
        fun create(): Ekiden2021DiscoverStartBannerEventLogger {
            return Ekiden2021DiscoverStartBannerEventLogger(EventLoggerFactory.getEventLogger())
        }
    }
}
