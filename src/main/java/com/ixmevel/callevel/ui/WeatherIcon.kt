/*
 * Maps weather icon identifier strings to a drawable resource and an accessibility description
 * resource, one enum entry per identifier. Callers resolve a string through the companion lookup,
 * which scans the entries in declaration order and falls back to DEFAULT for null or unmatched
 * input.
 */
package com.ixmevel.callevel.ui

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixmevel.callevel.R

/**
 * Enum helper class that maps serialized weather icon identifiers to their
 * drawable and content description resources.
 */
enum class WeatherIcon(
    val serializedString: String,
    @DrawableRes val iconResId: Int,
    @StringRes val contentDescriptionResId: Int
) {
    /**
     * Each serializedString should be unique because lookup returns the first match in declaration
     * order, so a later entry with the same string could never be returned.
     */
    CLEAR_DAY(
        "clear-day",
        R.drawable.ic_weather_sunny,
        R.string.activitySummary_forecast_clear_day_icon_content_description
    ),
    CLEAR_NIGHT(
        "clear-night",
        R.drawable.ic_weather_night,
        R.string.activitySummary_forecast_clear_night_icon_content_description
    ),
    RAIN(
        "rain",
        R.drawable.ic_weather_rain,
        R.string.activitySummary_forecast_rain_icon_content_description
    ),
    SNOW(
        "snow",
        R.drawable.ic_weather_snow,
        R.string.activitySummary_forecast_snow_icon_content_description
    ),
    SLEET(
        "sleet",
        R.drawable.ic_weather_sleet,
        R.string.activitySummary_forecast_sleet_icon_content_description
    ),
    WIND(
        "wind",
        R.drawable.ic_weather_cloudywindy,
        R.string.activitySummary_forecast_wind_icon_content_description
    ),
    FOG(
        "fog",
        R.drawable.ic_weather_fog,
        R.string.activitySummary_forecast_fog_icon_content_description
    ),
    CLOUDY(
        "cloudy",
        R.drawable.ic_weather_cloudy,
        R.string.activitySummary_forecast_partly_cloudy_content_description
    ),
    PARTLY_CLOUDY_DAY(
        "partly-cloudy-day",
        R.drawable.ic_weather_partlycloudy,
        R.string.activitySummary_forecast_partly_cloudy_day_icon_content_description
    ),
    PARTLY_CLOUDY_NIGHT(
        "partly-cloudy-night",
        R.drawable.ic_weather_partlycloudynight,
        R.string.activitySummary_forecast_partly_cloudy_night_icon_content_description
    ),
    /**
     * Because DEFAULT is also the lookup fallback, a null or unrecognized string such as "hail"
     * shows the loader drawable.
     */
    DEFAULT(
        "default",
        R.drawable.ic_weather_loader,
        R.string.activitySummary_forecast_default_icon_content_description
    ),
    /**
     * UNKNOWN and DASH share DEFAULT's description but have their own drawables, and lookup
     * returns them only for exactly "unknown" or "dash".
     */
    UNKNOWN(
        "unknown",
        R.drawable.ic_question,
        R.string.activitySummary_forecast_default_icon_content_description
    ),
    DASH(
        "dash",
        R.drawable.ic_weather_null,
        R.string.activitySummary_forecast_default_icon_content_description
    );

    companion object {
        // Returns the icon whose serialized string matches, or DEFAULT when none does
        @JvmStatic
        fun getIconFromString(serializedString: String?): WeatherIcon =
            values()
                .firstOrNull { icon -> icon.serializedString == serializedString }
                ?: DEFAULT
    }
}
