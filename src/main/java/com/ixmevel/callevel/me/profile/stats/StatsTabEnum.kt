/*
 * Integer tab positions for weekly, monthly and yearly stats.
 */
package com.ixmevel.callevel.me.profile.stats

enum class StatsTabEnum(
    val index: Int
) {
    WEEKLY_TAB(0),
    MONTHLY_TAB(1),
    YEARLY_TAB(2);

    companion object {
        /**
         * Any unknown index, such as 7, falls back to WEEKLY_TAB.
         */
        fun fromInt(index: Int) = StatsTabEnum.entries.associateBy { it.index }[index] ?: WEEKLY_TAB
    }
}
