/*
 * Maps an average speed or pace description to its unit label, read from Android string resources.
 */
package com.ixmevel.callevel.trips.tripSummary

import android.content.Context

import com.ixmevel.callevel.pro.R

object TripSummaryStatsDisplayUtil {
    /**
     * A null or unmatched description yields an empty string; the swim pace label joins three
     * resources directly, with no separators added.
     */
    fun formatTripStatsLabels(description: TripSummaryAvgDescription?, context: Context): String {
        return when(description) {
            TripSummaryAvgDescription.METRIC_SPEED -> context.getString(R.string.global_km_per_hour)
            TripSummaryAvgDescription.IMPERIAL_SPEED -> context.getString(R.string.global_mph)
            TripSummaryAvgDescription.METRIC_PACE -> context.getString(R.string.global_min_per_km)
            TripSummaryAvgDescription.IMPERIAL_PACE -> context.getString(R.string.global_min_per_mi)
            TripSummaryAvgDescription.METRIC_SWIM_PACE -> context.getString(R.string.splits_min) + context.getString(R.string.per_100) + context.getString(R.string.global_metersAbbrev)
            else -> ""
        }
    }
}
