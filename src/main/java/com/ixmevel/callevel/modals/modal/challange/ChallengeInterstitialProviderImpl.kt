/*
 * Finds a saved challenge whose start-screen interstitial is due and records when it has been
 * shown. getLatestChallengeInterstitial reads the persisted list. markChallengeInterstitialShown
 * loads the cached copy through the provider, sets the shown flag and writes it back through the
 * persister, so later lookups skip that challenge. Both run on the io scheduler.
 */
package com.ixmevel.callevel.modals.modal.challange

import android.content.Context

import com.ixmevel.callevel.challenges.ChallengesFactory
import com.ixmevel.callevel.challenges.data.ChallengeProvider
import com.ixmevel.callevel.challenges.data.ChallengesPersister
import com.ixmevel.callevel.challenges.data.model.Challenge

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class ChallengeInterstitialProviderImpl (
    private val challengesPersister: ChallengesPersister,
    private val challengeProvider: ChallengeProvider
) : ChallengeInterstitialProvider {
    companion object {
        @JvmStatic
        fun newInstance(context: Context): ChallengeInterstitialProvider {
            return ChallengeInterstitialProviderImpl(
                ChallengesFactory.challengesPersister(context),
                ChallengesFactory.challengeProvider(context)
            )
        }
    }

    override fun getLatestChallengeInterstitial(): Single<Challenge> {
        return Single.fromCallable {
            val savedChallenges = challengesPersister.getChallenges()
            for (challenge in savedChallenges) {
                // The first match in persisted order wins, and all five checks must hold, so an
                // enrolled user or an interstitial already shown excludes the challenge.
                if (challenge.isActiveChallenge()
                    && challenge.hasStarted()
                    && !challenge.isUserEnrolledInChallenge
                    && challenge.showStartScreenInterstitial
                    && !challenge.startScreenInterstitialShown) {
                    return@fromCallable challenge
                }
            }

            // An empty list or no match makes the Single fail instead of emit, so callers must
            // treat onError as the no-challenge case.
            throw Exception("No challenge available")
        }.subscribeOn(Schedulers.io())
    }

    override fun markChallengeInterstitialShown(challengeId: String): Completable {
       return challengeProvider.fetchCachedChallenge(challengeId).flatMapCompletable { challenge ->
            challenge.startScreenInterstitialShown = true
           // The save is a plain blocking call, so completion comes only after it returns; if the
           // fetch errors, nothing is saved and the error passes through.
           challengesPersister.saveChallenge(challenge)
           Completable.complete()
        }.subscribeOn(Schedulers.io())
    }
}
