/*
 * Shows a challenge completion screen after a trip when the trip completed a challenge flagged to
 * show a post-activity completion. The provider lookup runs on the IO scheduler inside a Maybe.
 * Its result becomes either a required modal, carrying the challenge intent and request code 5379,
 * or a not-required result. Any failure along the way is turned into not required.
 */
package com.ixmevel.callevel.trips.completetrip.modals.celebration

import android.content.Context
import android.content.Intent

import com.ixmevel.callevel.challenges.data.model.Challenge
import com.ixmevel.callevel.challenges.util.ChallengeProgressProvider
import com.ixmevel.callevel.challenges.util.ChallengeProgressProviderImpl
import com.ixmevel.callevel.trips.completetrip.modals.BuildModalResult
import com.ixmevel.callevel.trips.completetrip.modals.ModalIntentInfo
import com.ixmevel.callevel.trips.completetrip.modals.PostTripModalHandler
import com.ixmevel.callevel.trips.model.Trip

import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

class PostTripChallengeCompletionModalHandler(private val challengeProgressProvider: ChallengeProgressProvider, private val intentCreator: CelebrationActivityIntentCreatorWrapper) :
    PostTripModalHandler() {

    companion object {
        fun newInstance(context: Context): PostTripModalHandler {
            return PostTripChallengeCompletionModalHandler(
                ChallengeProgressProviderImpl.newInstance(),
                CelebrationActivityIntentCreatorWrapper(context)
            )
        }
    }

    override val requestCode: Int = 5379

    private fun completedChallenge(trip: Trip): Maybe<Challenge> {
        // Maybe.fromCallable completes empty when the provider returns null, instead of emitting.
        return Maybe.fromCallable { challengeProgressProvider.getChallengeCompletedByTrip(trip, "") }
                .subscribeOn(Schedulers.io())
    }

    override fun buildModal(
        trip: Trip,
        extras: Intent
    ): Single<BuildModalResult> {
        return completedChallenge(trip)
            .toSingle()
            .map {
                it.run {
                    if (it.showPostActivityCompletion) {
                        BuildModalResult.ModalRequired(
                            ModalIntentInfo(
                                intentCreator.createChallengeCompletionIntent(this), requestCode
                            )
                        )
                    } else {
                        BuildModalResult.ModalNotRequired
                    }
                }
            }
            .onErrorReturn {
                BuildModalResult.ModalNotRequired
            }
    }
}
