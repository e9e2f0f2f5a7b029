/*
 * Maps weather icon keys to Android drawable and content-description resource ids for a forecast
 * summary. Each constant pairs a serialized string key with an icon drawable and an accessibility
 * string. getIconFromString turns a raw key into a constant, and callers then read the two
 * resource ids from it for display.
 */
package com.ixmevel.callevel.trips.weather;

import com.ixmevel.callevel.trips.R;

public enum WeatherIcon {
    CLEAR_DAY("clear-day", R.drawable.ic_weather_sunny, R.string.activitySummary_forecast_clear_day_icon_content_description),
    CLEAR_NIGHT("clear-night", R.drawable.ic_weather_night, R.string.activitySummary_forecast_clear_night_icon_content_description),
    RAIN("rain",R.drawable.ic_weather_rain, R.string.activitySummary_forecast_rain_icon_content_description),
    SNOW("snow", R.drawable.ic_weather_snow, R.string.activitySummary_forecast_snow_icon_content_description),
    SLEET("sleet", R.drawable.ic_weather_sleet, R.string.activitySummary_forecast_sleet_icon_content_description),
    WIND("wind", R.drawable.ic_weather_cloudywindy, R.string.activitySummary_forecast_wind_icon_content_description),
    FOG("fog", R.drawable.ic_weather_fog, R.string.activitySummary_forecast_fog_icon_content_description),
    CLOUDY("cloudy", R.drawable.ic_weather_cloudy, R.string.activitySummary_forecast_partly_cloudy_content_description),
    PARTLY_CLOUDY_DAY("partly-cloudy-day", R.drawable.ic_weather_partlycloudy, R.string.activitySummary_forecast_partly_cloudy_day_icon_content_description),
    PARTLY_CLOUDY_NIGHT("partly-cloudy-night", R.drawable.ic_weather_partlycloudynight, R.string.activitySummary_forecast_partly_cloudy_night_icon_content_description),
    /**
     * DEFAULT, UNKNOWN and DASH share the default content description and differ only in the
     * drawable shown.
     */
    DEFAULT("default", R.drawable.ic_weather_loader, R.string.activitySummary_forecast_default_icon_content_description),
    UNKNOWN("unknown", R.drawable.ic_question, R.string.activitySummary_forecast_default_icon_content_description),
    DASH("dash", R.drawable.ic_weather_null, R.string.activitySummary_forecast_default_icon_content_description);

    /**
     * Key compared against raw input in getIconFromString; each constant has a distinct key.
     */
    private final String serializedString;
    private final int iconResId;
    private final int contentDescriptionResId;

    WeatherIcon(String serializedString, int iconResId, int contentDescriptionResId){
        this.serializedString = serializedString;
        this.iconResId = iconResId;
        this.contentDescriptionResId = contentDescriptionResId;
    }

    /**
     * Returns the constant whose key equals the argument exactly and case-sensitively. A null or
     * unmatched value such as "Rain" or "hail" yields DEFAULT, never null, while the literal
     * "unknown" yields UNKNOWN.
     */
    public static WeatherIcon getIconFromString(String icon){
        if (icon != null) {
            // Linear scan in declaration order; values() builds a fresh array on every call.
            for (WeatherIcon iconItr : values()) {
                if (iconItr.getSerializedString().equals(icon)) {
                    return iconItr;
                }
            }
        }

        return DEFAULT;
    }

    public int getContentDescriptionResId() {
        return contentDescriptionResId;
    }

    public int getIconResId() {
        return iconResId;
    }

    public String getSerializedString() {
        return serializedString;
    }
}
