package com.ixmevel.callevel.onboarding.goals.details

import com.ixmevel.callevel.database.managers.GoalManagerError
import com.ixmevel.callevel.goals.Goal

/**
 * The events that are sent to the ViewModels outer consumer.
 */
sealed class OnboardingGoalCreationDetailsViewModelEvent {
    /**
     * The UI is required to show the following goal.
     */
    data class ShowGoal(val goal: Goal) : OnboardingGoalCreationDetailsViewModelEvent()

    /**
     * The goal save process has started.
     */
    object StartedSaveGoal : OnboardingGoalCreationDetailsViewModelEvent()

    /**
     * The goal save process has finished.
     */
    object FinishedSaveGoal : OnboardingGoalCreationDetailsViewModelEvent()

    /**
     * The UI is required to show an error that something went wrong
     * with the goal save process.
     */
    data class ErrorSavingGoal(val error: GoalManagerError) : OnboardingGoalCreationDetailsViewModelEvent()

    /**
     * The flow should send the user to the next piece of the flow.
     */
    data class Continue(val goal: Goal) : OnboardingGoalCreationDetailsViewModelEvent()

    /**
     * The flow should exit.
     */
    object Exit : OnboardingGoalCreationDetailsViewModelEvent()
}
