/*
 * Sealed set of outputs for the leaderboard screen: a list or full-leaderboard setup, a stats
 * Bundle, a challenge to navigate to, an error signal, and a profile request keyed by user id.
 */
package com.ixmevel.callevel.runningGroups.ui.group.leaderboard

import android.os.Bundle
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.runningGroups.domain.association.data.LeaderboardEntry

sealed class LeaderboardViewModelEvent {

    /**
     * The current user's entry travels apart from the entry list.
     */
    data class ShowLeaderboardList(
        val currentUser: LeaderboardEntry,
        val leaderboardEntries: List<LeaderboardEntry>)
        : LeaderboardViewModelEvent()

    data class ShowLeaderboardStat(val bundle: Bundle) : LeaderboardViewModelEvent()
    data class NavigateToChallengeScreen(val challenge: Challenge) : LeaderboardViewModelEvent()
    /**
     * Carries the same two fields as ShowLeaderboardList, plus LeaderboardInfo.
     */
    data class SetupFullLeaderboard(
        val leaderboardInfo: LeaderboardInfo,
        val currentUser: LeaderboardEntry,
        val leaderboardEntries: List<LeaderboardEntry>
    ) : LeaderboardViewModelEvent()
    object ShowErrorScreen : LeaderboardViewModelEvent()
    /**
     * Hand-written rather than a data class; equality, hashing and text all use userId alone.
     */
    class OpenUserProfile protected constructor() : LeaderboardViewModelEvent() {
        // Never assigned here, so it stays 0
        var userId: Int = 0
            private set

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenUserProfile) return false
            return userId == other.userId
        }

        /**
         * Built from userId only, matching equals, so equal instances hash alike.
         */
        override fun hashCode(): Int = userId.hashCode()

        override fun toString(): String = "OpenUserProfile(userId=$userId)"
    }
}
