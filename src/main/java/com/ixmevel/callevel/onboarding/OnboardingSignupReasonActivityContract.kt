/*
 * The presenter logs each signup-reason answer and asks the view to continue to the distance
 * check.
 */
package com.ixmevel.callevel.onboarding

interface OnboardingSignupReasonActivityContract {
    interface View {
        fun proceedToDistanceCheck()
    }

    interface Presenter {
        fun navigationButtonClicked()
        fun logNavigationEvent(buttonIdentifier: String, buttonText: String, analyticsIntent: String, eventIdentifier: String)
    }
}
