/*
 * Declares storage for per-challenge progress results: saving emits the saved result, a lookup may
 * find nothing for an id, and all progress can be cleared.
 */
package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.api.response.ChallengeProgressResult
import io.reactivex.Maybe
import io.reactivex.Single

interface ChallengeProgressPersister {
    fun saveProgress(challengeId: String, progress: ChallengeProgressResult): Single<ChallengeProgressResult>
    fun getChallengeProgress(challengeId: String): Maybe<ChallengeProgressResult>
    fun deleteAllProgress()
}
