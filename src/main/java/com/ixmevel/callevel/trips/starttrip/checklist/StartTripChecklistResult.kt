/*
 * Outcome of one checklist run: whether to start, plus GPS-override state.
 */
package com.ixmevel.callevel.trips.starttrip.checklist

data class StartTripChecklistResult(val proceedWithTrip: Boolean, val gpsWarningOverride: Boolean)
