/*
 * Defines a closed set of events split into two sealed branches, View and ViewModel, each holding
 * objects for argument-free events and data classes for events that carry data. Because both
 * levels are sealed, a when over them can be exhaustive without an else branch.
 */
package com.ixmevel.callevel.goals.detailed

import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal
import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyGoal
import com.ixmevel.callevel.ui.TrackingProgressBar

sealed class GoalsDetailsEvent {
    sealed class View : GoalsDetailsEvent() {
        /**
         * Data objects give a readable toString and equality by type, with no fields to compare.
         */
        data object Created : View()
        data object CheckGoalsHistory : View()
        data class DeleteGoal(val goal: Goal) : View()
        /**
         * The legacy and recurring frequency goals each get their own progress event, so a handler
         * picks the goal type by event rather than by casting.
         */
        data class FetchTrackingProgress(val goal: ActivityFrequencyLegacyGoal) : View()
        data class FetchRecurringActivityTrackingProgress(val goal: ActivityFrequencyGoal) : View()
    }

    sealed class ViewModel : GoalsDetailsEvent() {
        data object ShowGoalHistory : ViewModel()
        data object GoalDeletedFailed : ViewModel()
        data object GoalDeletedSuccess : ViewModel()
        /**
         * Carries the raw counts and streak together with a prebuilt
         * TrackingProgressBar.TrackingProgress, which a receiver can pass on as it is.
         */
        data class DidGetTrackingProgress(val currentCount: Int, val frequency: Int, val streak: Int, val trackingProgress: TrackingProgressBar.TrackingProgress) : ViewModel()
    }
}
