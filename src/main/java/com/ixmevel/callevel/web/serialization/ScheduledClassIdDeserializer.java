/*
 * Reads a scheduledClassIds array into a ScheduledClassIdResponse, using a Gson built from the
 * shared client builder without further configuration.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.ixmevel.callevel.web.retrofit.ScheduledClassIdResponse;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ScheduledClassIdDeserializer implements JsonDeserializer<ScheduledClassIdResponse> {

    @Override
    public ScheduledClassIdResponse deserialize(final JsonElement jsonElement, final Type type,
            final JsonDeserializationContext context) throws JsonParseException {

        final Gson gson = RKWebClient.gsonBuilder().create();
        final JsonObject scheduledClassesJsonObject = jsonElement.getAsJsonObject();
        // When the key is absent this stays null, so the response carries null rather than the
        // empty list the no-argument constructor would give.
        List<ScheduledClass> scheduledClasses = null;
        if (scheduledClassesJsonObject.has("scheduledClassIds")) {
            final ScheduledClass[] classes = gson.fromJson(scheduledClassesJsonObject.getAsJsonArray("scheduledClassIds"), ScheduledClass[].class);
            // Arrays.asList returns a fixed-size view, so copying it into an ArrayList gives the
            // response a list that can grow.
            scheduledClasses = new ArrayList<>(Arrays.asList(classes));
        }

        return new ScheduledClassIdResponse(scheduledClasses);
    }
}
