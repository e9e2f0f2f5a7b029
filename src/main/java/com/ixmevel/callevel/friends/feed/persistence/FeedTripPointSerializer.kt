/*
 * Writes trip points in the compact form FeedTripPointDeserializer reads: one positional array per
 * point holding time, point-type value, latitude, longitude, altitude, accuracy and distance from
 * the last point. Running distance, speed and elapsed distance are not stored, and the reader
 * recomputes only the first two.
 */
package com.ixmevel.callevel.friends.feed.persistence

import com.ixmevel.callevel.trips.model.TripPoint
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

object FeedTripPointSerializer : JsonSerializer<List<TripPoint>> {

    override fun serialize(
        src: List<TripPoint>,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement {

        val jsonArray = JsonArray()
        for (tripPoint in src) {
            jsonArray.add(
                JsonArray().apply {
                    add(tripPoint.timeAtPoint)
                    add(tripPoint.pointType.value)
                    add(tripPoint.latitude)
                    add(tripPoint.longitude)
                    add(tripPoint.altitude)
                    add(tripPoint.accuracy)
                    add(tripPoint.distanceFromLastPoint)
                }
            )
        }
        return jsonArray
    }
}
