package com.ixmevel.callevel.trips.tripSummary

/**
 * What the trip summary view model tells its screen to show.
 */
abstract class BaseTripSummaryViewModelEvent
