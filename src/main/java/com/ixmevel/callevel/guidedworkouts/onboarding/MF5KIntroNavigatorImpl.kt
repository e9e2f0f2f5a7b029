/*
 * Turns MF5K intro outcomes into onboarding navigation: enrollment, dismissal and fetch errors
 * each emit a completion event on navEvents, enrollment first sets the guided-workouts default,
 * and viewCreated registers this object as the current onboarding state.
 */
package com.ixmevel.callevel.guidedWorkouts.onboarding

import com.ixmevel.callevel.onboarding.OnboardingNavComplete
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingStateHolder

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class MF5KIntroNavigatorImpl(
    private val onboardingStateHolder: OnboardingStateHolder,
) : MF5KIntroNavigator, OnboardingNavState {
    /**
     * A PublishSubject only delivers to current subscribers, so completion events emitted before
     * navEvents is subscribed are not replayed.
     */
    private val onboardingNavSubject = PublishSubject.create<OnboardingNavEvent>()

    override val requiresToolbar: Boolean = false
    override val navEvents: Observable<OnboardingNavEvent> = onboardingNavSubject

    private fun navigateForward() {
        onboardingNavSubject.onNext(OnboardingNavComplete)
    }

    override fun userEnrolledInPlan() {
        // Set before the completion event is emitted.
        onboardingStateHolder.markUserShouldDefaultToGuidedWorkouts()
        navigateForward()
    }

    override fun userDismissedPlan() {
        navigateForward()
    }

    override fun planFetchError() {
        navigateForward()
    }

    override fun viewCreated() {
        onboardingStateHolder.markCurrentOnboardingState(this)
    }
}
