/*
 * Exposes a trip's distance and calories as current values and Flowable streams, plus elapsed
 * seconds.
 */
package com.ixmevel.callevel.trips.audiocue.trigger

import io.reactivex.Flowable

interface ActiveTripStatsProvider {
    val distanceUpdatesInMeters: Flowable<Double>
    val distance: Double
    val elapsedTimeInSeconds: Long
    val calorieUpdates: Flowable<Double>
    val calories: Double
}
