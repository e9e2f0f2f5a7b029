package com.ixmevel.callevel.trips.manual

import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.Trip
import com.google.gson.JsonObject
import java.util.UUID

/**
 * The trip storage a manual activity is saved through.
 */
interface TripPersistence {
    /** Creates and stores a new trip of [activityType], with a fresh UUID. */
    fun createNewHistoricalTrip(activityType: ActivityType?, routeId: Long?, userSettings: JsonObject?): HistoricalTrip

    /** The stored trip with [tripUuid], or null when there is none. */
    fun getTrip(tripUuid: UUID): Trip?

    fun saveTrip(trip: Trip)
}
