/*
 * Encodes a trip point as a bare JSON array instead of an object, which keeps each point in an
 * uploaded path small.
 */
package com.ixmevel.callevel.pro.network.networkSerialization;

import com.ixmevel.callevel.pro.beans.points.WearTripPoint;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class PointSerializer implements JsonSerializer<WearTripPoint> {

    @Override
    public JsonElement serialize(WearTripPoint point, Type typeOfSrc, JsonSerializationContext context) {
        // Position is the only key, so this order is the format: time interval, point type value,
        // latitude, longitude, altitude, accuracy. Reordering or inserting a value shifts the
        // meaning of every later one.
        JsonArray root = new JsonArray();
        root.add(new JsonPrimitive(point.getTimeIntervalAtPoint()));
        root.add(new JsonPrimitive(point.getPointType().getValue()));
        root.add(new JsonPrimitive(point.getLatitude()));
        root.add(new JsonPrimitive(point.getLongitude()));
        root.add(new JsonPrimitive(point.getAltitude()));
        root.add(new JsonPrimitive(point.getAccuracy()));

        return root;
    }
}
