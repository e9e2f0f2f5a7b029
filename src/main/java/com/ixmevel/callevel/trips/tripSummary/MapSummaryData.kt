package com.ixmevel.callevel.trips.tripSummary

import com.ixmevel.callevel.MapRouteDisplayScheme
import com.ixmevel.callevel.routes.RKRoute
import com.ixmevel.callevel.routes.RKRouteData
import com.ixmevel.callevel.trips.model.TripPoint
import java.util.UUID

/**
 * What the trip summary map draws: the trip's points, the route it followed if any, and how to
 * draw them.
 */
data class MapSummaryData(
    val tripPoints: List<TripPoint>,
    val tripUUID: UUID?,
    val routeData: RKRouteData?,
    val route: RKRoute?,
    val deviceApp: String?,
    val displayScheme: MapRouteDisplayScheme
)
