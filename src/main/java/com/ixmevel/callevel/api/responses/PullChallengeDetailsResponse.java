/*
 * Wraps the single challenge read from a challenge-details reply.
 * PullChallengeDetailsDeserializer, named by the annotation, builds it after setting trigger
 * challenge ids and join-dependent times on the challenge.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.serialization.PullChallengeDetailsDeserializer;
import com.ixmevel.callevel.challenges.data.model.Challenge;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(PullChallengeDetailsDeserializer.class)
public class PullChallengeDetailsResponse extends WebServiceResponse {
    private final Challenge challenge;

    public PullChallengeDetailsResponse(Challenge challenge) {
        this.challenge = challenge;
    }

    public Challenge getChallenge() { return challenge; }
}
