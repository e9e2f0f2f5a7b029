/*
 * Maps a daily forecast to a Date by converting its day to the closest local midnight through
 * DateTimeUtils.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.weather.DailyForecast

import java.util.Date

internal object ForecastToClosestMidnight : ((DailyForecast) -> Date) {
    override operator fun invoke(forecast: DailyForecast): Date = DateTimeUtils.getClosestLocalDateAtMidnight(forecast.day)
}
