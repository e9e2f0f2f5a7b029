/*
 * Writes an ActiveTrip as a JSON object with only four properties: tripUUID, distance,
 * elapsedTimeInSeconds and averagePace. The key is spelled tripUUID here, as in the point and
 * start-trip readers, while the summary serializer uses tripUuid.
 */
package com.ixmevel.callevel.wear.serialization;

import com.ixmevel.callevel.trips.model.ActiveTrip;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class WearTripSerializer implements JsonSerializer<ActiveTrip> {
    @Override
    public JsonElement serialize(ActiveTrip src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject tripJson = new JsonObject();

        tripJson.addProperty("tripUUID", src.getUuid().toString());
        tripJson.addProperty("distance", src.getDistance());
        tripJson.addProperty("elapsedTimeInSeconds", src.getElapsedTimeInSeconds());
        tripJson.addProperty("averagePace", src.getAveragePace());

        return tripJson;
    }
}
