/*
 * Holds the current weather for a trip. Conditions, wind and humidity are kept exactly as passed.
 * The raw temperature doubles are wrapped as Celsius Temperature objects. The icon is derived from
 * the conditions string on every getWeatherIcon call rather than at construction.
 */
package com.ixmevel.callevel.weather;

import com.ixmevel.callevel.core.measurement.Temperature;

public class TripWeather {

    private final String conditions;
    private final Double windBearingDeg;
    private final Double windSpeedMetersPerSecond;
    private final Temperature temp;
    private final Temperature apparentTemp;
    private final Double humidity;
    /**
     * This is the one non-final field; only getWeatherIcon assigns it, so it stays null until that
     * method is first called.
     */
    private WeatherIcon weatherIcon;

    public TripWeather(final String conditions,
            final Double windBearingDeg,
            final Double windSpeedMetersPerSecond,
            final Double temp,
            final Double apparentTemp,
            final Double humidity) {
        this.conditions = conditions;
        this.windBearingDeg = windBearingDeg;
        this.windSpeedMetersPerSecond = windSpeedMetersPerSecond;
        // The incoming doubles are taken to be Celsius.
        this.temp = new Temperature(temp, Temperature.TemperatureUnits.CELSIUS);
        this.apparentTemp = new Temperature(apparentTemp, Temperature.TemperatureUnits.CELSIUS);
        this.humidity = humidity;
    }

    /**
     * The form of the trips model, which keeps no separate apparent temperature (its parcel writes
     * the temperature in both places): the apparent temperature is the temperature.
     */
    public TripWeather(final String conditions,
            final Double windBearingDeg,
            final Double windSpeedMetersPerSecond,
            final Double temp,
            final Double humidity) {
        this(conditions, windBearingDeg, windSpeedMetersPerSecond, temp, temp, humidity);
    }

    public Temperature getApparentTemp() {
        return apparentTemp;
    }

    public String getConditions() {
        return conditions;
    }

    public Double getHumidity() {
        return humidity;
    }

    public Temperature getTemp() {
        return temp;
    }

    public WeatherIcon getWeatherIcon() {
        // Null or empty conditions give UNKNOWN. Any other text goes to getIconFromString, which
        // matches exactly and case-sensitively: "rain" gives RAIN, while "Rain" gives DEFAULT. The
        // field is recomputed on each call, so it always reflects the current conditions.
        if (conditions != null && !conditions.isEmpty()) {
            weatherIcon = WeatherIcon.getIconFromString(conditions);
        } else {
            weatherIcon = WeatherIcon.UNKNOWN;
        }

        return weatherIcon;
    }

    public Double getWindBearingDeg() {
        return windBearingDeg;
    }

    public Double getWindSpeedMetersPerSecond() {
        return windSpeedMetersPerSecond;
    }
}
