/*
 * Enumerates five unit and metric pairings, with swim pace offered only in metric.
 */
package com.ixmevel.callevel.trips.tripSummary

enum class TripSummaryAvgDescription {
    METRIC_SPEED,
    IMPERIAL_SPEED,
    METRIC_PACE,
    IMPERIAL_PACE,
    METRIC_SWIM_PACE
}
