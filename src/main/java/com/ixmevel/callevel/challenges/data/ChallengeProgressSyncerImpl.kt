/*
 * Fetches challenge progress from the web service and caches each successful response through the
 * persister before passing it on.
 */
package com.ixmevel.callevel.challenges.data

import android.content.Context

import com.ixmevel.callevel.challenges.data.api.ChallengesApi
import com.ixmevel.callevel.challenges.data.api.getChallengesWebService
import com.ixmevel.callevel.challenges.data.api.response.ChallengeProgressResult
import com.ixmevel.callevel.logging.log.logE
import com.google.gson.Gson

import io.reactivex.Single

class ChallengeProgressSyncerImpl(
    private val api: ChallengesApi,
    private val challengeProgressPersister: ChallengeProgressPersister) : ChallengeProgressSyncer {

    companion object {

        fun newInstance(context: Context): ChallengeProgressSyncer {
            return ChallengeProgressSyncerImpl(getChallengesWebService(context), ChallengeProgressPersisterImpl.newInstance())
        }
    }

    override fun fetchChallengeProgress(challengeId: String, triggerIds: List<String>): Single<ChallengeProgressResult> {
        // Trigger ids go to the API as one JSON array string, for example listOf("a", "b") becomes
        // ["a","b"].
        val triggerGSON = Gson().toJson(triggerIds)

        // Request errors are logged and still reach the subscriber; a failed database write alone
        // does not produce one.
        return api.getChallengeProgress(challengeId, triggerGSON)
            .flatMap { challengeProgressPersister.saveProgress(challengeId, it) }
            .doOnError { e -> logE("Get Group Challenge Progress error", e) }
    }
}
