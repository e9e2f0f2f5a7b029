package com.ixmevel.callevel.streaks.ui.calendar

import androidx.compose.ui.graphics.Color

/**
 * Content styling for a single calendar day cell.
 */
internal data class DayCellContentStyle(
    val contentColor: Color,
    val checkmarkTint: Color,
    val showCheckmark: Boolean,
    val showTodayCircle: Boolean,
)
