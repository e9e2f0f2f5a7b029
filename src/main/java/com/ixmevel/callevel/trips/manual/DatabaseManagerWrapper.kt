/*
 * Hands each TripPersistence call to a TripsPersister, by default the one the trips module
 * provides, and returns that persister's result.
 */
package com.ixmevel.callevel.trips.manual

import android.content.Context
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.google.gson.JsonObject
import java.util.UUID

/**
 * [TripPersistence] over the app's trip database, through the trips module's persister. Calls
 * block, so callers run them off the main thread.
 */
class DatabaseManagerWrapper(
    @Suppress("UNUSED_PARAMETER") context: Context,
    private val tripsPersister: TripsPersister = TripsModule.getTripsPersister()
) : TripPersistence {

    override fun createNewHistoricalTrip(activityType: ActivityType?, routeId: Long?, userSettings: JsonObject?): HistoricalTrip =
        tripsPersister.createNewHistoricalTrip(activityType, routeId, userSettings, null)

    /**
     * Looks up the trip by its UUID in string form and blocks until the lookup finishes. No match
     * gives null, and if several trips match, the first is returned.
     */
    override fun getTrip(tripUuid: UUID): Trip? =
        tripsPersister.getTripsByUUIDs(listOf(tripUuid.toString())).blockingGet().firstOrNull()

    override fun saveTrip(trip: Trip) {
        tripsPersister.saveTrip(trip)
    }
}
