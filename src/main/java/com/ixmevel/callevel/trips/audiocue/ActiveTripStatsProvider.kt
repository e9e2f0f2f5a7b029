/*
 * Exposes a wrapped Trip's live stats. The two Flowables are read from the trip once at
 * construction, while the getters read the trip again on each call.
 */
package com.ixmevel.callevel.trips.audiocue

import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Flowable

/**
 * Exposes the live stats of a [Trip]
 */
open class ActiveTripStatsProvider(private val trip: Trip) {
    val calorieUpdates: Flowable<Double> = trip.calorieUpdates

    val distanceUpdatesInMeters: Flowable<Double> = trip.distanceUpdatesInMeters

    fun getCalories(): Double = trip.calories

    fun getDistance(): Double = trip.distance

    fun getElapsedTimeInSeconds(): Long = trip.elapsedTimeInSeconds
}
