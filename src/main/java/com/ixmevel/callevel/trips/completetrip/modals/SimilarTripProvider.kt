package com.ixmevel.callevel.trips.completetrip.modals

import android.content.Context

import com.ixmevel.callevel.database.managers.DatabaseManager
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.runrank.RunRankUtils
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.Trip

/**
 * Get the list of similar trips to the trip.
 */
internal class SimilarTripProvider(private val context: Context, private val databaseManager: DatabaseManager) : SimilarTripProviderType {


    /**
     * Get the list of similar trips to the trip.
     *
     * @param trip The trip we want to find similar trips for.
     * @param limit The maximum number of similar trips to return.
     * @return The list of similar trips.
     */
    override fun getSimilarTrips(trip: Trip, limit: Int): List<Trip> {
        // The bounds come from this trip together with the user's preference settings.
        val runRankUtils = RunRankUtils(trip, RKPreferenceManager.getInstance(context))
        val lowerBound = runRankUtils.lowerBound()
        val upperBound = runRankUtils.upperBound()

        // The limit is passed unchanged to the database query, which receives the trip and both
        // bounds.
        return TripsModule.tripsPersister.getSimilarTrips(trip, lowerBound, upperBound, limit)
    }
}
