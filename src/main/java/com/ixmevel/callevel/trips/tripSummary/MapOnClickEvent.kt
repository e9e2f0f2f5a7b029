package com.ixmevel.callevel.trips.tripSummary

/**
 * The summary's map was tapped.
 */
object MapOnClickEvent : BaseTripSummaryViewEvent()
