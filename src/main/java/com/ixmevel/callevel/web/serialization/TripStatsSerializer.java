/*
 * Writes a Trip as a flat JSON object of summary stats for upload, building each property by hand
 * instead of through Gson's reflection.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.core.util.DateTimeUtils;
import com.ixmevel.callevel.trips.model.ActivityType;
import com.ixmevel.callevel.model.Trip;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class TripStatsSerializer implements JsonSerializer<Trip> {
    @Override
    public JsonElement serialize(Trip src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject resultObject = new JsonObject();
        resultObject.addProperty("tripUuid", src.getUuid().toString());
        // The start date is shifted by the trip's UTC offset negated before it is sent as
        // startTimeMs.
        resultObject.addProperty("startTimeMs", DateTimeUtils.shiftEpochTimestampByOffset(src.getStartDate(), (src.getUtcOffset() * -1)));
        // Distance and calories are sent as strings through String.valueOf, not as JSON numbers.
        resultObject.addProperty("distance", String.valueOf(src.getDistance()));
        // Seconds become milliseconds with a long multiply, so large values do not overflow int;
        // for example 90 seconds gives 90000.
        resultObject.addProperty("elapsedTimeMs", src.getElapsedTimeInSeconds() * 1000L);
        resultObject.addProperty("calories", String.valueOf(src.getCalories()));
        resultObject.addProperty("isManual", src.isManual());
        resultObject.addProperty("gymEquipment", 0);
        resultObject.addProperty("trackingMode", src.getTrackingMode().getValue());
        // A trip with no activity type is sent as OTHER, so the activityType property is always
        // present.
        ActivityType activityType = src.getActivityType() != null ? src.getActivityType() : ActivityType.OTHER;
        resultObject.addProperty("activityType", activityType.getName());
        return resultObject;
    }
}
