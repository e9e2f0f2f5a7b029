/*
 * Turns taps and views on the onboarding intention question into analytics records. A button press
 * goes to two places: it is logged as a named action event through the event logger, and it is set
 * as an "intention" user property on the third-party marketing manager. A screen view goes only to
 * the event logger.
 */
package com.ixmevel.callevel.onboarding.questions

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import com.ixmevel.callevel.marketing.messaging.ThirdPartyMarketingManager
import com.ixmevel.callevel.onboarding.Intention

class OnboardingQuestionLayoutLogUtil(
    viewName: String,
    private val eventLogger: EventLogger,
    private val thirdPartyMarketingManager: ThirdPartyMarketingManager
) {
    companion object

    fun logOnboardingIntentionScreenButtonPressed(intention: Intention) {
        ActionEventNameAndProperties.OnboardingIntentionScreenButtonPressed(intention.descriptionForAnalytics()).also {
            eventLogger.logEventExternal(it.name, it.properties)
        }

        // This uses the same analytics description string as the action event above, so both
        // places record the same value.
        val eventProperties = mapOf(
            "intention" to intention.descriptionForAnalytics()
        )
        thirdPartyMarketingManager.updateUserProperties(eventProperties)
    }

    fun logOnboardingIntentionScreenViewEvent() {
        ViewEventNameAndProperties.OnboardingIntentionScreenViewed().also {
            eventLogger.logEventExternal(it.name, it.properties)
        }
    }
}
