package com.ixmevel.callevel.trips

import android.content.Context
import com.ixmevel.callevel.trips.model.Trip

/**
 * Works out which distances count as similar to a trip.
 */
interface TripDistanceBoundsGenerator {

    fun generate(trip: Trip): TripDistanceBounds

    companion object {
        /**
         * The bounds of [trip] in the user's current distance units.
         */
        @JvmStatic
        fun generateDistanceBounds(trip: Trip, context: Context): TripDistanceBounds =
            StatsSettingsTripDistanceBoundsGenerator.newInstance(context).generate(trip)
    }
}
