package com.ixmevel.callevel.modals.modal.challange;

import com.ixmevel.callevel.challenges.data.model.Challenge;

import io.reactivex.Completable;
import io.reactivex.Single;

/**
 * This interface provides access to the latest challenge interstitial.
 */
public interface ChallengeInterstitialProvider {

    /**
     * Retrieves the latest challenge interstitial.
     *
     * @return a {@link Single} that emits the latest {@link Challenge}.
     */
    Single<Challenge> getLatestChallengeInterstitial();

    /**
     * Marks the given challenge interstitial as having been shown to the user.
     *
     * @param challengeInterstitialId the ID of the challenge interstitial to be marked as shown
     * @return a {@link Completable} that completes when the challenge interstitial has been marked.
     */
    Completable markChallengeInterstitialShown(String challengeInterstitialId);

}
