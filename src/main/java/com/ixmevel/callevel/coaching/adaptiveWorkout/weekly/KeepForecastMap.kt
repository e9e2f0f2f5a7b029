/*
 * Two-argument function that returns the forecast map unchanged.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import java.util.Date

internal object KeepForecastMap : ((Map<Date, WeeklyWorkoutsWeatherItem>, Boolean) -> Map<Date, WeeklyWorkoutsWeatherItem>) {
    /**
     * The Boolean argument is never read.
     */
    override operator fun invoke(forecastByDate: Map<Date, WeeklyWorkoutsWeatherItem>, _bool : Boolean) = forecastByDate
}
