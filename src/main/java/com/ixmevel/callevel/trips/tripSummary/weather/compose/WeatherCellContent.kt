/*
 * Builds the trip summary weather row: WeatherCellView turns one WeatherDisplayData into a title,
 * a one-line subtitle, a tinted start icon and a title icon, and hands them all to DisclosureCell.
 * The subtitle is made of three pieces formatted with the same string resource and joined with a
 * middle dot. Labels, title and icon are looked up from resources during composition, so they
 * follow the current configuration, while the description and the values come straight from the
 * data. The private previews feed fixed sample data through the same path, each with a different
 * weather icon.
 */
package com.ixmevel.callevel.trips.tripSummary.weather.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.tooling.preview.Preview

import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.tripSummary.weather.WeatherDisplayData
import com.ixmevel.callevel.ui.compose.cell.DisclosureCell
import com.ixmevel.callevel.ui.compose.data.CellTitleIconData
import com.ixmevel.callevel.ui.compose.data.VectorData
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * Trip summary row showing the weather description, temperature, humidity, and wind.
 */
@Composable
fun WeatherCellView(data: WeatherDisplayData) {
    // Each piece passes two arguments to the same trip_weather_description format: the description
    // with the temperature, the humidity label with its value, and the wind label with its value.
    // Temperature and unit are joined by plain string concatenation with no space, so "-5" and
    // "°C" give "-5°C". The three results are joined in this fixed order with " · ", giving one
    // line of the form first · second · third.
    val weatherSubtitle = listOf(
        stringResource(
            R.string.trip_weather_description,
            data.weatherDescription,
            data.temperature + data.temperatureUnit,
        ),
        stringResource(
            R.string.trip_weather_description,
            stringResource(R.string.trip_weather_humidity),
            data.humidity,
        ),
        stringResource(
            R.string.trip_weather_description,
            stringResource(R.string.trip_weather_wind),
            data.windSpeed,
        ),
    ).joinToString(" \u00B7 ")
    // weatherIconResId has to name a vector drawable, since vectorResource parses it into an
    // ImageVector rather than loading a bitmap.
    val weatherIcon = ImageVector.vectorResource(data.weatherIconResId)
    // The title comes from a fixed resource and does not change with the data.
    val weatherDate = stringResource(R.string.trip_weather)
    // Content description for the title icon, resolved here so it is localised like the other
    // strings.
    val goBadgeContentDescription = stringResource(R.string.go_badge_content_description)

    // The go badge is always shown, and the icon is always tinted with the accent colour,
    // whatever the weather.
    DisclosureCell(
        startIcon = VectorData(
            imageVector = weatherIcon,
            tint = DsColor.asicsAccent,
            contentDescription = data.weatherIconContentDescription,
        ),
        title = weatherDate,
        subtitle = weatherSubtitle,
        titleIcon = CellTitleIconData(
            iconId = R.drawable.rkgobadge_fullcolor,
            contentDescription = goBadgeContentDescription,
        ),
    )
}

/**
 * Negative temperature sample: the minus sign is part of the temperature string, so the subtitle
 * reads "-5°C".
 */
@Preview(showBackground = true)
@Composable
private fun WeatherCellSnowyPreview() {
    WeatherCellView(
        data = WeatherDisplayData(
            temperature = "-5",
            temperatureUnit = "\u00B0C",
            humidity = "78%",
            windSpeed = "8 km/h",
            weatherDescription = "Snow",
            weatherIconResId = R.drawable.ic_weather_snow,
            weatherIconContentDescription = "Snow",
        ),
    )
}

/**
 * Uses the same temperature, humidity and wind as the windy preview, so only the description and
 * icon differ between the two.
 */
@Preview(showBackground = true)
@Composable
private fun WeatherCellSleetPreview() {
    WeatherCellView(
        data = WeatherDisplayData(
            temperature = "30",
            temperatureUnit = "\u00B0C",
            humidity = "50%",
            windSpeed = "50 km/h",
            weatherDescription = "Sleet",
            weatherIconResId = R.drawable.ic_weather_sleet,
            weatherIconContentDescription = "Sleet",
        ),
    )
}

/**
 * High temperature and low humidity sample.
 */
