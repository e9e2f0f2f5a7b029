package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderboardEntry

/**
 * What the full leaderboard screen reports to its view model.
 */
sealed class FullLeaderboardViewEvent {
    object OnPageViewed : FullLeaderboardViewEvent()
    data class OnLeaderboardEntryClicked(val user: LeaderboardEntry.User) : FullLeaderboardViewEvent()
    object OnViewProfileClicked : FullLeaderboardViewEvent()
}
