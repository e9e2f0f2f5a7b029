package com.ixmevel.callevel.onboarding.goals.details

import com.ixmevel.callevel.goals.Goal

/**
 * Events that can be emitted from the UI.
 */
sealed class OnboardingGoalCreationDetailsViewEvent {
    /**
     * The view has been created and is ready for configuration.
     */
    object ViewCreated : OnboardingGoalCreationDetailsViewEvent()

    /**
     * The user has updated the goal in one of the fragments
     */
    data class UpdatedGoal(val goal: Goal) : OnboardingGoalCreationDetailsViewEvent()

    /**
     * The user has clicked the primary action button.
     */
    object CreateGoal : OnboardingGoalCreationDetailsViewEvent()

    /**
     * The user has clicked the "Maybe Later" button.
     */
    object MaybeLater : OnboardingGoalCreationDetailsViewEvent()
}
