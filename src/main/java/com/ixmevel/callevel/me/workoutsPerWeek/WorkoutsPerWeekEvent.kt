/*
 * Events for a workouts-per-week view and view model: the View event requests a fetch, and
 * ViewModel events deliver per-date workout counts or an empty state.
 */
package com.ixmevel.callevel.me.workoutsPerWeek

import androidx.core.util.Pair
import java.util.Date

sealed class WorkoutsPerWeekEvent {
    sealed class ViewModel : WorkoutsPerWeekEvent() {
        data class DidFetchWorkouts(
            val workouts: List<Pair<Date, Int>>,
            val currentWeekWorkoutCount: Int,
            val maxTripCountPerWeek: Int
        ) : ViewModel()

        object DisplayEmptyState : ViewModel()
    }

    sealed class View : WorkoutsPerWeekEvent() {
        object FetchWorkoutsPerWeek : View()
    }
}
