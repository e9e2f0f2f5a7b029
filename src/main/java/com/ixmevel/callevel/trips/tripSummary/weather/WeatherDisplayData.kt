package com.ixmevel.callevel.trips.tripSummary.weather

/**
 * UI-friendly data class for displaying weather information in the compose cell.
 * All values are pre-formatted and localized for display.
 */
data class WeatherDisplayData(
    val temperature: String,
    val temperatureUnit: String,
    val humidity: String,
    val windSpeed: String,
    val weatherDescription: String,
    val weatherIconResId: Int,
    val weatherIconContentDescription: String
)
