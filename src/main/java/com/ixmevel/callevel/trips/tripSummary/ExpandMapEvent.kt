package com.ixmevel.callevel.trips.tripSummary

/**
 * Tells the summary screen to open its map full screen.
 */
object ExpandMapEvent : BaseTripSummaryViewModelEvent()