@Preview(showBackground = true)
@Composable
private fun WeatherCellHotPreview() {
    WeatherCellView(
        data = WeatherDisplayData(
            temperature = "35",
            temperatureUnit = "\u00B0C",
            humidity = "40%",
            windSpeed = "5 km/h",
            weatherDescription = "Sunny",
            weatherIconResId = R.drawable.ic_weather_sunny,
            weatherIconContentDescription = "Sunny",
        ),
    )
}

/**
 * Strong wind sample, sharing its numbers with the sleet preview.
 */
@Preview(showBackground = true)
@Composable
private fun WeatherCellWindyPreview() {
    WeatherCellView(
        data = WeatherDisplayData(
            temperature = "30",
            temperatureUnit = "\u00B0C",
            humidity = "50%",
            windSpeed = "50 km/h",
            weatherDescription = "Windy",
            weatherIconResId = R.drawable.ic_weather_windy,
            weatherIconContentDescription = "Windy",
        ),
    )
}

@Preview(showBackground = true)
@Composable
private fun WeatherCellCloudyPreview() {
    WeatherCellView(
        data = WeatherDisplayData(
            temperature = "16",
            temperatureUnit = "\u00B0C",
            humidity = "72%",
            windSpeed = "12 km/h",
            weatherDescription = "Cloudy",
            weatherIconResId = R.drawable.ic_weather_cloudy,
            weatherIconContentDescription = "Cloudy",
        ),
    )
}

/**
 * Fog sample with the highest humidity among the previews, 95%.
 */
@Preview(showBackground = true)
@Composable
private fun WeatherCellFoggyPreview() {
    WeatherCellView(
        data = WeatherDisplayData(
            temperature = "12",
            temperatureUnit = "\u00B0C",
            humidity = "95%",
            windSpeed = "3 km/h",
            weatherDescription = "Fog",
            weatherIconResId = R.drawable.ic_weather_fog,
            weatherIconContentDescription = "Fog",
        ),
    )
}

/**
 * Two-word description sample, used both as subtitle text and as the icon's content description.
 */
@Preview(showBackground = true)
@Composable
private fun WeatherCellRainyPreview() {
    WeatherCellView(
        data = WeatherDisplayData(
            temperature = "18",
            temperatureUnit = "\u00B0C",
            humidity = "85%",
            windSpeed = "15 km/h",
            weatherDescription = "Heavy Rain",
            weatherIconResId = R.drawable.ic_weather_rain,
            weatherIconContentDescription = "Heavy Rain",
        ),
    )
}

/**
 * Night sample: the difference from a daytime row lies only in the icon resource and the
 * description.
 */
@Preview(showBackground = true)
@Composable
private fun WeatherCellNightPreview() {
    WeatherCellView(
        data = WeatherDisplayData(
            temperature = "14",
            temperatureUnit = "\u00B0C",
            humidity = "68%",
            windSpeed = "7 km/h",
            weatherDescription = "Clear Night",
            weatherIconResId = R.drawable.ic_weather_night,
            weatherIconContentDescription = "Clear Night",
        ),
    )
}

/**
 * Daytime partly cloudy sample, whose text matches the next preview.
 */
@Preview(showBackground = true)
@Composable
private fun WeatherCellPartlyCloudyPreview() {
    WeatherCellView(
        data = WeatherDisplayData(
            temperature = "22",
            temperatureUnit = "\u00B0C",
            humidity = "65%",
            windSpeed = "10 km/h",
            weatherDescription = "Partly Cloudy",
            weatherIconResId = R.drawable.ic_weather_partlycloudy,
            weatherIconContentDescription = "Partly Cloudy",
        ),
    )
}

/**
 * Shares every text value with the daytime partly cloudy preview, so only the icon resource
 * separates the two renders.
 */
@Preview(showBackground = true)
@Composable
private fun WeatherCellPartlyCloudyNightPreview() {
    WeatherCellView(
        data = WeatherDisplayData(
            temperature = "22",
            temperatureUnit = "\u00B0C",
            humidity = "65%",
            windSpeed = "10 km/h",
            weatherDescription = "Partly Cloudy",
            weatherIconResId = R.drawable.ic_weather_partlycloudynight,
            weatherIconContentDescription = "Partly Cloudy",
        ),
    )
}
