package com.ixmevel.callevel.startscreen.habitPanel.data.model

/** The compare pane: last week's and this week's totals side by side, in the user's units. */
data class CompareHabitPaneData(
    val lastWeek: CompareHabitFormattedStats,
    val thisWeek: CompareHabitFormattedStats,
    val isMetric: Boolean
)
