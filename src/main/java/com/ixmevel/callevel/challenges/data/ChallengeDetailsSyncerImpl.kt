/*
 * Loads one challenge from the web service and, when asked, stores it. fetchChallenge is
 * fetchChallengeDetails with saving turned on. The returned Single maps the response to its
 * challenge, saves it in doOnSuccess so only a successfully pulled challenge reaches the
 * persister, and logs any error before passing it on to the subscriber.
 */
package com.ixmevel.callevel.challenges.data

import android.content.Context
import com.ixmevel.callevel.challenges.data.api.ChallengesApi
import com.ixmevel.callevel.challenges.data.api.getChallengesWebService
import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.logging.log.logE
import io.reactivex.Single

/**
 * Pulls a challenge through deviceApi/pullChallengeDetails, as ChallengesManager.pullChallengeWithId
 * did: an answer without a challenge is an error, and a pulled challenge is saved (with its
 * triggers, through the challenges persister).
 */
class ChallengeDetailsSyncerImpl(
    private val api: ChallengesApi,
    private val challengesPersister: ChallengesPersister
) : ChallengeDetailsSyncer {

    companion object {
        fun newInstance(context: Context): ChallengeDetailsSyncer {
            return ChallengeDetailsSyncerImpl(getChallengesWebService(context), ChallengesPersisterImpl.newInstance())
        }
    }

    override fun fetchChallenge(challengeId: String): Single<Challenge> =
        fetchChallengeDetails(challengeId, true)

    override fun fetchChallengeDetails(challengeId: String, saveChallenge: Boolean): Single<Challenge> {
        return api.pullChallengeDetails(challengeId)
            .map { response ->
                @Suppress("SENSELESS_COMPARISON")
                if (response.challenge == null) {
                    throw RuntimeException("Failed to pull challenge")
                }
                response.challenge
            }
            .doOnSuccess { challenge ->
                if (saveChallenge) {
                    // The save runs before the subscriber receives the challenge. If saving
                    // throws, the Single ends with that error instead of the challenge.
                    challengesPersister.saveChallenge(challenge)
                }
            }
            .doOnError { e -> logE("Pull challenge details error", e) }
    }
}
