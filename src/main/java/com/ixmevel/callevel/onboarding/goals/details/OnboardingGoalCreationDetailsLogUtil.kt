/*
 * Records analytics for the onboarding goal-details screen through the injected EventLogger. Each
 * public method builds one event object, for a button press or the screen view, and passes its
 * name and properties to logEventExternal.
 */
package com.ixmevel.callevel.onboarding.goals.details

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.EventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

class OnboardingGoalCreationDetailsLogUtil(private val eventLogger: EventLogger) {
    /**
     * This is the shared path for the three button methods, which differ only in the label passed
     * into the pressed-button event.
     */
    private fun logButtonPressed(buttonName: String) {
        val event: EventNameAndProperties = ActionEventNameAndProperties.GoalDetailsOnboardingPageButtonPressed(buttonName)
        eventLogger.logEventExternal(event.name, event.properties)
    }

    fun logBackPressed() {
        logButtonPressed("Back")
    }

    fun logContinuePressed() {
        // The continue action is logged under the label "Set Goal", not "Continue".
        logButtonPressed("Set Goal")
    }

    fun logMaybeLaterPressed() {
        logButtonPressed("Maybe Later")
    }

    fun logScreenViewEvent() {
        val event: EventNameAndProperties = ViewEventNameAndProperties.GoalDetailsOnboardingPageViewed()
        eventLogger.logEventExternal(event.name, event.properties)
    }
}
