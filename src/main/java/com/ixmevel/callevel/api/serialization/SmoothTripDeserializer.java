/*
 * Turns a smoothed-trip reply into a SmoothTripResponse. The points under trip.path are parsed by
 * a PointDeserializer bound to the trip given at construction. Points whose type reports itself as
 * filtered are dropped, and the top-level resultCode is copied onto the response.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.web.serialization.PointDeserializer;

import com.ixmevel.callevel.trips.model.Trip;
import com.ixmevel.callevel.trips.model.TripPoint;
import com.ixmevel.callevel.api.responses.SmoothTripResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SmoothTripDeserializer implements JsonDeserializer<SmoothTripResponse> {
    private final Trip trip;

    public SmoothTripDeserializer(final Trip trip) {
        this.trip = trip;
    }

    @Override
    public SmoothTripResponse deserialize(JsonElement json, Type typeOfT,
                                          JsonDeserializationContext context) throws JsonParseException {
        // Both the "trip" object and its "path" are required; a missing key makes get return null
        // and the call fail with an exception.
        final JsonObject topLevel = json.getAsJsonObject().get("trip").getAsJsonObject();
        List<TripPoint> allPoints = new PointDeserializer(trip).deserialize(
                topLevel.get("path"),
                TripPoint.class,
                context);
        //keep only points that were not filtered out of the smoothed path
        List<TripPoint> unfilteredPoints = new ArrayList<TripPoint>();
        for (TripPoint point : allPoints) {
            if (!point.getPointType().isFiltered()) {
                unfilteredPoints.add(point);
            }
        }

        // Point order from the path is kept. If every point is filtered, the response holds an
        // empty list, not null. resultCode is read from the outer object, not from trip.
        final SmoothTripResponse response = new SmoothTripResponse(unfilteredPoints);
        response.setResultCode(json.getAsJsonObject().get("resultCode").getAsInt());

        return response;
    }
}
