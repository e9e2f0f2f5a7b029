/*
 * A view-model event that carries only personal trip summary data, without map data.
 */
package com.ixmevel.callevel.trips.tripSummary

data class ShowTripSummaryWithoutMap(val tripSummaryData: BaseTripSummaryData) : BaseTripSummaryViewModelEvent()
