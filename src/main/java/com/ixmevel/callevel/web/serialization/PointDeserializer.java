/*
 * Turns a JSON array of per-point arrays into TripPoints bound to one trip's id and UUID, which
 * are taken when the deserializer is constructed. It derives cumulative distance and speed from
 * each pair of consecutive entries.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.core.model.BaseTripPoint;
import com.ixmevel.callevel.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class PointDeserializer implements JsonDeserializer<List<TripPoint>> {

    private final long tripId;
    /**
     * Copied from the trip when constructed; the UUID must not be null, since each point stores
     * tripUuid.toString().
     */
    private final java.util.UUID tripUuid;

    public PointDeserializer(Trip trip) {
        this.tripId = trip.getTripId();
        this.tripUuid = trip.getUuid();
    }

    /** The same for a trip of the current trip model. */
    public PointDeserializer(com.ixmevel.callevel.trips.model.Trip trip) {
        this.tripId = trip.getTripId();
        this.tripUuid = trip.getUuid();
    }

    @Override
    public List<TripPoint> deserialize (JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonArray locationsArray = json.getAsJsonArray();
        List<TripPoint> points = new ArrayList<TripPoint>();
        long previousPointTimeMs = 0;

        for (int i=0; i<locationsArray.size(); i++) {

            // Each entry is read by position: 0 time in ms, 1 point type value, 2 latitude, 3
            // longitude, 4 altitude, 5 accuracy, 6 distance from the previous point. JSON null in
            // positions 0 to 5 becomes 0.
            JsonArray locationData = locationsArray.get(i).getAsJsonArray();

            double tripPointLatitude = locationData.get(2).isJsonNull() ? 0.0 : locationData.get(2).getAsDouble();
            double tripPointLongitude = locationData.get(3).isJsonNull() ? 0.0 : locationData.get(3).getAsDouble();
            double tripPointAltitude = locationData.get(4).isJsonNull() ? 0.0 : locationData.get(4).getAsDouble();
            double tripPointAccuracy = locationData.get(5).isJsonNull() ? 0.0 : locationData.get(5).getAsDouble();

            int tripPointOrdinality = locationData.get(1).isJsonNull() ? 0 : locationData.get(1).getAsInt();
            long tripPointTime = locationData.get(0).isJsonNull() ? 0 : locationData.get(0).getAsLong();

            BaseTripPoint.PointType tripPointPointType = BaseTripPoint.PointType.PointTypeByValue(tripPointOrdinality);

            TripPoint tripPoint = new TripPoint(tripPointLatitude, tripPointLongitude, tripPointAltitude, tripPointAccuracy, tripPointPointType, -1, tripId, 0L, tripUuid.toString());
            tripPoint.setTimeIntervalAtPointMs(tripPointTime);
            // Seconds use integer division, so 2500 ms becomes 2.
            tripPoint.setTimeIntervalAtPoint(tripPointTime / 1000);

            // Position 6 has no null check, so each entry must carry a number there.
            double distanceFromLastPoint = locationData.get(6).getAsDouble();
            tripPoint.setDistanceFromLastPoint(distanceFromLastPoint);

            //The first point has no previous point to build distance and speed on
            if (i != 0) {
               // Distance accumulates from the previous point, so 100 plus 5 gives 105. Speed is
               // distance over elapsed seconds, so 10 over a 4000 ms gap gives 2.5, and a zero or
               // negative gap leaves speed unset.
               tripPoint.setDistanceAtPoint(points.get(i - 1).getDistanceAtPoint() + distanceFromLastPoint);
               double secondsFromLastPoint = (tripPointTime - previousPointTimeMs) / 1000.0;
               if (secondsFromLastPoint > 0) {
                   tripPoint.setSpeedFromLastPoint(distanceFromLastPoint / secondsFromLastPoint);
               }
            }

            // Updated for every point, the first included, so the second point's gap is measured
            // from the first.
            previousPointTimeMs = tripPointTime;
            points.add(tripPoint);
        }

        return points;
    }
}
