/*
 * Builds a DateLimitResponse by hand from a JSON object, reading only the two keys it knows and
 * ignoring the rest.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.responses.DateLimitResponse;
import com.ixmevel.callevel.logging.log.LogUtil;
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
    public DateLimitResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
            throws JsonParseException {

        LogUtil.d(TAG,"deserializing");
        DateLimitResponse response = new DateLimitResponse();

        JsonObject jsonObject = json.getAsJsonObject();

        // earliestRaceDate is read as epoch milliseconds, so 86400000 means one day after the
        // epoch; an absent key leaves the field null.
        if(jsonObject.has("earliestRaceDate"))
        {
            long dateMS = jsonObject.get("earliestRaceDate").getAsLong();
            response.earliestRaceDate = new Date(dateMS);
        }

        // Without a resultCode key the response keeps its default of -1.
        if(jsonObject.has("resultCode"))
        {
            response.resultCode = jsonObject.get("resultCode").getAsInt();
        }

        return response;
    }
}
