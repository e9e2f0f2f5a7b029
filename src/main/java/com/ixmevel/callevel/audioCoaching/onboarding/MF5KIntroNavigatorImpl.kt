/*
 * Turns the intro screen's outcomes into onboarding navigation events, emitted on navEvents.
 * viewCreated registers this object as the current onboarding state with the holder. Accepting the
 * plan, declining it, or a fetch error all lead to navigateForward. Comped users complete
 * onboarding; everyone else is sent to elite signup, with the page after purchase chosen by
 * whether they enrolled.
 */
package com.ixmevel.callevel.audioCoaching.onboarding

import com.ixmevel.callevel.eliteSignup.PostEliteSignupPage
import com.ixmevel.callevel.logging.analytics.PurchaseChannel
import com.ixmevel.callevel.onboarding.OnboardingNavComplete
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavForward
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingStateHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

internal class MF5KIntroNavigatorImpl(
    private val onboardingStateHolder: OnboardingStateHolder
) : MF5KIntroNavigator,
    OnboardingNavState {
    override val requiresToolbar: Boolean = false
    private val onboardingNavSubject: PublishSubject<OnboardingNavEvent> = PublishSubject.create()
    /**
     * Exposes the subject as a plain Observable; only subscribers present at emission time receive
     * an event.
     */
    override val navEvents: Observable<OnboardingNavEvent> = onboardingNavSubject

    override fun viewCreated() {
        onboardingStateHolder.markCurrentOnboardingState(this)
    }

    override fun userEnrolledInPlan() {
        // The default-to-audio-coaching flag is set before the navigation event is emitted, so
        // observers reacting to the event already see it.
        onboardingStateHolder.markUserShouldDefaultToAudioCoaching()
        navigateForward(userAcceptedEnrollment = true)
    }

    override fun userDismissedPlan() {
        navigateForward(userAcceptedEnrollment = false)
    }

    override fun planFetchError() {
        // A fetch error is handled the same way as the user declining.
        navigateForward(userAcceptedEnrollment = false)
    }

    private fun navigateForward(userAcceptedEnrollment: Boolean) {
        // Comped users skip signup entirely.
        if (onboardingStateHolder.comped) {
            onboardingNavSubject.onNext(OnboardingNavComplete)
        } else {
            val eliteNav = MF5KIntroFragmentDirections.actionMf5kIntroFragmentToEliteSignupFragment(
                PurchaseChannel.NEW_USER_ONBOARDING
            )

            // For example, userEnrolledInPlan leads to MY_FIRST_5K_START_SCREEN, while declining
            // or a fetch error leads to NEW_USER_START_SCREEN.
            eliteNav.redirectAfterPurchase = if (userAcceptedEnrollment) {
                PostEliteSignupPage.MY_FIRST_5K_START_SCREEN
            } else {
                PostEliteSignupPage.NEW_USER_START_SCREEN
            }
            onboardingNavSubject.onNext(OnboardingNavForward(eliteNav))
        }
    }
}
