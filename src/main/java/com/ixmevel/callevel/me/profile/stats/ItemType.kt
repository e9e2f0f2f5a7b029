package com.ixmevel.callevel.me.profile.stats

/**
 * Kinds of statistic a profile stats item can show.
 */
enum class ItemType {
    DISTANCE,
    AVG_PACE,
    ACTIVITIES,
    CALORIES,
    ELEVATION,
    TIME
}
