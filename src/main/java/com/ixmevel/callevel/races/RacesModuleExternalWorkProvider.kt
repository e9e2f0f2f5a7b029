package com.ixmevel.callevel.races

import com.google.gson.JsonArray
import com.ixmevel.callevel.trips.model.TripPoint

/** Work the races module leaves to the app: the trip points in the form the race service takes. */
interface RacesModuleExternalWorkProvider {
    fun serializeHistoricalTripPointList(tripPoints: List<TripPoint>): JsonArray
}
