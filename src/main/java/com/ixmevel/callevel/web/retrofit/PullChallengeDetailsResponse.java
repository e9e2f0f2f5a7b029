package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;

/**
 * The general format of the response returned from the PullChallengeDetails from the web. This response is a used to make a RKBS Challenge based on the response.
 *
 */
public class PullChallengeDetailsResponse extends WebServiceResponse {

    /**
     * Final and set only by the constructor; may be null if null is passed in.
     */
    private final RKBaseChallenge challenge;

    /**
     * Constructor for PullChallengeDetailsResponse
     * @param challenge RKBS Challenge
     */
    public PullChallengeDetailsResponse(RKBaseChallenge challenge) {
        // Stored as given; no copy or null check is made.
        this.challenge = challenge;
    }

    /**
     * This method returns a RKBS Challenge
     * @return RKBS Challenge
     */
    public RKBaseChallenge getChallenge() {
        return challenge;
    }
}
