package com.ixmevel.callevel;

import com.ixmevel.callevel.challenges.RKBaseChallenge;

/**
 * Used to show challenge interstitial dialogs from the InterstitialDelegate.
 */
public interface InterstitalHolder {
    /**
     * Called at most once per handleInterstitials run, always with a challenge.
     */
    void showChallengeInterstitial(RKBaseChallenge challenge);
}
