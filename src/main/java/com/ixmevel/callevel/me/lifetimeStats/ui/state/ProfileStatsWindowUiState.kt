/*
 * Records the loaded date window, whether older or newer windows exist, and a segment start value.
 */
package com.ixmevel.callevel.me.lifetimeStats.ui.state

import com.ixmevel.callevel.preference.utils.DateRange

data class ProfileStatsWindowUiState(
    val windowDateRange: DateRange? = null,
    val hasOlder: Boolean = false,
    val hasNewer: Boolean = false,
    val segmentStartDateMs: Long = 0L,
)
