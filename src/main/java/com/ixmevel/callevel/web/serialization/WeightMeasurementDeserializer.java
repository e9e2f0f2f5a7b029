/*
 * Builds a WeightMeasurement from a server object, setting only the fields whose keys are present.
 * Weight is read as kilograms. Both date fields go through a nested Gson whose Date adapter turns
 * epoch milliseconds into a Date moved by the device's time zone.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.core.measurement.Weight;
import com.ixmevel.callevel.model.WeightMeasurement;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class WeightMeasurementDeserializer implements JsonDeserializer<WeightMeasurement> {

    @Override
    public WeightMeasurement deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        GsonBuilder gson = new GsonBuilder();

        // The adapter subtracts the zone's raw offset, which leaves out daylight saving; with a
        // raw offset of 3600000 ms, an input of 7200000 becomes a Date at 3600000.
        gson.registerTypeAdapter(Date.class, new JsonDeserializer<Date>() {
                    @Override
                    public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
                        TimeZone timeZone = Calendar.getInstance().getTimeZone();
                        return new Date(json.getAsJsonPrimitive().getAsLong() - timeZone.getRawOffset());
                    }
                }
        );

        // A key that is absent leaves that field at whatever default WeightMeasurement has.
        WeightMeasurement weightMeasurement = new WeightMeasurement();
        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("weight")) {
            // The number is always taken as kilograms; no unit is read from the JSON.
            weightMeasurement.setWeight(new Weight(jsonObject.get("weight").getAsDouble(), Weight.WeightUnits.KILOGRAMS));
        }
        if (jsonObject.has("date")) {
            // A Gson is created from the shared builder for each date key that is present, so both
            // dates use the same adapter.
            Gson datesGson = gson.create();
            weightMeasurement.setDate(datesGson.fromJson(jsonObject.get("date"), Date.class));
        }
        if (jsonObject.has("lastUpdate")) {
            Gson datesGson = gson.create();
            weightMeasurement.setLastUpdated(datesGson.fromJson(jsonObject.get("lastUpdate"), Date.class));
        }

        return weightMeasurement;
    }
}
