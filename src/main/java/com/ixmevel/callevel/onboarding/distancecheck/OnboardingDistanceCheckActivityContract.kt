/*
 * Contract between the distance-check activity and its presenter. The presenter receives answer
 * taps and logging calls, and the view exposes the four possible destinations.
 */
package com.ixmevel.callevel.onboarding.distancecheck

interface OnboardingDistanceCheckActivityContract {
    interface View {
        fun proceedToEliteSignupUpsell()
        fun proceedToGoalsOnboarding()
        fun proceedToRunningPackIntro()
        fun proceedToStartScreen()
    }

    interface Presenter {
        fun logNavigationEvent(buttonIdentifier: String, analyticsIntent: String, eventIdentifier: String)
        fun moreThanThreeMilesTapped()
        fun lessThanThreeMilesTapped()
        fun skipTapped()
    }
}
