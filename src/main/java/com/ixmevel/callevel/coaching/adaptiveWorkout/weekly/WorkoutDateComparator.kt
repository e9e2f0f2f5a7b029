/*
 * Sorts WeeklyWorkoutsWorkoutItem entries by their workout's scheduled date, with null dates
 * first; any other argument makes the casts throw.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

class WorkoutDateComparator<T> : Comparator<Any> {
    override fun compare(o1: Any?, o2: Any?): Int {
        return compareValues(
            (o1 as WeeklyWorkoutsWorkoutItem).workout.dateScheduled,
            (o2 as WeeklyWorkoutsWorkoutItem).workout.dateScheduled
        )
    }
}
