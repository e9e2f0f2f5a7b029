/*
 * Supplies a challenge by id, reading the local persister first and asking the syncer only when
 * nothing is stored there. Both paths are subscribed on the io scheduler, so the persister read
 * and the syncer call run off the calling thread.
 */
package com.ixmevel.callevel.challenges.data

import android.content.Context

import com.ixmevel.callevel.challenges.data.model.Challenge

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ChallengeProviderImpl(private val challengesPersister: ChallengesPersister,
                            private val challengeDetailsSyncer: ChallengeDetailsSyncer) : ChallengeProvider {

    companion object {
        fun newInstance(context: Context): ChallengeProvider {
            return ChallengeProviderImpl(ChallengesPersisterImpl.newInstance(), ChallengeDetailsSyncerImpl.newInstance(context))
        }
    }

    override fun fetchCachedChallenge(challengeId: String): Maybe<Challenge> {
        // A null from the persister completes the Maybe empty instead of failing, which is what
        // lets fetchChallenge fall through to the syncer.
        return Maybe.create<Challenge> { emitter ->
            val challenge = challengesPersister.getChallenge(challengeId)
            if (challenge != null) {
                emitter.onSuccess(challenge)
                emitter.onComplete()
            } else {
                emitter.onComplete()
            }
        }.subscribeOn(Schedulers.io())
    }

    override fun fetchChallenge(challengeId: String): Single<Challenge> {
        // switchIfEmpty turns the Maybe into a Single: a cached hit is the result, otherwise the
        // syncer's Single supplies the challenge or its error.
        return fetchCachedChallenge(challengeId)
                .switchIfEmpty(challengeDetailsSyncer.fetchChallenge(challengeId))
                .subscribeOn(Schedulers.io())
    }

}
