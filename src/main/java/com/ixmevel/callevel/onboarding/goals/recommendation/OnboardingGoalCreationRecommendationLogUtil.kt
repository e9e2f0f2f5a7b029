package com.ixmevel.callevel.onboarding.goals.recommendation

import com.ixmevel.callevel.logging.amplitudeEvents.ActionEventNameAndProperties
import com.ixmevel.callevel.logging.amplitudeEvents.ViewEventNameAndProperties
import com.ixmevel.callevel.logging.eventlogging.EventLogger

/**
 * A class to utilize for logging events for the [OnboardingGoalCreationRecommendationFragment]
 *
 * @property eventLogger - An instance of [EventLogger] to utilize
 */
class OnboardingGoalCreationRecommendationLogUtil(private val eventLogger: EventLogger) {

    /**
     * Log a button pressed event
     *
     * @param buttonName - The name of the button that was pressed
     */
    private fun logButtonPressed(buttonName: String) {
        // All buttons share one analytics event; only the button name property tells them apart.
        ActionEventNameAndProperties
            .GoalRecommendationOnboardingPromptCtaPressed(
                buttonName
            )
            .run {
                eventLogger.logEventExternal(this.name, this.properties)
            }
    }

    /**
     * Log the back button pressed event
     */
    fun logBackPressed() {
        logButtonPressed(BACK_BTN_NAME)
    }

    /**
     * Log the continue button pressed event
     */
    fun logContinuePressed() {
        logButtonPressed(CONTINUE_BTN_NAME)
    }

    /**
     * Log the maybe later button pressed event
     */
    fun logMaybeLaterPressed() {
        logButtonPressed(MAYBE_LATER_BTN_NAME)
    }

    /**
     * Log the screen view event
     */
    fun logScreenViewEvent() {
        // Logging does not deduplicate, so callers decide how often a view is recorded.
        ViewEventNameAndProperties
            .GoalRecommendationOnboardingPromptViewed()
            .run {
                eventLogger.logEventExternal(this.name, this.properties)
            }
    }

    companion object {
        /**
         * These strings are sent as analytics property values. Renaming them splits the reported
         * data.
         */
        private const val BACK_BTN_NAME = "Back"
        private const val CONTINUE_BTN_NAME = "Continue"
        private const val MAYBE_LATER_BTN_NAME = "Maybe Later"
    }
}
