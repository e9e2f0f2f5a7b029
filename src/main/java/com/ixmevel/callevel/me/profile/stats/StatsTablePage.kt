/*
 * Two page values, FIRST and SECOND, for a stats table.
 */
package com.ixmevel.callevel.me.profile.stats

enum class StatsTablePage {
    FIRST,
    SECOND,
}
