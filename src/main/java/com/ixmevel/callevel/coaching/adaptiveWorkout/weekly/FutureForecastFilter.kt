/*
 * Predicate that keeps a forecast unless its day's local midnight falls before today's local
 * midnight.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.weather.DailyForecast

import java.util.Date

internal object FutureForecastFilter : ((DailyForecast) -> Boolean) {
    /**
     * Equal midnights pass, so a forecast for the current day is kept.
     */
    override operator fun invoke(forecast: DailyForecast) =
        !DateTimeUtils.getLocalDateAtMidnight(forecast.day)
            .before(DateTimeUtils.getLocalDateAtMidnight(Date())) // Don't show in the past
}
