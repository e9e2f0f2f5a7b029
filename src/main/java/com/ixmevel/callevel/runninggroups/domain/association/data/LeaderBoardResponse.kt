/*
 * Bundles the current user's entry with the full, leading and lagging leaderboard lists.
 */
package com.ixmevel.callevel.runningGroups.domain.association.data

data class LeaderBoardResponse(
    val currentUser: LeaderboardEntry,
    val leaderboard: List<LeaderboardEntry>,
    val leadingUsers: List<LeaderboardEntry>,
    val laggingUsers: List<LeaderboardEntry>
)
