/*
 * Records analytics for the reminder start banner by building view or button-press event objects
 * and passing their name and properties to the injected EventLogger's external logging call.
 * Button presses send the CTA's label as the pressed-button value; logLearnMore records nothing.
 */
package com.ixmevel.callevel.virtualraces.promo.startbanner.ekiden.reminder

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.logging.eventlogging.EventLoggerFactory
import com.ixmevel.callevel.virtualraces.promo.RaceDiscoveryEventLogger

class EkidenReminderStartBannerEventLogger(private val eventLogger: EventLogger) : RaceDiscoveryEventLogger {

    /**
     * buttonType is the label sent with a button-press event, so renaming a constant changes
     * nothing logged but editing its string does.
     */
    enum class CTA(val buttonType: String) {
        TRACK_NOW("Track Now"),
        CLOSE("X")
    }

    companion object {
        fun create(): EkidenReminderStartBannerEventLogger {
            return EkidenReminderStartBannerEventLogger(EventLoggerFactory.getEventLogger())
        }
    }

    /**
     * Both button events carry the same fixed race name as the view event, so the three stay
     * grouped together.
     */
    private fun logEvent(cta: CTA) {
        val event = ActionEventNameAndProperties.RaceReminderStartScreenBannerButtonPressed(
            "ASICS World Ekiden 2022",
            cta.buttonType
        )
        eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun logClose() {
        logEvent(CTA.CLOSE)
    }

    /**
     * This banner has no learn-more action, so no event is sent.
     */
    override fun logLearnMore() {}

    override fun logRegister() {
        logEvent(CTA.TRACK_NOW)
    }

    override fun logView() {
        val event = ViewEventNameAndProperties.RaceReminderStartScreenBannerViewed("ASICS World Ekiden 2022")
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
