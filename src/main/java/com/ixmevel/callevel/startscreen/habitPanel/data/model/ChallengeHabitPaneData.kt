package com.ixmevel.callevel.startscreen.habitPanel.data.model

/**
 * The challenges pane: a card per challenge the user is in; with none, the empty state card,
 * whose tap opens the challenge list.
 */
data class ChallengeHabitPaneData(
    val challengeDataList: List<ChallengeHabitPaneCardData> = emptyList(),
    val emptyStateOnClick: () -> Unit = {}
) {
    val isEmptyState: Boolean
        get() = challengeDataList.isEmpty()
}
