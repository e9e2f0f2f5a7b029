/*
 * Parses a weather forecast response into a ForecastResponse. It first checks that forecast holds
 * latitude, longitude and daily.data, and throws JsonParseException when any of them is missing.
 * It then turns each entry of daily.data into a DailyForecast that also carries the shared
 * latitude and longitude and the response's current time. Finally it attaches resultCode, together
 * with the details object when one is present.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.core.measurement.Temperature;
import com.ixmevel.callevel.weather.DailyForecast;
import com.ixmevel.callevel.weather.WeatherIcon;
import com.ixmevel.callevel.web.retrofit.ForecastResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.JsonArray;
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
    public ForecastResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        RKWebClient.gsonBuilder().create();
        JsonObject responseObject = json.getAsJsonObject();

        if(!responseObject.has("forecast")) {
            throw new JsonParseException("Missing required 'forecast' object in response.");
        }

        JsonObject forecastObject = responseObject.getAsJsonObject("forecast");

        // Entries are added in the same order as daily.data, so an empty array gives an empty
        // list.
        List<DailyForecast> forecastList = new Array<DailyForecast>();

        // We use latitude, longitude, and daily forecast data -- throw a JsonParseException if these elements
        //  are not present.
        if (! (forecastObject.has("latitude")
                && forecastObject.has("longitude")
                && forecastObject.has("daily"))) {
            throw new JsonParseException("Missing required 'forecastObject.latitude', 'forecastObject.longitude', or 'forecastObject.daily' elements.");
        }

        // Latitude and longitude are read once and copied into every daily entry.
        double forecastLatitude = forecastObject.get("latitude").getAsDouble();
        double forecastLongitude = forecastObject.get("longitude").getAsDouble();

        JsonObject dailyForecastObject = forecastObject.getAsJsonObject("daily");

        if(!dailyForecastObject.has("data")) {
            throw new JsonParseException("Missing required 'forecastObject.daily.data' array.");
        }

        JsonArray dailyForecastArray = dailyForecastObject.getAsJsonArray("data");

        for (JsonElement dailyForecastElement: dailyForecastArray) {
            DailyForecast dailyForecast;

            // Each daily entry must be a JSON object; otherwise the cast fails with
            // ClassCastException, not JsonParseException.
            JsonObject dailyForecastObjectElement = (JsonObject) dailyForecastElement;

            // Time is stored in the JSON in seconds since epoch. We need to convert to milliseconds for
            // the Date object.
            Date forecastDate = new Date(1000 * dailyForecastObjectElement.get("time").getAsLong());
            // time, icon, precipProbability and humidity are read without a has() check, so every
            // entry needs them; JsonObject.get returns null for a missing key, and the following
            // getAs call then fails.
            WeatherIcon weatherIcon = WeatherIcon.getIconFromString(dailyForecastObjectElement.get("icon").getAsString());

            Date sunriseTime;

            // Optional times are seconds since epoch and become null when absent; 86400 s, for
            // example, becomes a Date at 86400000 ms.
            if (dailyForecastObjectElement.has("sunriseTime")) {
                sunriseTime = new Date(1000 * dailyForecastObjectElement.get("sunriseTime").getAsLong());
            } else {
                sunriseTime = null;
            }

            Date sunsetTime;

            if (dailyForecastObjectElement.has("sunsetTime")) {
                sunsetTime = new Date(1000 * dailyForecastObjectElement.get("sunsetTime").getAsLong());
            } else {
                sunsetTime = null;
            }

            // Although boxed as Double, precipProbability and humidity always hold a value here,
            // since a missing key fails before assignment.
            Double precipProbability = dailyForecastObjectElement.get("precipProbability").getAsDouble();
            Temperature temperatureMin;

            // Every temperature value is read as Fahrenheit, and each one missing from the entry
            // is passed on as null.
            if (dailyForecastObjectElement.has("temperatureMin")) {
                temperatureMin = new Temperature(dailyForecastObjectElement.get("temperatureMin").getAsDouble(), Temperature.TemperatureUnits.FAHRENHEIT);
            } else {
                temperatureMin = null;
            }

            Temperature temperatureMax;

            if (dailyForecastObjectElement.has("temperatureMax")) {
                temperatureMax = new Temperature(dailyForecastObjectElement.get("temperatureMax").getAsDouble(), Temperature.TemperatureUnits.FAHRENHEIT);
            } else {
                temperatureMax = null;
            }

            Temperature apparentTemperatureMin;

            if (dailyForecastObjectElement.has("apparentTemperatureMin")) {
                apparentTemperatureMin = new Temperature(dailyForecastObjectElement.get("apparentTemperatureMin").getAsDouble(), Temperature.TemperatureUnits.FAHRENHEIT);
            } else {
                apparentTemperatureMin = null;
            }

            Temperature apparentTemperatureMax;

            if (dailyForecastObjectElement.has("apparentTemperatureMax")) {
                apparentTemperatureMax = new Temperature(dailyForecastObjectElement.get("apparentTemperatureMax").getAsDouble(), Temperature.TemperatureUnits.FAHRENHEIT);
            } else {
                apparentTemperatureMax = null;
            }

            Temperature dewPoint;

            if (dailyForecastObjectElement.has("dewPoint")) {
                dewPoint = new Temperature (dailyForecastObjectElement.get("dewPoint").getAsDouble(), Temperature.TemperatureUnits.FAHRENHEIT);
            } else {
                dewPoint = null;
            }

            Double humidity = dailyForecastObjectElement.get("humidity").getAsDouble();

            Date currentForecastTime;

            // The current time comes from currently.time, in seconds, when present and from the
            // device clock otherwise; it is worked out again for each entry, giving the same
            // response value each time unless the clock fallback is used.
            if (responseObject.has("currently") && responseObject.getAsJsonObject("currently").has("time")) {
                currentForecastTime = new Date(1000 * responseObject.getAsJsonObject("currently").get("time").getAsLong());
            } else {
                currentForecastTime = new Date();
            }

            dailyForecast = new DailyForecast(forecastDate,
                    forecastLatitude,
                    forecastLongitude,
                    weatherIcon,
                    sunriseTime,
                    sunsetTime,
                    precipProbability,
                    temperatureMin,
                    temperatureMax,
                    apparentTemperatureMin,
                    apparentTemperatureMax,
                    dewPoint,
                    humidity,
                    currentForecastTime);

            forecastList.add(dailyForecast);
        }

        // resultCode is required in both branches; details is passed on only when the response has
        // it.
        if (responseObject.has("details")) {
            return new ForecastResponse(forecastList,
                    responseObject.get("resultCode").getAsInt(),
                    responseObject.getAsJsonObject("details"));
        }
        return new ForecastResponse(forecastList,
                responseObject.get("resultCode").getAsInt());
    }
}
