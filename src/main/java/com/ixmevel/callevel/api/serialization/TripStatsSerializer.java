/*
 * Writes a Trip's summary stats to a flat JSON object for the server.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.Trip;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * For Serializing the set of stats from a Trip
 */
public class TripStatsSerializer implements JsonSerializer<Trip> {
    @Override public JsonElement serialize(final Trip trip, final Type type,
                                           final JsonSerializationContext jsonSerializationContext) {
        final JsonObject json = new JsonObject();
        json.addProperty("tripUuid", trip.getUuid().toString());
        // The start date is shifted by the negated UTC offset through DateTimeUtils before it is
        // sent.
        long startMs = DateTimeUtils.shiftEpochTimestampByOffset(trip.getStartDate(), trip.getUtcOffset() * -1);
        json.addProperty("startTimeMs", startMs);
        // Distance and calories go out as strings, while elapsed time and the flags stay numeric
        // or boolean.
        json.addProperty("distance", String.valueOf(trip.getDistance()));
        // The long literal makes the product a long; for example, 90 seconds becomes 90000 ms.
        json.addProperty("elapsedTimeMs", (trip.getElapsedTimeInSeconds() * 1000L));
        json.addProperty("calories", String.valueOf(trip.getCalories()));
        json.addProperty("isManual", trip.isManual());
        //always send 0 to indicate the gym equipment is not being used
        json.addProperty("gymEquipment", 0);
        json.addProperty("trackingMode", trip.getTrackingMode().getValue());
        // A null activity type is sent as the name of ActivityType.OTHER.
        json.addProperty("activityType", (trip.getActivityType() != null ? trip.getActivityType() : ActivityType.OTHER).getName());
        return json;
    }
}
