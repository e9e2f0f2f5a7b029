package com.ixmevel.callevel.goals.celebration

/**
 * The user's subscription and training-plan state that decides where the celebration leads.
 */
interface GoalCreationCelebrationSettingsProvider {
    val hasElite: Boolean

    /**
     * True when the user already follows an adaptive or an Rx training plan.
     */
    val hasTrainingPlan: Boolean

    val hasCompletedAdaptiveFteFlow: Boolean

    val hasCompletedRxFteFlow: Boolean

    val isMetric: Boolean
}
