/*
 * Success callback that stores the emitted workout items and earliest date on the presenter, then
 * refreshes the UI with them.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import java.util.Calendar

internal class WorkoutsSubscriptionHandler(private val presenter: WeeklyAdaptivePlanPresenter) :
    ((Pair<Calendar, List<WeeklyWorkoutsWorkoutItem>>) -> Unit) {
    override operator fun invoke(workoutList: Pair<Calendar, List<WeeklyWorkoutsWorkoutItem>>) {
        // Both fields are set before updateUIWithWorkouts runs, so the presenter's state matches
        // what the UI shows.
        presenter.adaptiveWorkoutList = workoutList.second
        presenter.earliestWorkoutDate = workoutList.first.time
        presenter.updateUIWithWorkouts(workoutList.first.time, presenter.adaptiveWorkoutList)
    }
}
