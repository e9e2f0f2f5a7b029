/*
 * Declares reading the stored teams of one challenge, or of many grouped by challenge id, and
 * saving a list of teams.
 */
package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTeam

/**
 * The challenge_teams rows of the challenges, highest progress first.
 */
interface ChallengeTeamPersister {
    fun getTeamsForChallenge(challenge: Challenge): MutableList<ChallengeTeam>

    fun getTeamsForChallenges(challengeIds: List<String>): Map<String, MutableList<ChallengeTeam>>

    fun saveChallengeTeams(teams: List<ChallengeTeam>)
}
