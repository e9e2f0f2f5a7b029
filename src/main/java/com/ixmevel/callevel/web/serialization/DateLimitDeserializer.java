/*
 * Builds a DateLimitResponse from an object with two optional keys: earliestRaceDate, read as
 * epoch milliseconds, and resultCode.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.web.retrofit.responseObjects.DateLimitResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;

public class DateLimitDeserializer implements JsonDeserializer<DateLimitResponse> {
    private static final String TAG = "DateLimitDeserializer";

    @Override
    public DateLimitResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        LogUtil.d(TAG, "deserializing");
        DateLimitResponse response = new DateLimitResponse();

        JsonObject jsonObject = jsonElement.getAsJsonObject();
        if (jsonObject.has("earliestRaceDate")) {
            // The number is used as epoch milliseconds with no time zone shift. For example,
            // 86,400,000 is one day after the epoch.
            long earliestRaceDate = jsonObject.get("earliestRaceDate").getAsLong();
            response.earliestRaceDate = new Date(earliestRaceDate);
        }
        // When resultCode is absent, the response keeps its default of -1.
        if (jsonObject.has("resultCode")) {
            response.resultCode = jsonObject.get("resultCode").getAsInt();
        }
        return response;
    }
}
