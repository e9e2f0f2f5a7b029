/*
 * Success callback that hands each emitted date-to-weather-item map to the presenter's
 * updateUIWithWeather, doing no work itself.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import java.util.Date

internal class WeatherSubscriptionHandler(private val presenter: WeeklyAdaptivePlanPresenter) :
    ((Map<Date, WeeklyWorkoutsWeatherItem>) -> Unit) {
    override operator fun invoke(forecastByDate: Map<Date, WeeklyWorkoutsWeatherItem>) =
        presenter.updateUIWithWeather(forecastByDate)
}
