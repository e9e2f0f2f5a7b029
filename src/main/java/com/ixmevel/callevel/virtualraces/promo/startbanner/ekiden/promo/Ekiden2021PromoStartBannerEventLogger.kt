/*
 * Logs analytics events for one race's promo start-screen banner. A view event is sent when the
 * banner is shown, and a button-pressed event carrying a button label is sent when register or
 * close fires. Each path builds an event object and hands its name and property map to the
 * injected EventLogger.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden.promo

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLogger

class Ekiden2021PromoStartBannerEventLogger(
    private val eventLogger: EventLogger
) : RaceDiscoveryEventLogger {

    companion object {
        fun create() =
            Ekiden2021PromoStartBannerEventLogger(
                EventLoggerFactory.eventLogger
            )
    }

    /**
     * Each constant carries the label that is sent as the event's buttonType property.
     */
    enum class CTA(val buttonType: String) {
        LEARN_MORE("Learn More"),
        CLOSE("X")
    }

    override fun logView() {
        val properties: EventNameAndProperties =
            ViewEventNameAndProperties.RaceStartScreenBannerViewed("ASICS World Ekiden 2021")
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    override fun logRegister() {
        // Register is reported as a Learn More press, so logLearnMore below deliberately logs
        // nothing.
        CTA.LEARN_MORE.logEvent()
    }

    override fun logLearnMore() {
        // no op
    }

    override fun logClose() {
        CTA.CLOSE.logEvent()
    }

    /**
     * Extension on CTA so each constant logs itself; the label is passed before the race name.
     */
    private fun CTA.logEvent() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.RaceStartScreenBannerButtonPressed(
            buttonType,
            "ASICS World Ekiden 2021"
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }
}
