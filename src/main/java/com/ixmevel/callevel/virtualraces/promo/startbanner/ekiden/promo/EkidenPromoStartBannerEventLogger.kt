/*
 * Sends the analytics for the Ekiden promotion banner on the start screen through an EventLogger.
 * A view event is sent when the banner is seen, and a button-press event, labelled by a CTA entry,
 * is sent for register and close. Every event carries the same fixed race name.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden.promo

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLogger

internal class EkidenPromoStartBannerEventLogger(private val eventLogger: EventLogger) : RaceDiscoveryEventLogger {
    override fun logView() {
        with(ViewEventNameAndProperties.RaceStartScreenBannerViewed("ASICS World Ekiden 2022")) {
            eventLogger.logEventExternal(name, properties)
        }
    }

    override fun logLearnMore() {
        // not used here
    }

    /**
     * Register is reported under the "Learn More" label, the button type this banner's main action
     * is logged with.
     */
    override fun logRegister() {
        logEvent(CTA.LEARN_MORE)
    }

    override fun logClose() {
        logEvent(CTA.CLOSE)
    }

    /**
     * Shared path for both button presses; only the button label differs between register and
     * close.
     */
    private fun logEvent(cta: CTA) {
        with(
            ActionEventNameAndProperties.RaceStartScreenBannerButtonPressed(
                cta.buttonType,
                "ASICS World Ekiden 2022"
            )
        ) {
            eventLogger.logEventExternal(name, properties)
        }
    }

    /**
     * buttonType is the label sent as the pressed button's property, e.g. "X" for close.
     */
    enum class CTA(val buttonType: String) {
        LEARN_MORE("Learn More"),
        CLOSE("X")
    }

    companion object {
        fun create(): EkidenPromoStartBannerEventLogger {
            return EkidenPromoStartBannerEventLogger(EventLoggerFactory.getEventLogger())
        }
    }
}
