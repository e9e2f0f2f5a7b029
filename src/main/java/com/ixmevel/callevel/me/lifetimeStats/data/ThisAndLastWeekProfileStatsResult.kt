/*
 * Pairs this week's raw and display-ready stats with last week's, plus whether values use metric
 * units.
 */
package com.ixmevel.callevel.me.lifetimeStats.data

import com.ixmevel.callevel.trips.data.StatsForDisplay
import com.ixmevel.callevel.trips.model.PersonalTotalStat

data class ThisAndLastWeekProfileStatsResult
    (
    val thisWeekRaw: PersonalTotalStat,
    val thisWeekFormatted: StatsForDisplay,
    val lastWeekRaw: PersonalTotalStat,
    val lastWeekFormatted: StatsForDisplay,
    val isMetric: Boolean
)
