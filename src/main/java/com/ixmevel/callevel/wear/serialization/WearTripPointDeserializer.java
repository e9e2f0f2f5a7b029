/*
 * Reads one GPS point sent by the wearable into a WearTripPoint tagged with the Wearable source.
 * All seven fields must be present and well formed: tripUUID, timeAtPoint, altitude, longitude,
 * latitude, accuracy and pointType. Any exception while reading them is logged and null is
 * returned.
 */
package com.ixmevel.callevel.wear.serialization;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.model.WearTripPoint;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.lang.reflect.Type;
import java.util.UUID;

public class WearTripPointDeserializer implements JsonDeserializer<TripPoint> {
    private static final String TAG = WearTripPointDeserializer.class.getCanonicalName();
    @Override
    public WearTripPoint deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        WearTripPoint newPoint = null;
        // Outside the try, so non-object input propagates IllegalStateException rather than
        // returning null.
        JsonObject wearTripPoint = json.getAsJsonObject();
        try {
            final UUID tripUUID = UUID.fromString(wearTripPoint.get("tripUUID").getAsString());
            final long timeAtPoint = wearTripPoint.get("timeAtPoint").getAsLong();
            final double altitude = wearTripPoint.get("altitude").getAsDouble();
            final double longitude = wearTripPoint.get("longitude").getAsDouble();
            final double latitude = wearTripPoint.get("latitude").getAsDouble();
            final double accuracy = wearTripPoint.get("accuracy").getAsDouble();
            // valueOf needs the exact name of a PointType constant, for example "TripPoint". An
            // unknown name throws IllegalArgumentException, which the catch turns into a null
            // result.
            final BaseTripPoint.PointType pointType = BaseTripPoint.PointType.valueOf(wearTripPoint.get("pointType").getAsString());

            newPoint = new WearTripPoint(latitude, longitude, altitude, accuracy,
                    pointType, -1, -1, timeAtPoint,
                    tripUUID);
            newPoint.setPointSource(BaseTripPoint.PointSource.Wearable);
        }

        catch(Exception e) {
            LogUtil.e(TAG, "Error parsing wearable Trip Point: " + e.toString());
        }

        return newPoint;
    }
}
