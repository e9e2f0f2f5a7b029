package com.ixmevel.callevel.me.profile.stats

/**
 * The test tag of a time frame tab of the stats selector, one per tab.
 */
fun StatsTabEnum.getTestId(): String = "stats_tab_" + name.lowercase()
