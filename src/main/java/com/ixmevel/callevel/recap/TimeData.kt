/*
 * Holds the weekly time total, its change and direction, and an icon.
 */
package com.ixmevel.callevel.recap

import com.ixmevel.callevel.ui.R

data class TimeData(
    val iconRes: Int = R.drawable.ic_clock,
    val time: Double,
    val change: Int,
    val changeType: ChangeType
)
