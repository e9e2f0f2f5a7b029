/*
 * Immutable display state for the challenges section; by default it is visible, loading, has no
 * achievements, and is capped at six.
 */
package com.ixmevel.callevel.achievements.ui.mainScreen

import com.ixmevel.callevel.ui.achievementbadge.UIAchievementData

data class ChallengesSectionState(
    val isVisible: Boolean = true,
    val isLoading: Boolean = true,
    val achievements: List<UIAchievementData> = emptyList(),
    val maxDisplayCount: Int = 6,
    val onClickActions: ChallengesSectionOnClickActions = ChallengesSectionOnClickActions()
)
