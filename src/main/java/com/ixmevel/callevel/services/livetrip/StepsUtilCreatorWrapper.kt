/*
 * Creates a new StepsUtils from the stored context and the given trip.
 */
package com.ixmevel.callevel.services.livetrip

import android.content.Context

import com.ixmevel.callevel.trips.StepsUtils
import com.ixmevel.callevel.trips.model.ActiveTrip

internal class StepsUtilCreatorWrapper(private val context: Context) : StepsUtilCreatorType {
    override fun create(trip: ActiveTrip) = StepsUtils(context, trip)
}
