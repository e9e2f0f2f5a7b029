/*
 * Declares the events passed between the weekly workouts screen and its view model: one fetch
 * request from the view, and either an empty-state signal or the fetched weekly counts.
 */
package com.ixmevel.callevel.me.profile.workoutsPerWeek

import androidx.core.util.Pair
import java.util.Date

sealed class WorkoutsPerWeekEvent {
    sealed class View : WorkoutsPerWeekEvent() {
        object FetchWorkoutsPerWeek : View()
    }
    sealed class ViewModel : WorkoutsPerWeekEvent() {
        data object DisplayEmptyState : ViewModel()
        data class DidFetchWorkouts(
            val workouts: List<Pair<Date, Int>>,
            val currentWeekWorkoutCount: Int,
            val maxTripCountPerWeek: Int
        ) : ViewModel()
    }
}
