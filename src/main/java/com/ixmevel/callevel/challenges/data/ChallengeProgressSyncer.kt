/*
 * Declares how progress for one challenge and its trigger ids is fetched as a single result.
 */
package com.ixmevel.callevel.challenges.data

import com.ixmevel.callevel.challenges.data.api.response.ChallengeProgressResult

import io.reactivex.Single

interface ChallengeProgressSyncer {

    fun fetchChallengeProgress(challengeId: String, triggerIds: List<String>): Single<ChallengeProgressResult>
}
