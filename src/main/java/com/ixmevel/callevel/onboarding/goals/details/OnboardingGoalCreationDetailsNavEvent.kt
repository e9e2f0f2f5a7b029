package com.ixmevel.callevel.onboarding.goals.details

import com.ixmevel.callevel.goals.Goal

/**
 * Events that can be sent to the nav state from the UI.
 */
sealed class OnboardingGoalCreationDetailsNavEvent {
    /**
     * Carries the goal that is passed to the celebration screen.
     */
    data class Continue(val goal: Goal): OnboardingGoalCreationDetailsNavEvent()
    object Exit: OnboardingGoalCreationDetailsNavEvent()
}
