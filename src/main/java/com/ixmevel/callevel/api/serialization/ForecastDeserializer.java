/*
 * Builds a ForecastResponse from a Gson JSON tree, with one DailyForecast per entry of
 * forecast.daily.data. The required objects are checked first. A JsonParseException is thrown when
 * forecast, its latitude, longitude or daily, or daily.data is absent. The shared coordinates and
 * check time are attached to every day, and every temperature is tagged as Fahrenheit. The root's
 * resultCode, and its details when present, are copied onto the response.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.responses.ForecastResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.core.measurement.Temperature;
import com.ixmevel.callevel.weather.DailyForecast;
import com.ixmevel.callevel.weather.WeatherIcon;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.ralrevio.common.util.Array;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.List;

public class ForecastDeserializer implements JsonDeserializer<ForecastResponse> {
    @Override
    public ForecastResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

        WebServiceUtil.gsonBuilder().create();

        // getAsJsonObject throws if the root is not a JSON object, for example an array or a
        // primitive.
        final JsonObject rootObj = json.getAsJsonObject();
        if (!rootObj.has("forecast")) {
            throw new JsonParseException("Missing required 'forecast' object in response.");
        }

        final JsonObject forecastObject = rootObj.getAsJsonObject("forecast");

        final List<DailyForecast> list = new Array<>();

        DailyForecast dailyForecast;

        if (!forecastObject.has("latitude") || !forecastObject.has(("longitude")) || !forecastObject.has("daily")) {
            throw new JsonParseException("Missing required 'forecastObject.latitude', 'forecastObject.longitude', or 'forecastObject.daily' elements.");
        }

        final Double latitude = forecastObject.get("latitude").getAsDouble();
        final Double longitude = forecastObject.get("longitude").getAsDouble();

        final JsonObject dailyForecasts = forecastObject.getAsJsonObject("daily");

        if (!dailyForecasts.has("data")) {
            throw new JsonParseException("Missing required 'forecastObject.daily.data' array.");
        }

        // Entries keep their array order. Each entry must be a JSON object, or the cast throws
        // ClassCastException.
        for (final JsonElement daily : dailyForecasts.getAsJsonArray("data")) {
            final JsonObject dailyObj = (JsonObject) daily;
            // Times arrive as Unix seconds, but Date takes milliseconds, so 1700000000 becomes
            // 1700000000000.
            final Date time = new Date(dailyObj.get("time").getAsLong() * 1000);
            final WeatherIcon icon = WeatherIcon.getIconFromString(dailyObj.get("icon").getAsString());
            // Sunrise, sunset and the five temperatures are optional and become null when absent.
            // time, icon, precipProbability and humidity are read without a presence check, so a
            // missing one makes get return null and the following call throw NullPointerException.
            final Date sunriseTime = dailyObj.has("sunriseTime") ? new Date(dailyObj.get("sunriseTime").getAsLong() * 1000) : null;
            final Date sunsetTime = dailyObj.has("sunsetTime") ? new Date(dailyObj.get("sunsetTime").getAsLong() * 1000) : null;
            final Double precipProbability = dailyObj.get("precipProbability").getAsDouble();

            // The unit is fixed here; nothing reads a unit from the payload.
            final Temperature minTemperature = dailyObj.has("temperatureMin") ? new Temperature((dailyObj.get("temperatureMin").getAsDouble()), Temperature.TemperatureUnits.FAHRENHEIT) : null;
            final Temperature maxTemperature = dailyObj.has("temperatureMax") ? new Temperature(dailyObj.get("temperatureMax").getAsDouble(), Temperature.TemperatureUnits.FAHRENHEIT) : null;
            final Temperature apparentMinTemperature = dailyObj.has("apparentTemperatureMin") ? new Temperature(dailyObj.get("apparentTemperatureMin").getAsDouble(), Temperature.TemperatureUnits.FAHRENHEIT) : null;
            final Temperature apparentMaxTemperature = dailyObj.has("apparentTemperatureMax") ? new Temperature(dailyObj.get("apparentTemperatureMax").getAsDouble(), Temperature.TemperatureUnits.FAHRENHEIT) : null;
            final Temperature dewPoint = dailyObj.has("dewPoint") ? new Temperature(dailyObj.get("dewPoint").getAsDouble(), Temperature.TemperatureUnits.FAHRENHEIT) : null;
            final Double humidity = dailyObj.get("humidity").getAsDouble();

            // The check time is currently.time when present, otherwise the moment of parsing. It
            // is evaluated inside the loop, so without currently.time each day gets its own new
            // Date().
            final Date lastCheck = rootObj.has("currently") &&  rootObj.getAsJsonObject("currently").has("time") ?
                    new Date(rootObj.getAsJsonObject("currently").get("time").getAsLong() * 1000) :
                    new Date();
            dailyForecast = new DailyForecast(time, latitude, longitude, icon, sunriseTime, sunsetTime, precipProbability, minTemperature, maxTemperature, apparentMinTemperature, apparentMaxTemperature, dewPoint, humidity, lastCheck);
            list.add(dailyForecast);
        }

        ForecastResponse response;
        // resultCode is read in both branches and must be present. details is passed only when the
        // root has it, and the shorter constructor skips setDetails.
        if (rootObj.has("details")) {
            response = new ForecastResponse(list, rootObj.get("resultCode").getAsInt(), rootObj.getAsJsonObject("details"));
        } else {
            response = new ForecastResponse(list, rootObj.get("resultCode").getAsInt());
        }

        return response;
    }
}
