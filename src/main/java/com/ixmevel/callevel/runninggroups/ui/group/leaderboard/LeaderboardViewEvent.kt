/*
 * Sealed set of user actions on the leaderboard screen; the stateless actions are singleton
 * objects, and only an entry click carries data.
 */
package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderboardEntry

sealed class LeaderboardViewEvent {
    object OnPageViewed : LeaderboardViewEvent()
    object OnResume : LeaderboardViewEvent()
    /**
     * Data class, so two clicks on equal user entries compare equal.
     */
    data class OnLeaderboardEntryClicked(val user: LeaderboardEntry.User): LeaderboardViewEvent()
    object OnChallengeDetailsClicked : LeaderboardViewEvent()
    object OnViewProfileClicked : LeaderboardViewEvent()
    object OnViewFullLeaderboardClicked : LeaderboardViewEvent()
}
