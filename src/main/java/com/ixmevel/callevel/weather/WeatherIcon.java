/*
 * Maps each weather icon to a serialized string and a drawable resource id. getIconFromString
 * reverses the serialized string. The content description is looked up in the trips enum through
 * the same string.
 */
package com.ixmevel.callevel.weather;

import com.ixmevel.callevel.pro.R;

public enum WeatherIcon {
    CLEAR_DAY("clear-day", R.drawable.ic_weather_clearday),
    CLEAR_NIGHT("clear-night", R.drawable.ic_weather_clearnight),
    RAIN("rain", R.drawable.ic_weather_rain),
    SNOW("snow", R.drawable.ic_weather_snow),
    SLEET("sleet", R.drawable.ic_weather_sleet),
    WIND("wind", R.drawable.ic_weather_cloudywind),
    FOG("fog", R.drawable.ic_weather_fog),
    CLOUDY("cloudy", R.drawable.ic_weather_cloudy),
    PARTLY_CLOUDY_DAY("partly-cloudy-day", R.drawable.ic_weather_partlycloudyday),
    PARTLY_CLOUDY_NIGHT("partly-cloudy-night", R.drawable.ic_weather_partlycloudynight),
    /**
     * There are three fallbacks: DEFAULT for a null or unmatched name in getIconFromString,
     * UNKNOWN for empty trip conditions, and DASH for a forecast built without an icon.
     */
    DEFAULT("default", R.drawable.ic_weather_loader),
    UNKNOWN("unknown", R.drawable.ic_weather_unknown),
    DASH("dash", R.drawable.ic_weather_null);

    private final String serializedString;
    private final int iconResId;

    private WeatherIcon(final String serializedString, final int iconResId) {
        this.serializedString = serializedString;
        this.iconResId = iconResId;
    }

    /**
     * Scans the values in declaration order and returns the first serialized string that is
     * exactly equal to the name; the strings are distinct, so at most one can match. A null name
     * skips the scan and returns DEFAULT.
     */
    public static WeatherIcon getIconFromString(final String iconName) {
        if (iconName != null) {
            for (final WeatherIcon icon : WeatherIcon.values()) {
                if (icon.getSerializedString().equals(iconName)) {
                    return icon;
                }
            }
        }

        return DEFAULT;
    }

    public int getIconResId() {
        return iconResId;
    }

    /**
     * The accessibility description is kept by the trips copy of this enum, under the same
     * serialized string.
     */
    public int getContentDescriptionResId() {
        return com.ixmevel.callevel.trips.weather.WeatherIcon.getIconFromString(serializedString).getContentDescriptionResId();
    }

    public String getSerializedString() {
        return serializedString;
    }
}
