/*
 * Six reporting periods: a current and a previous one each for week, month and year.
 */
package com.ixmevel.callevel.profile.stats

enum class ProfileStatsTimeFrame {
    THIS_WEEK,
    LAST_WEEK,
    THIS_MONTH,
    LAST_MONTH,
    THIS_YEAR,
    LAST_YEAR
}
