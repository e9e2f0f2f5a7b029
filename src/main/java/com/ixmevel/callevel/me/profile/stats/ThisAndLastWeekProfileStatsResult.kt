/*
 * Carries this week's and last week's totals, both raw and display-formatted, plus whether units
 * are metric.
 */
package com.ixmevel.callevel.me.profile.stats

import com.ixmevel.callevel.trips.data.StatsForDisplay
import com.ixmevel.callevel.trips.model.PersonalTotalStat

data class ThisAndLastWeekProfileStatsResult(
    val thisWeekRaw: PersonalTotalStat,
    val thisWeekFormatted: StatsForDisplay,
    val lastWeekRaw: PersonalTotalStat,
    val lastWeekFormatted: StatsForDisplay,
    val isMetric: Boolean
)
