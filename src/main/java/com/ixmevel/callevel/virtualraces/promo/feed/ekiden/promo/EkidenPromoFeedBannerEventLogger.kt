package com.ixmevel.callevel.virtualraces.promo.feed.ekiden.promo

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLogger

/**
 * Event logger for the ekiden feed banner
 *
 * @property eventLogger the main event logger.
 */
class EkidenPromoFeedBannerEventLogger(private val eventLogger: EventLogger): RaceDiscoveryEventLogger {

    /**
     * Logs the Feed banner view event.
     */
    override fun logView() {
        // View and button events carry the same race label, so both can be grouped under one race
        // when reported.
        val viewEvent= ViewEventNameAndProperties.RaceFeedBannerViewed("ASICS World Ekiden 2022")
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }

    /**
     * Logs the Feed banner register button event, reported as the Learn More CTA.
     */
    override fun logRegister() {
        // Register presses are reported as the Learn More CTA. logLearnMore does nothing, so this
        // is the only path that emits a Learn More event.
        logEvent(CTA.LEARN_MORE)
    }

    /**
     * No-op.
     */
    override fun logLearnMore() {
    }

    /**
     * Logs the Feed banner close button event.
     */
    override fun logClose() {
        logEvent(CTA.CLOSE)
    }

    /**
     * Logs a feed banner event
     * @param cta the name of the cta to report
     */
    private fun logEvent(cta: CTA) {
        val actionEvent = ActionEventNameAndProperties.RaceFeedBannerButtonPressed(cta.buttonType, "ASICS World Ekiden 2022")
        eventLogger.logEventExternal(actionEvent.name, actionEvent.properties)
    }

    /*
     * CTA - the cta that could be the value type for the feed banner button type
     */
    enum class CTA(val buttonType: String) {
        /**
         * buttonType is the value sent as the button type; the close button is reported as "X".
         */
        LEARN_MORE("Learn More"),
        CLOSE("X")
    }

    companion object {
        /**
         * Creates EkidenPromoFeedBannerEventLogger instance.
         */
        fun create() = EkidenPromoFeedBannerEventLogger(EventLoggerFactory.getEventLogger())
    }

}
