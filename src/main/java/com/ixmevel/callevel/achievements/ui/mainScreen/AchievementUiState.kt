/*
 * Holds the whole achievements screen state, with one nested state object per section.
 */
package com.ixmevel.callevel.achievements.ui.mainScreen

import com.ixmevel.callevel.trips.model.PersonalRecordStat

/**
 * Starts in a loading state, with empty friend stats and default section states until data
 * arrives.
 */
internal data class AchievementUiState(
    val isLoading: Boolean = true,
    val isFriendProfile: Boolean = false,
    val friendStats: List<PersonalRecordStat> = emptyList(),
    val gettingStartedSection: GettingStartedSectionState = GettingStartedSectionState(),
    val challengesSection: ChallengesSectionState = ChallengesSectionState(),
    val runningPRSection: RunningPersonalRecordsSectionState = RunningPersonalRecordsSectionState(),
    val activityRecordsSection: ActivityRecordsSectionState = ActivityRecordsSectionState(),
)
