/*
 * Pairs an AdaptiveWorkout with a WeeklyWorkoutsWeatherItem as one immutable value with generated
 * equality.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout

data class WeeklyWorkoutsWorkoutItem(
    val workout: AdaptiveWorkout,
    val weather: WeeklyWorkoutsWeatherItem,
)
