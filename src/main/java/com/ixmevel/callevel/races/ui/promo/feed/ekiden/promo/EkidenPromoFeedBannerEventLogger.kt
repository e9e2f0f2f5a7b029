/*
 * Reports the feed banner's analytics to an EventLogger: one view event and button-press events,
 * each tagged with a single fixed race name. Every event is built as a typed event object and
 * forwarded to logEventExternal as its name plus properties. create() supplies the logger from
 * EventLoggerFactory.
 */
package com.ixmevel.callevel.races.ui.promo.feed.ekiden.promo

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLogger

class EkidenPromoFeedBannerEventLogger(
    private val eventLogger: EventLogger
) : RaceDiscoveryEventLogger {

    /**
     * Maps each banner button to the buttonType label sent with the press event.
     */
    enum class CTA(val buttonType: String) {
        LEARN_MORE("Learn More"),
        CLOSE("X")
    }

    override fun logView() {
        val viewEvent = ViewEventNameAndProperties.RaceFeedBannerViewed(RACE_NAME)
        eventLogger.logEventExternal(viewEvent.name, viewEvent.properties)
    }

    override fun logLearnMore() {
    }

    override fun logRegister() {
        logEvent(CTA.LEARN_MORE)
    }

    override fun logClose() {
        logEvent(CTA.CLOSE)
    }

    /**
     * Shared path for both button presses. It builds a RaceFeedBannerButtonPressed event from the
     * CTA's label and the race name, then forwards the event's name and properties.
     */
    private fun logEvent(cta: CTA) {
        val actionEvent = ActionEventNameAndProperties.RaceFeedBannerButtonPressed(
            buttonType = cta.buttonType,
            raceName = RACE_NAME
        )
        eventLogger.logEventExternal(actionEvent.name, actionEvent.properties)
    }

    companion object {

        private const val RACE_NAME = "ASICS World Ekiden 2022"

        @JvmStatic
        fun create(): EkidenPromoFeedBannerEventLogger {
            return EkidenPromoFeedBannerEventLogger(
                eventLogger = EventLoggerFactory.getEventLogger()
            )
        }
    }
}
