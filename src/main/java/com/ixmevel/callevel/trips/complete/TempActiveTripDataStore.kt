package com.ixmevel.callevel.trips.complete

import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Single

/**
 * Keeps the trip that was just completed, so the screens after it (save, summary, post-trip
 * modals) get it without waiting for the database.
 */
interface TempActiveTripDataStore {
    fun store(trip: Trip)

    /** The stored trip when it matches the uuid or row id, else the trip loaded from the database. */
    fun getTripBy(activeTripId: String?, activeTripRowId: Long?): Single<Trip>

    fun erase()
}
