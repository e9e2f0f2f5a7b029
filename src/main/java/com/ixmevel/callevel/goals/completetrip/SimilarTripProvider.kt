/*
 * Finds stored trips similar to a given one by getting lower and upper distance bounds for it from
 * TripDistanceBoundsGenerator and passing them to the shared TripsPersister query.
 */
package com.ixmevel.callevel.goals.completetrip

import android.content.Context
import com.ixmevel.callevel.trips.TripDistanceBoundsGenerator
import com.ixmevel.callevel.trips.TripsModule
import com.ixmevel.callevel.trips.model.Trip

/**
 * A class to provide similar trips for goals
 */
internal class SimilarTripProvider(private val context: Context) : SimilarTripProviderType {

    private val tripsPersister = TripsModule.tripsPersister

    override fun getSimilarTrips(trip: Trip, limit: Int): List<Trip> {
        val bounds = TripDistanceBoundsGenerator.generateDistanceBounds(trip, context.applicationContext)

        // The limit is passed through unchanged, and PostTripGoalsModalHandler passes 5.
        return tripsPersister.getSimilarTrips(trip, bounds.lower, bounds.upper, limit)
    }
}
