/*
 * Three-argument function that combines a forecast map, the earliest workout date and a workout
 * list by delegating to the presenter's zipWorkoutsAndWeather.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout

import java.util.Calendar
import java.util.Date

internal class WorkoutsAndWeatherZipper(private val presenter: WeeklyAdaptivePlanPresenter) : Function3<Map<Date, WeeklyWorkoutsWeatherItem>, Calendar, List<AdaptiveWorkout>, Pair<Calendar, List<WeeklyWorkoutsWorkoutItem>>> {

    /**
     * This overrides invoke from Kotlin's own Function3, not apply from RxJava's, so it is a plain
     * Kotlin function type.
     */
    override operator fun invoke(
            forecastByDate: Map<Date, WeeklyWorkoutsWeatherItem>,
            earliestWorkoutDate: Calendar,
            workouts: List<AdaptiveWorkout>
    ): Pair<Calendar, List<WeeklyWorkoutsWorkoutItem>> =
        presenter.zipWorkoutsAndWeather(forecastByDate, earliestWorkoutDate, workouts)
}
