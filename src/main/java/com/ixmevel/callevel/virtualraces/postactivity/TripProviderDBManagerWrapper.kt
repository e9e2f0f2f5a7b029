/*
 * Looks up a trip by its UUID string and exposes it as an RxJava Maybe that emits the trip when
 * found and completes empty when not.
 */
package com.ixmevel.callevel.virtualraces.postactivity

import android.content.Context
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Maybe
import java.util.UUID

/**
 * Wrapper for database manager to be used to fetch trips for celebration screen
 */
internal class TripProviderDBManagerWrapper(context: Context) : VRCelebrationTripProvider {
    private val databaseManager = DatabaseManager.openDatabase(context.applicationContext)
    override fun getTrip(tripUUID: String): Maybe<Trip> {
        // The lookup runs only on subscription; a malformed UUID string makes fromString throw,
        // which Maybe.create delivers as an error.
        return Maybe.create { emitter ->
            val trip = databaseManager.getTripByUuid(UUID.fromString(tripUUID))
            if(trip != null) {
                emitter.onSuccess(trip)
            }
            emitter.onComplete()
        }
    }
}
