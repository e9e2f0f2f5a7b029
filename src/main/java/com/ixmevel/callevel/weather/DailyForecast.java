/*
 * Holds one day's forecast for a location and turns it into an Android ContentValues row. The
 * constructor wraps every nullable forecast detail in a Guava Optional, and replaces a missing
 * icon with DASH. The short constructor builds a placeholder row with only the day, the location
 * and the update time. getContentValues flattens the object into fourteen column keys. Dates
 * become millisecond counts, temperatures become Fahrenheit magnitudes, and each absent Optional
 * becomes an explicit null.
 */
package com.ixmevel.callevel.weather;

import android.content.ContentValues;

import com.ixmevel.callevel.core.measurement.Temperature;
import com.google.common.base.Optional;

import java.util.Date;

public class DailyForecast {
    /**
     * day and lastUpdateTime are stored without a null check, but getContentValues calls getTime
     * on both, so a null in either makes it throw NullPointerException.
     */
    private final Date day;
    /**
     * The coordinates are boxed and may be null; ContentValues.put with a null Double writes a
     * null for that column.
     */
    private final Double locationLatitude;
    private final Double locationLongitude;
    private final WeatherIcon weatherIcon;
    /**
     * The Optional fields are never null themselves, because fromNullable always returns an
     * Optional; they are absent exactly when the constructor received null.
     */
    private final Optional<Date> sunriseTime;
    private final Optional<Date> sunsetTime;
    private final Optional<Double> precipitationProbability;
    private final Optional<Temperature> minTemp;
    private final Optional<Temperature> maxTemp;
    private final Optional<Temperature> apparentMinTemp;
    private final Optional<Temperature> apparentMaxTemp;
    private final Optional<Temperature> dewPoint;
    private final Optional<Double> humidity;
    private final Date lastUpdateTime;

    public DailyForecast(final Date day,
            final Double locationLatitude,
            final Double locationLongitude,
            final WeatherIcon weatherIcon,
            final Date sunriseTime,
            final Date sunsetTime,
            final Double precipProb,
            final Temperature minTemp,
            final Temperature maxTemp,
            final Temperature apparentMinTemp,
            final Temperature apparentMaxTemp,
            final Temperature dewPoint,
            final Double humidity,
            final Date lastUpdateTime) {
        this.day = day;
        this.locationLatitude = locationLatitude;
        this.locationLongitude = locationLongitude;
        // Defaulting to DASH means weatherIcon is never null, so the weather_icon column always
        // gets a serialized string, such as "dash" for a missing icon.
        this.weatherIcon = weatherIcon != null ? weatherIcon : WeatherIcon.DASH;
        this.sunriseTime = Optional.fromNullable(sunriseTime);
        this.sunsetTime = Optional.fromNullable(sunsetTime);
        this.precipitationProbability = Optional.fromNullable(precipProb);
        this.minTemp = Optional.fromNullable(minTemp);
        this.maxTemp = Optional.fromNullable(maxTemp);
        this.apparentMinTemp = Optional.fromNullable(apparentMinTemp);
        this.apparentMaxTemp = Optional.fromNullable(apparentMaxTemp);
        this.dewPoint = Optional.fromNullable(dewPoint);
        this.humidity = Optional.fromNullable(humidity);
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * The eleven nulls follow the full constructor's parameter order, from weatherIcon to
     * humidity, so the row gets the DASH icon and every Optional is absent.
     */
    public DailyForecast(final Date day,
            final Double locationLatitude,
            final Double locationLongitude,
            final Date lastUpdateTime) {
        this(day, locationLatitude, locationLongitude,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                lastUpdateTime);
    }

    public Optional<Temperature> getApparentMaxTemp() {
        return apparentMaxTemp;
    }

    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();

        // Dates are stored as the long millisecond count from Date.getTime, not as text.
        contentValues.put("day", day.getTime());
        contentValues.put("loc_latitude", locationLatitude);
        contentValues.put("loc_longitude", locationLongitude);
        contentValues.put("weather_icon", weatherIcon.getSerializedString());

        // Every optional column is written on both branches, the value when present and putNull
        // otherwise, so the row always carries all fourteen keys and a stored value is overwritten
        // with null.
        if (sunriseTime.isPresent()) {
            contentValues.put("sunrise_time", sunriseTime.get().getTime());
        } else {
            contentValues.putNull("sunrise_time");
        }
        if (sunsetTime.isPresent()) {
            contentValues.put("sunset_time", sunsetTime.get().getTime());
        } else {
            contentValues.putNull("sunset_time");
        }
        if (precipitationProbability.isPresent()) {
            contentValues.put("precip_prob", precipitationProbability.get());
        } else {
            contentValues.putNull("precip_prob");
        }
        if (minTemp.isPresent()) {
            // Each temperature is stored as its magnitude in Fahrenheit units, whatever unit the
            // Temperature was built with, so readers of these columns must treat them as
            // Fahrenheit.
            contentValues.put("min_temp",
                    minTemp.get().getTempMagnitude(Temperature.TemperatureUnits.FAHRENHEIT));
        } else {
            contentValues.putNull("min_temp");
        }
        if (maxTemp.isPresent()) {
            contentValues.put("max_temp",
                    maxTemp.get().getTempMagnitude(Temperature.TemperatureUnits.FAHRENHEIT));
        } else {
            contentValues.putNull("max_temp");
        }
        if (apparentMinTemp.isPresent()) {
            contentValues.put("apparent_min_temp",
                    apparentMinTemp.get().getTempMagnitude(Temperature.TemperatureUnits.FAHRENHEIT));
        } else {
            contentValues.putNull("apparent_min_temp");
        }
        if (apparentMaxTemp.isPresent()) {
            contentValues.put("apparent_max_temp",
                    apparentMaxTemp.get().getTempMagnitude(Temperature.TemperatureUnits.FAHRENHEIT));
        } else {
            contentValues.putNull("apparent_max_temp");
        }
        if (dewPoint.isPresent()) {
            contentValues.put("dew_point",
                    dewPoint.get().getTempMagnitude(Temperature.TemperatureUnits.FAHRENHEIT));
        } else {
            contentValues.putNull("dew_point");
        }
        if (humidity.isPresent()) {
            contentValues.put("humidity", humidity.get());
        } else {
            contentValues.putNull("humidity");
        }

        contentValues.put("last_update_time", lastUpdateTime.getTime());

        return contentValues;
    }

    public Date getDay() {
        return day;
    }

    public Date getLastUpdateTime() {
        return lastUpdateTime;
    }

    public Double getLocationLatitude() {
        return locationLatitude;
    }

    public Double getLocationLongitude() {
        return locationLongitude;
    }

    public WeatherIcon getWeatherIcon() {
        return weatherIcon;
    }
}
