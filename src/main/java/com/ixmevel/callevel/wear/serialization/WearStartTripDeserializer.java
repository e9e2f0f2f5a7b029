/*
 * Builds a HistoricalTrip from the JSON a wearable sends when a trip starts. tripUUID and
 * startDate are required, and activityType and utcOffset are applied only when present. The trip
 * is always marked as having points, externally GPS-tracked and not manual. Any caught failure
 * while reading the fields yields null rather than a partly filled trip.
 */
package com.ixmevel.callevel.wear.serialization;

import com.ixmevel.callevel.core.model.PointStatus;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.trips.model.HistoricalTrip;
import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.UUID;

public class WearStartTripDeserializer implements JsonDeserializer<Trip> {


    private static final String TAG = WearStartTripDeserializer.class.getCanonicalName();

    @Override
    public Trip deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        Trip currentTrip = null;
        // Sits outside the try, so an element that is not a JSON object throws
        // IllegalStateException to the caller instead of giving null.
        JsonObject wearTrip = json.getAsJsonObject();

        try {
            // A missing key makes get return null, which throws NullPointerException here. A
            // malformed UUID string throws IllegalArgumentException. The catch below handles both.
            final UUID tripUUID = UUID.fromString(wearTrip.get("tripUUID").getAsString());
            final long tripStartTime = wearTrip.get("startDate").getAsLong();
            currentTrip = new HistoricalTrip();

            if(wearTrip.has("activityType")) {
                // valueOf needs the exact name of an ActivityType constant; an unknown name throws
                // IllegalArgumentException and discards the whole trip.
                currentTrip.setActivityType(ActivityType.valueOf(wearTrip.get("activityType").getAsString()));
            }

            if(wearTrip.has("utcOffset")) {
                currentTrip.setUtcOffset(wearTrip.get("utcOffset").getAsInt());
            }

            currentTrip.setUuid(tripUUID);
            currentTrip.setStartDate(tripStartTime);
            currentTrip.setPointStatus(PointStatus.HAS_POINTS);
            currentTrip.setExternalGpsAssociated(true);
            currentTrip.setManual(false);
        } catch(JsonParseException | IllegalArgumentException | NullPointerException jpe) {
            currentTrip = null;
            LogUtil.d(TAG, "Error parsing wear start trip: " + jpe.toString());
        }

        return currentTrip;
    }
}
