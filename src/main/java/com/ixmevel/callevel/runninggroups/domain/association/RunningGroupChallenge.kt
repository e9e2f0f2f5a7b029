/*
 * Describes one challenge in a running group, with start and finish times as Long values, status,
 * progress, participant count and a leaderboard flag. iconImage is private, so only this class can
 * read it.
 */
package com.ixmevel.callevel.runningGroups.domain.association

data class RunningGroupChallenge(
    val challengeId: String,
    val title: String,
    val startTime: Long,
    val finishTime: Long,
    val image: String,
    val status: ChallengeStatus,
    val progress: Double,
    val memberParticipantCount: Int,
    private val iconImage: String,
    val leaderboard: Leaderboard
) {
    data class Leaderboard(val isEnabled: Boolean)
}
