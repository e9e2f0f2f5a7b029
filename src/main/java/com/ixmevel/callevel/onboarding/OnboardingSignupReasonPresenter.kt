/*
 * Handles signup-reason clicks for the activity. All logging goes through one log utility bound to
 * "app.onboarding.goal", and navigation is handed straight back to the view.
 */
package com.ixmevel.callevel.onboarding

import com.ixmevel.callevel.logging.eventlogging.EventLogger

class OnboardingSignupReasonPresenter(private val view: OnboardingSignupReasonActivityContract.View,
                                      eventLogger: EventLogger) : OnboardingSignupReasonActivityContract.Presenter {
    // this is the ID for the analytics event identifying this view
    private val viewName = "app.onboarding.goal"
    private val eventNameIdentifier = "goal-selected"
    private val logUtil = OnboardingQuestionLayoutLogUtil(viewName, eventLogger)

    override fun logNavigationEvent(buttonIdentifier: String, buttonText: String,
                                    analyticsIntent: String, eventIdentifier: String) {
        // Logs a view event that maps "goal-selected" to the hyphenated identifier.
        logUtil.logViewEvent(buttonIdentifier, eventNameIdentifier)
        // Passes the display text, so the clicked thing is recorded as "Run a race button".
        logUtil.logNavigationButtonEvent(buttonText, analyticsIntent, eventIdentifier)
    }

    override fun navigationButtonClicked() {
        view.proceedToDistanceCheck()
    }
}
