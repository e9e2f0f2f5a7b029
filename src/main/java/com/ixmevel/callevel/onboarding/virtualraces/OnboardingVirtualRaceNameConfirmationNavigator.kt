package com.ixmevel.callevel.onboarding.virtualraces

import com.ixmevel.callevel.onboarding.OnboardingNavComplete
import com.ixmevel.callevel.onboarding.OnboardingNavEvent
import com.ixmevel.callevel.onboarding.OnboardingNavState
import com.ixmevel.callevel.onboarding.OnboardingViewModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * The race name confirmation as a step of onboarding: continuing ends the flow's race steps.
 */
class OnboardingVirtualRaceNameConfirmationNavigator(
    private val onboardingViewModel: OnboardingViewModel
) : VirtualRaceIntroScreenNavigator, OnboardingNavState {

    private val navSubject = PublishSubject.create<OnboardingNavEvent>()

    override val navEvents: Observable<OnboardingNavEvent> = navSubject

    // The confirmation screen hides the toolbar itself.
    override val requiresToolbar: Boolean = false

    override fun initialize() {
        onboardingViewModel.markCurrentOnboardingState(this)
    }

    override fun handleContinueClicked() {
        navSubject.onNext(OnboardingNavComplete)
    }
}
