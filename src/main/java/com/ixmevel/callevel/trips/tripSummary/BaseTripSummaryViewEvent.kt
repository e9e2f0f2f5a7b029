package com.ixmevel.callevel.trips.tripSummary

/**
 * What the trip summary screen tells its view model: load a trip, or the map was tapped.
 */
abstract class BaseTripSummaryViewEvent
