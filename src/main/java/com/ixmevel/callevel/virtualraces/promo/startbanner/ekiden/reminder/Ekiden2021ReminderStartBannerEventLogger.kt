/*
 * Logs analytics events for one race's reminder start-screen banner. The view and button-pressed
 * events are built as objects whose name and property map go to the injected EventLogger. Register
 * is reported as a Track Now press and close as an X press, while logLearnMore logs nothing.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden.reminder

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLogger

class Ekiden2021ReminderStartBannerEventLogger(
    private val eventLogger: EventLogger
) : RaceDiscoveryEventLogger {

    companion object {
        fun create() =
            Ekiden2021ReminderStartBannerEventLogger(
                EventLoggerFactory.eventLogger
            )
    }

    /**
     * Each constant carries the label that is sent as the event's buttonType property.
     */
    enum class CTA(val buttonType: String) {
        TRACK_NOW("Track Now"),
        CLOSE("X")
    }

    override fun logView() {
        val properties: EventNameAndProperties = ViewEventNameAndProperties.RaceReminderStartScreenBannerViewed(
            "ASICS World Ekiden 2021"
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }

    override fun logRegister() {
        CTA.TRACK_NOW.logEvent()
    }

    override fun logLearnMore() {
        // no op
    }

    override fun logClose() {
        CTA.CLOSE.logEvent()
    }

    /**
     * Unlike the promo logger, this passes the race name before the button label.
     */
    private fun CTA.logEvent() {
        val properties: EventNameAndProperties = ActionEventNameAndProperties.RaceReminderStartScreenBannerButtonPressed(
            "ASICS World Ekiden 2021",
            buttonType
        )
        eventLogger.logEventExternal(properties.name, properties.properties)
    }
}
