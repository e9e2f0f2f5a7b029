/*
 * Supplies a trip's points from the local database as an RxJava Single.
 */
package com.ixmevel.callevel.virtualraces

import android.content.Context
import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.trips.model.Trip
import com.ixmevel.callevel.trips.model.TripPoint
import io.reactivex.Single

/**
 * Simple wrapper around DatabaseManager's getTripPointsForTrip(), exposed as a Single.
 *
 */
internal class TripPointProviderDatabaseManagerWrapper(context: Context) : TripPointProvider {
    /**
     * The application context is used so that a shorter-lived context passed in is not kept.
     */
    private val databaseManager: DatabaseManager = DatabaseManager.openDatabase(context.applicationContext)

    override fun getTripPoints(trip: Trip): Single<List<TripPoint>> {
        // fromCallable runs the query only on subscription, on the subscriber's scheduler. A
        // thrown exception reaches the subscriber as an error.
        return Single.fromCallable {
            databaseManager.getTripPointsForTrip(trip)
        }
    }
}
