/*
 * Declares the store of challenges' localized texts. It reads the texts for one challenge, or for
 * many ids into a map keyed by challenge id, and saves a batch keyed the same way, where a null
 * value is allowed.
 */
package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.data.model.ChallengeLocalizedData

/**
 * The challenge_localized_data row of each challenge.
 */
interface ChallengeLocalizedDataPersister {
    fun getLocalizedDataForChallenge(challenge: Challenge): ChallengeLocalizedData?

    fun getLocalizedDataForChallenges(challengeIds: List<String>): Map<String, ChallengeLocalizedData>

    fun saveLocalizedDataBatch(localizedDataByChallengeId: Map<String, ChallengeLocalizedData?>)
}
