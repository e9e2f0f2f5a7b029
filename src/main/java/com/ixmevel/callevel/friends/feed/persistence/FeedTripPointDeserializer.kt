/*
 * Turns the compact trip-point format back into TripPoint objects, keeping their order. The format
 * is a JSON array whose entries are positional arrays. Fields come from fixed index constants.
 * Running distance and speed are rebuilt from each point and the one before it, so the array order
 * sets the results.
 */
package com.ixmevel.callevel.friends.feed.persistence

import com.ixmevel.callevel.core.model.BaseTripPoint
import com.ixmevel.callevel.trips.model.TripPoint
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement

import java.lang.reflect.Type

object FeedTripPointDeserializer : JsonDeserializer<List<TripPoint>> {

    /**
     * These are positions within each point array and must match the order FeedTripPointSerializer
     * writes.
     */
    private const val TIME_INTERVAL_INDEX = 0
    private const val POINT_TYPE_INDEX = 1
    private const val LATITUDE_INDEX = 2
    private const val LONGITUDE_INDEX = 3
    private const val ALTITUDE_INDEX = 4
    private const val ACCURACY_INDEX = 5
    private const val DELTA_DIST_INDEX = 6
    /**
     * This index is read only when an array has an eighth entry, and arrays from
     * FeedTripPointSerializer end at index 6.
     */
    private const val ELAPSED_DISTANCE = 7

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): List<TripPoint> {
        val tripPoints = mutableListOf<TripPoint>()

        // The cast throws if json is not an array; the cursor builder checks for a JsonArray
        // before calling.
        val jsonArray = json as JsonArray
        // Each element adds exactly one point, so i also indexes tripPoints and tripPoints[i - 1]
        // is the previous point.
        jsonArray.forEachIndexed { i, element ->
            val pointArray = element.asJsonArray
            tripPoints.add(
                TripPoint().apply {
                    timeAtPoint = pointArray[TIME_INTERVAL_INDEX].asLong

                    pointType = BaseTripPoint.PointType.PointTypeByValue(pointArray[POINT_TYPE_INDEX].asInt)

                    latitude = pointArray[LATITUDE_INDEX].asDouble

                    longitude = pointArray[LONGITUDE_INDEX].asDouble

                    altitude = pointArray[ALTITUDE_INDEX].asDouble

                    // A JSON null accuracy leaves the TripPoint's own accuracy value unchanged.
                    if (!pointArray[ACCURACY_INDEX].isJsonNull) {
                        accuracy = pointArray[ACCURACY_INDEX].asDouble
                    }

                    // Arrays without a delta entry skip distance and speed altogether.
                    if (pointArray.size() > DELTA_DIST_INDEX) {
                        distanceFromLastPoint = pointArray[DELTA_DIST_INDEX].asDouble

                        // Running distance and speed are derived from the previous point
                        if (i > 0) {
                            // E.g. a previous running distance of 100.0 and a delta of 20.0 give
                            // 120.0, and a 4000 ms gap then gives a speed of 20.0 / 4.0 = 5.0; the
                            // first point keeps TripPoint's defaults for both.
                            distanceAtPoint =
                                tripPoints[i - 1].distanceAtPoint + distanceFromLastPoint
                            // Metres per second, as TripPoint computes it; no time gap gives 0.
                            val timeMs = timeAtPoint - tripPoints[i - 1].timeAtPoint
                            speedFromLastPoint =
                                if (timeMs == 0L) 0.0 else distanceFromLastPoint / (timeMs / 1000.0)
                        }
                    }

                    if (pointArray.size() > ELAPSED_DISTANCE) {
                        elapsedDistance = pointArray[ELAPSED_DISTANCE].asDouble
                    }
                }

            )
        }

        return tripPoints
    }
}
