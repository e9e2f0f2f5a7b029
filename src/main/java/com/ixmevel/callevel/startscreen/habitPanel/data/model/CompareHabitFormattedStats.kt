package com.ixmevel.callevel.startscreen.habitPanel.data.model

/** One week's totals as the compare pane shows them; "--" until they are known. */
data class CompareHabitFormattedStats(
    val totalDistance: String = "--",
    val avgPace: String = "--",
    val totalTime: String = "--",
    val activityCount: String = "--"
)
