/*
 * Turns a Trip into the activity JSON object for upload, attaching its recorded path when the
 * point map given to the constructor holds points for the trip's UUID. The points are encoded
 * through the serialization context, so their element format comes from the Gson instance that
 * runs this serializer.
 */
package com.ixmevel.callevel.pro.network.networkSerialization;

import com.ixmevel.callevel.pro.DateTimeUtils;
import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.ixmevel.callevel.pro.beans.trips.Trip;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TripSerializer implements JsonSerializer<Trip> {

    /**
     * Held by reference rather than copied, so entries added to the map later are seen by later
     * serialize calls.
     */
    private final Map<UUID, List<WearTripPoint>> pointMap;

    /**
     * Takes a pointMap and grabs an associated list of points if one exists for this trip when serialize() is called.
     *
     * @param pointMap
     */
    public TripSerializer(Map<UUID, List<WearTripPoint>> pointMap) {
        this.pointMap = pointMap;
    }

    @Override
    public JsonElement serialize(Trip trip, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject jsonActivity = new JsonObject();

        jsonActivity.addProperty("tripUuid", trip.getTripUUID().toString());

        // The stored start date is shifted by the negated UTC offset before it is sent as
        // startTimeMs; the offset itself also goes out separately as utcOffset.
        Long realStartDate = DateTimeUtils.shiftEpochTimestampByOffset(trip.getStartDate(), -1 * trip.getUtcOffset());
        jsonActivity.addProperty("startTimeMs", realStartDate);
        jsonActivity.addProperty("activityType", trip.getActivityType().getName());
        jsonActivity.addProperty("gymEquipment", 0);
        jsonActivity.addProperty("isManual", false);

        JsonObject activityStats = new JsonObject();
        // Distance and calories are sent as strings through String.valueOf, while elapsed time is
        // sent as a number.
        activityStats.addProperty("distance", String.valueOf(trip.getDistance()));
        // Seconds become milliseconds, and the long literal makes the product a long, so 95 s
        // gives 95000 and long durations don't wrap around.
        activityStats.addProperty("elapsedTimeMs", trip.getElapsedTimeInSeconds() * 1000L);
        activityStats.addProperty("calories", String.valueOf(trip.getCalories()));

        jsonActivity.add("activityStats", activityStats);
        jsonActivity.addProperty("utcOffset", trip.getUtcOffset());

        jsonActivity.addProperty("share", "1");
        jsonActivity.addProperty("shareMap", "2");
        jsonActivity.addProperty("autoPostToTwitter", 0);
        jsonActivity.addProperty("autoPostToFacebook", 0);

        List<WearTripPoint> points = pointMap.get(trip.getTripUUID());

        // A null or empty list sets hasPoints to "0" and leaves the path key out entirely.
        if(points != null && !points.isEmpty()) {
            jsonActivity.addProperty("hasPoints", "1");

            context.serialize(points);
            jsonActivity.add("path", context.serialize(points));
        } else {
            jsonActivity.addProperty("hasPoints", "0");
        }

        return jsonActivity;
    }
}
