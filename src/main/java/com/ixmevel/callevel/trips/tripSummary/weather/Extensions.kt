/*
 * Turns a TripWeather into a WeatherDisplayData of display strings. mapToDisplayData gathers
 * output from private helpers: temperature uses the system locale's unit preference, humidity is
 * shown as a percentage, and wind speed follows the stats settings' metric flag. The icon and its
 * description come from the weather icon. Each helper reads settings or resources through the
 * given Context at call time.
 */
package com.ixmevel.callevel.trips.tripSummary.weather

import android.content.Context
import androidx.core.text.util.LocalePreferences
import com.ixmevel.callevel.core.measurement.Temperature
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.settings.StatsSettingsFactory
import com.ixmevel.callevel.weather.TripWeather
import com.ixmevel.callevel.ui.util.RKDisplayUtils

/**
 * Converter utilities for weather data display.
 * Converts TripWeather domain model to UI-friendly display models with localized values.
 */

private const val HUMIDITY_PERCENTAGE_MULTIPLIER = 100

private fun TripWeather.formatHumidity(context: Context): String {
    // Humidity is treated as a fraction. For example, 0.634 × 100 = 63.4, which toInt truncates to
    // 63.
    return context.getString(R.string.percentage, (humidity * HUMIDITY_PERCENTAGE_MULTIPLIER).toInt())
}

private fun TripWeather.formatWindSpeed(context: Context): String {
    // The metric flag comes from stats settings rather than the locale, so wind units can differ
    // from the temperature unit.
    val isMetric = StatsSettingsFactory.getSettings(context).isMetric()
    return RKDisplayUtils.formatWind(windSpeedMetersPerSecond, context, isMetric)
}

/**
 * Data class to hold temperature value and unit separately.
 */
private data class TemperatureData(val temperature: String, val unit: String)

private fun TripWeather.getTemperatureData(context: Context): TemperatureData {
    // Temperature unit preference of the system locale
    val userLocale = LocaleFactory.provider(context).getSystemLocale()
    val temperatureUnit = LocalePreferences.getTemperatureUnit(userLocale)
    /**
     * Any preference other than "celsius" falls back to Fahrenheit.
     */
    val units = when(temperatureUnit == "celsius") {
        true -> Temperature.TemperatureUnits.CELSIUS
        else -> Temperature.TemperatureUnits.FAHRENHEIT
    }
    /**
     * toInt truncates toward zero, so 21.8 shows as "21" and -3.7 as "-3".
     */
    val temperatureValue = this.temp.getTempMagnitude(units).toInt()
    val unitString = "°${units.getUiString(context)}"

    return TemperatureData(
        temperature = temperatureValue.toString(),
        unit = unitString
    )
}

/**
 * Extension function to map TripWeather to WeatherDisplayData
 */
fun TripWeather.mapToDisplayData(context: Context): WeatherDisplayData {
    val temperatureData = getTemperatureData(context)
    // One resolved string serves as both the visible description and the icon's content
    // description.
    val contentDescription = context.getString(weatherIcon.contentDescriptionResId)
    return WeatherDisplayData(
        temperature = temperatureData.temperature,
        temperatureUnit = temperatureData.unit,
        humidity = formatHumidity(context),
        windSpeed = formatWindSpeed(context),
        weatherDescription = contentDescription,
        weatherIconResId = weatherIcon.iconResId,
        weatherIconContentDescription = contentDescription
    )
}
