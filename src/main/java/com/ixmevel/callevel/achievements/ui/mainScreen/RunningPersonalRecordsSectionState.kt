/*
 * Immutable state for the running personal records section; by default it is visible, loading,
 * empty, capped at six, and ignores presses.
 */
package com.ixmevel.callevel.achievements.ui.mainScreen

import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData

data class RunningPersonalRecordsSectionState(
    val isVisible: Boolean = true,
    val isLoading: Boolean = true,
    val achievements: List<UIAchievementData> = emptyList(),
    val maxDisplayCount: Int = 6,
    val onRunningPRPressed: (String) -> Unit = {},
)
