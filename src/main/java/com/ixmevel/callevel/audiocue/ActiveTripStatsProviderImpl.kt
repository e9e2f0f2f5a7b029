/*
 * Adapts a Trip to ActiveTripStatsProvider. Its scalar stats are read live from the trip, while
 * its update Flowables are held from construction onward.
 */
package com.ixmevel.callevel.audiocue

import com.ixmevel.callevel.trips.audiocue.trigger.ActiveTripStatsProvider
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Flowable

class ActiveTripStatsProviderImpl(private val trip: Trip) : ActiveTripStatsProvider {
    // Update streams are taken from the trip once, at construction
    private val tripCalorieUpdates: Flowable<Double> = trip.calorieUpdates
    private val tripDistanceUpdatesInMeters: Flowable<Double> = trip.distanceUpdatesInMeters

    /**
     * Each getter reads the trip on every access, so repeated reads can differ as the trip
     * progresses.
     */
    override val calories: Double get() = trip.calories
    override val calorieUpdates: Flowable<Double> get() = tripCalorieUpdates
    override val distanceUpdatesInMeters: Flowable<Double> get() = tripDistanceUpdatesInMeters
    override val distance: Double get() = trip.distance
    override val elapsedTimeInSeconds: Long get() = trip.elapsedTimeInSeconds
}
