/*
 * Declares the presenter and view interfaces for the onboarding communication-preferences screen.
 * The presenter decides on a destination and the view performs it.
 */
package com.ixmevel.callevel.onboarding.communicationpreferences

import rx.Completable

interface OnboardingCommunicationPreferencesActivityContract {

    interface Presenter {
        fun checkGoCompStatus(): Completable
        fun onPreferencesConfirmed()
    }

    interface View {
        fun navigateToOnboardingQuestions(isComped: Boolean)
        fun navigateToEliteUpsell()
        fun navigateToStartScreen(isComped: Boolean)
    }

}
