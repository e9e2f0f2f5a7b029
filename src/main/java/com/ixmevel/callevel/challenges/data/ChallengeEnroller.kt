package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeTeam
import io.reactivex.Completable
import io.reactivex.Single

/**
 * Joins and leaves challenges for the current user; the join and quit events are stored locally
 * and pushed to the server in the background.
 */
interface ChallengeEnroller {

    sealed class Result {
        /**
         * The user was already in the challenge; nothing was changed.
         */
        object AlreadyEnrolled : Result()

        /**
         * The join was recorded and is being pushed to the server.
         */
        data class JoinedAndSyncingToServer(val challenge: Challenge) : Result()
    }

    fun joinChallenge(challenge: Challenge, team: ChallengeTeam? = null, analyticsSource: String): Single<Result>

    /**
     * Loads the challenge from the server first, then joins it.
     */
    fun fetchAndJoinChallenge(challengeId: String, joinSource: String): Single<Result>

    fun quitChallenge(challenge: Challenge, team: ChallengeTeam?, source: String): Completable

    /**
     * Records the user's opt-in to the challenge's third party and pushes it to the server.
     */
    fun optIntoThirdParty(challengeId: String, source: String): Completable
}
