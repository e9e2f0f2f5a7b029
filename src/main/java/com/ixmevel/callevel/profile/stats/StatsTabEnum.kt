/*
 * Weekly, monthly and yearly stats tabs, each keyed by an index.
 */
package com.ixmevel.callevel.profile.stats

enum class StatsTabEnum(val index: Int) {
    WEEKLY_TAB(0),
    MONTHLY_TAB(1),
    YEARLY_TAB(2);

    companion object {
        /**
         * Unknown indexes fall back to WEEKLY_TAB; for example, fromInt(5) gives WEEKLY_TAB.
         */
        fun fromInt(index: Int) = values().associateBy(StatsTabEnum::index)[index] ?: WEEKLY_TAB
    }
}
