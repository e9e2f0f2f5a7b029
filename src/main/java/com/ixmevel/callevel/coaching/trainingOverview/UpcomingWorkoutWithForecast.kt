/*
 * Pairs an adaptive workout with a daily forecast, and either one may be null, so callers must
 * handle each being absent.
 */
package com.ixmevel.callevel.coaching.trainingOverview

import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.ixmevel.callevel.weather.DailyForecast

data class UpcomingWorkoutWithForecast(
    val forecast: DailyForecast?,
    val adaptiveWorkout: AdaptiveWorkout?
)
