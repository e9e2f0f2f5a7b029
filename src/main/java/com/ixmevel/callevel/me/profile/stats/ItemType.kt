package com.ixmevel.callevel.me.profile.stats

/**
 * Kinds of statistic a profile stats item can show, and the activity dropdown that sits among
 * them in the stats filter row.
 */
enum class ItemType {
    DISTANCE,
    AVG_PACE,
    ACTIVITIES,
    CALORIES,
    ELEVATION,
    TIME,
    DROPDOWN
}

/**
 * The statistic of a stat item (the one of the same name); DROPDOWN has none and throws.
 */
val ItemType.toStatsType: StatsType
    get() = StatsType.valueOf(name)
