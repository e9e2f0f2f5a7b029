package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import io.reactivex.Single

/**
 * Pulls one challenge's details from the web service.
 */
interface ChallengeDetailsSyncer {
    /**
     * The challenge as the web service has it now, kept in the local store.
     */
    fun fetchChallenge(challengeId: String): Single<Challenge>

    /**
     * The challenge as the web service has it now; kept in the local store when [saveChallenge].
     */
    fun fetchChallengeDetails(challengeId: String, saveChallenge: Boolean): Single<Challenge>
}
