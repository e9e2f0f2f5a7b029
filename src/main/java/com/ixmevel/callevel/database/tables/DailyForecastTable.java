/*
 * Holds the daily forecast table's fourteen column names, covering the day, a location, weather,
 * sun times, temperatures, humidity and last update time; the trailing comma adds no element.
 */
package com.ixmevel.callevel.database.tables;

public class DailyForecastTable {

    // The loc_ prefix marks the location columns.
    public static final String[] ALL_COLUMNS = {
            "day",
            "loc_latitude",
            "loc_longitude",
            "weather_icon",
            "sunrise_time",
            "sunset_time",
            "precip_prob",
            "min_temp",
            "max_temp",
            "apparent_min_temp",
            "apparent_max_temp",
            "dew_point",
            "humidity",
            "last_update_time",
    };
}
