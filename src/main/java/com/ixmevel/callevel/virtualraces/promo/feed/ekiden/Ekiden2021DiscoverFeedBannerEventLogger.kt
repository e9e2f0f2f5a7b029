/*
 * Sends analytics for one fixed race's feed banner: a view event, plus a button-press event naming
 * which button was tapped. Register and close map to the two CTA labels, while learn-more records
 * nothing.
 */
package com.ixmevel.callevel.virtualraces.promo.feed.ekiden

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RacePromoDiscoverEventLogger

/**
 * Settings key for the dismissal time, read and written by the validator in this package.
 */
internal const val USER_SETTINGS_LAST_TIME_EKIDEN_2021_BANNER_SHOWN = "KEY_EKIDEN_2021_LAST_TIME_BANNER_FEED_SHOWN"
internal const val EKIDEN_2021_RACE_NAME = "ASICS World Ekiden 2021"

class Ekiden2021DiscoverFeedBannerEventLogger(private val eventLogger: EventLogger) : RacePromoDiscoverEventLogger {

    companion object {
        fun create(): Ekiden2021DiscoverFeedBannerEventLogger {
            return Ekiden2021DiscoverFeedBannerEventLogger(EventLoggerFactory.getEventLogger())
        }
    }

    /**
     * buttonType is the exact label sent as the pressed button's property.
     */
    enum class CTA(val buttonType: String) {
        LEARN_MORE("Learn More"),
        CLOSE("X")
    }

    override fun logView() {
        val event = ViewEventNameAndProperties.RaceFeedBannerViewed(EKIDEN_2021_RACE_NAME)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun logRegister() {
        logEvent(Ekiden2021DiscoverFeedBannerEventLogger.CTA.LEARN_MORE)
    }

    override fun logClose() {
        logEvent(Ekiden2021DiscoverFeedBannerEventLogger.CTA.CLOSE)
    }

    override fun logLearnMore() {
        // no-op
    }

    /**
     * Both button events carry the same race name, so only the CTA label tells them apart.
     */
    private fun logEvent(cta: Ekiden2021DiscoverFeedBannerEventLogger.CTA) {
        val event = ActionEventNameAndProperties.RaceFeedBannerButtonPressed(cta.buttonType, EKIDEN_2021_RACE_NAME)
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
