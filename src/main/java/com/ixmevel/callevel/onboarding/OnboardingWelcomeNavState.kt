/*
 * Maps welcome-screen events to onboarding navigation. Each continue press leads either forward to
 * a virtual race screen or to completion. initialize must be called before navEvents is read,
 * because viewEvent is lateinit.
 */
package com.ixmevel.callevel.onboarding

import com.ixmevel.callevel.onboarding.virtualraces.VirtualRaceIntroScreenSource

import io.reactivex.Observable

class OnboardingWelcomeNavState: OnboardingNavState {
    private val processNavEvent: (OnboardingWelcomeContinuePressed) -> OnboardingNavEvent =
        { continuePressed ->
            when {
                // For example, seen true with participant "p1" goes to name confirmation. Seen
                // false goes to the race intro whatever the participant is, and seen true with a
                // null participant completes onboarding.
                continuePressed.seenVirtualRaceWelcome && continuePressed.virtualRaceParticipant != null -> OnboardingNavForward(
                    OnboardingWelcomeFragmentDirections.actionOnboardingWelcomeFragmentToOnboardingVirtualRaceNameConfirmationFragment(
                        continuePressed.virtualRaceParticipant,
                        VirtualRaceIntroScreenSource.ONBOARDING.value
                    )
                )
                !continuePressed.seenVirtualRaceWelcome -> OnboardingNavForward(
                    OnboardingWelcomeFragmentDirections.actionOnboardingWelcomeFragmentToOnboardingVirtualRaceFragment(
                        VirtualRaceIntroScreenSource.ONBOARDING.value
                    )
                )
                else -> OnboardingNavComplete
            }
        }

    lateinit var viewEvent: Observable<OnboardingWelcomeViewEvent>

    /**
     * Each read builds a new mapped stream. The when is exhaustive over the sealed event type, so
     * a new subtype needs a branch here.
     */
    override val navEvents: Observable<OnboardingNavEvent>
        get() = viewEvent
            .map { event ->
                when (event) {
                    is OnboardingWelcomeContinuePressed -> processNavEvent(event)
                }
            }

    fun initialize(viewEvent: Observable<OnboardingWelcomeViewEvent>) {
        this.viewEvent = viewEvent
    }
}
