/*
 * Weather for one day, as optional temperature text and an icon drawable.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.weekly

import androidx.annotation.DrawableRes

data class WeeklyWorkoutsWeatherItem(
    val temperature: String?,
    @DrawableRes val weatherIconId: Int,
)
