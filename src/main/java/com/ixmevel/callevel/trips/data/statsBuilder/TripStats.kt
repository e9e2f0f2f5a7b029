package com.ixmevel.callevel.trips.data.statsBuilder

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** Totals of a user's trips as a leaderboard reports them: distance in meters, time in seconds. */
@Parcelize
data class TripStats(
    val totalTrips: Int,
    val totalDistance: Double,
    val totalTime: Double
) : Parcelable
