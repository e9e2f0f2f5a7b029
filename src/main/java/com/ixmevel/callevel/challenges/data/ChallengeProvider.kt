package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * One challenge by id, from the device or else from the server.
 */
interface ChallengeProvider {
    /**
     * Completes empty when the device holds no challenge with this id.
     */
    fun fetchCachedChallenge(challengeId: String): Maybe<Challenge>

    fun fetchChallenge(challengeId: String): Single<Challenge>
}
