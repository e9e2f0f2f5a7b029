/*
 * Holds at most one just-completed trip in memory, in one lazily built instance over
 * TripsModule.tripsPersister. getTripBy serves that trip when an id matches and otherwise asks the
 * persister.
 */
package com.ixmevel.callevel.trips.complete

import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import io.reactivex.Single

class TempActiveTripDataStoreImpl private constructor(
    private val tripsPersister: TripsPersister
) : TempActiveTripDataStore {

    /**
     * Volatile, so a trip stored on one thread is seen by getTripBy on another.
     */
    @Volatile
    private var trip: Trip? = null

    override fun store(trip: Trip) {
        this.trip = trip
    }

    override fun getTripBy(activeTripId: String?, activeTripRowId: Long?): Single<Trip> {
        // defer reads the stored trip at subscription time, so a store or erase that happens after
        // the call but before subscribing is honored.
        return Single.defer {
            val storedTrip = trip
            when {
                storedTrip != null && ((activeTripId != null && storedTrip.uuid?.toString() == activeTripId) ||
                        (activeTripRowId != null && activeTripRowId != -1L && storedTrip.tripId == activeTripRowId)) ->
                    Single.just(storedTrip)
                activeTripId != null -> tripsPersister.getTripByUUIDRx(activeTripId)
                // Reached only when the stored trip matched neither id and no uuid was given. Here
                // -1 counts as no row id, as in the match above.
                activeTripRowId != null && activeTripRowId != -1L ->
                    tripsPersister.getTripByInternalId(activeTripRowId.toString())
                else -> Single.error(IllegalArgumentException("No active trip uuid or row id"))
            }
        }
    }

    override fun erase() {
        trip = null
    }

    companion object {
        private val store: TempActiveTripDataStoreImpl by lazy {
            TempActiveTripDataStoreImpl(TripsModule.tripsPersister)
        }

        @get:JvmName("instance")
        val instance: TempActiveTripDataStoreImpl
            get() = store

        @JvmStatic
        fun getInstance(): TempActiveTripDataStoreImpl = store
    }
}
