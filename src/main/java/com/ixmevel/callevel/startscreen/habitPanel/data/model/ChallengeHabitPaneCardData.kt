package com.ixmevel.callevel.startscreen.habitPanel.data.model

import com.ixmevel.callevel.challenges.util.ChallengeUiProgressResolver

/**
 * One challenge card of the challenges pane: its title over its banner, its progress as text
 * ([progress], e.g. "60%") and as a fraction ([progressPct]), the line under the bar, and its tap.
 */
data class ChallengeHabitPaneCardData(
    val id: String,
    val title: String,
    val bannerUrl: String?,
    val progress: String,
    val progressSubtitle: ChallengeUiProgressResolver.ChallengeProgressUiText?,
    val progressPct: Float,
    val onClick: () -> Unit = {}
)
