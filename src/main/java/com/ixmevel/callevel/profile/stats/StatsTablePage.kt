/*
 * Marks which of the two stats pager pages a fragment shows.
 */
package com.ixmevel.callevel.profile.stats

enum class StatsTablePage {
    FIRST, SECOND
}
