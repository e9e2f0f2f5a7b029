/*
 * Turns intentions-screen actions into analytics events and passes each event's name and
 * properties to the event logger. A button press with chosen intentions sends them as a JSON
 * array. With none chosen, the literal "Skip" is sent instead.
 */
package com.ixmevel.callevel.onboarding.questions.intentions

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger
import org.json.JSONArray

class OnboardingIntentionsLogUtil(private val eventLogger: EventLogger): IOnboardingIntentionsLogUtil {
    /**
     * Set only when a non-empty list is logged; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var intentionJSON: JSONArray

    private fun convertListToJSONArray(intentionList: List<String>): JSONArray{
        return JSONArray(intentionList)
    }

    override fun logOnboardingIntentionScreenButtonPressed(intentions: List<String>) {
        // An empty list means nothing was picked, so it is reported as a skip rather than an empty
        // array.
        val event = if (intentions.isNotEmpty()) {
            intentionJSON = convertListToJSONArray(intentions)
            ActionEventNameAndProperties.OnboardingIntentionScreenButtonPressed(intentionJSON)
        } else {
            ActionEventNameAndProperties.OnboardingIntentionScreenButtonPressed("Skip")
        }
        eventLogger.logEventExternal(event.name, event.properties)
    }

    override fun logOnboardingIntentionScreenViewEvent() {
        val event = ViewEventNameAndProperties.OnboardingIntentionScreenViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
