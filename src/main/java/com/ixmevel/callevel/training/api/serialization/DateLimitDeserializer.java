/*
 * Builds a DateLimitResponse by hand from a JSON object, reading only earliestRaceDate and
 * resultCode and ignoring every other key.
 */
package com.ixmevel.callevel.training.api.serialization;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.training.api.responses.DateLimitResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class DateLimitDeserializer implements JsonDeserializer<DateLimitResponse> {

    private static final String TAG = DateLimitDeserializer.class.getSimpleName();

    @Override
    public DateLimitResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        LogUtil.d(TAG, "deserializing");

        // Starting from defaults means a missing key leaves earliestRaceDate null and resultCode
        // at -1.
        DateLimitResponse response = new DateLimitResponse();

        JsonObject jsonObject = json.getAsJsonObject();

        if (jsonObject.has("earliestRaceDate")) {
            // Read as milliseconds since the Unix epoch, which is what Date(long) takes; for
            // example, 86400000 becomes one day after the epoch.
            long raceDate = jsonObject.get("earliestRaceDate").getAsLong();
            response.earliestRaceDate = new Date(raceDate);
        }

        if (jsonObject.has("resultCode")) {
            response.resultCode = jsonObject.get("resultCode").getAsInt();
        }

        return response;
    }
}
