/*
 * Writes a TripSummary by unwrapping its Trip into a flat JSON object of uuid, distance, elapsed
 * time, average pace and calories. Average heart rate is added only when it is positive.
 */
package com.ixmevel.callevel.wear.serialization;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.wear.TripSummary;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class WearTripSummarySerializer implements JsonSerializer<TripSummary> {
    @Override
    public JsonElement serialize(TripSummary src, Type typeOfSrc, JsonSerializationContext context) {
        Trip actualTrip = src.getTrip();
        JsonObject tripJson = new JsonObject();

        tripJson.addProperty("tripUuid", actualTrip.getUuid().toString());
        tripJson.addProperty("distance", actualTrip.getDistance());
        tripJson.addProperty("elapsedTimeInSeconds", actualTrip.getElapsedTimeInSeconds());
        tripJson.addProperty("averagePace", actualTrip.getAveragePace());
        tripJson.addProperty("calories", actualTrip.getCalories());
        // A rate of 0 or below leaves the key out entirely, so the receiver sees no
        // averageHeartRate rather than 0; a rate of 142 is written as 142.
        if(actualTrip.getAverageHeartRate() > 0) {
            tripJson.addProperty("averageHeartRate", actualTrip.getAverageHeartRate());
        }

        return tripJson;
    }
}
