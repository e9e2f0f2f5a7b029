/*
 * Onboarding step for the MF5K intro screen. It registers itself with the onboarding state holder
 * when the view is created, and every user outcome ends by pushing OnboardingNavComplete on
 * navEvents. Only enrolment also records that the user should default to guided workouts.
 */
package com.ixmevel.callevel.onboarding.guidedworkouts

import com.ixmevel.callevel.onboarding.OnboardingNavComplete
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingStateHolder

import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class MF5KIntroNavigatorImpl(
    private val onboardingStateHolder: OnboardingStateHolder
) : MF5KIntroNavigator, OnboardingNavState {
    override val requiresToolbar = false

    /**
     * A PublishSubject keeps nothing, so a completion sent before navEvents has a subscriber is
     * lost.
     */
    private val onboardingNavSubject = PublishSubject.create<OnboardingNavEvent>()
    override val navEvents: Observable<OnboardingNavEvent> = onboardingNavSubject

    override fun viewCreated() {
        onboardingStateHolder.markCurrentOnboardingState(this)
    }

    override fun userEnrolledInPlan() {
        onboardingStateHolder.markUserShouldDefaultToGuidedWorkouts()
        navigateForward()
    }

    override fun userDismissedPlan() {
        navigateForward()
    }

    override fun planFetchError() {
        navigateForward()
    }

    private fun navigateForward() {
        onboardingNavSubject.onNext(OnboardingNavComplete)
    }
}
