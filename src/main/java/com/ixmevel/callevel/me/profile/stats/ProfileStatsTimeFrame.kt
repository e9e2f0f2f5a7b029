package com.ixmevel.callevel.me.profile.stats

/**
 * Represents the different time frames allowed to look at stats for
 */
enum class ProfileStatsTimeFrame {
    /**
     * Each current period is declared directly before its previous period.
     */
    THIS_WEEK,
    LAST_WEEK,
    THIS_MONTH,
    LAST_MONTH,
    THIS_YEAR,
    LAST_YEAR
}
