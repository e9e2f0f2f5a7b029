package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.challenges.RKBaseChallengeTrigger;
import com.ixmevel.callevel.web.retrofit.PullChallengeDetailsResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

/**
 * Deserializes a challenge-details reply whose top-level object keys the challenge under its ID.
 * The ID is given at construction because the JSON does not say which key to read.
 */
public class PullChallengeDetailsDeserializer implements JsonDeserializer<PullChallengeDetailsResponse> {

    private final String challengeId;

    public PullChallengeDetailsDeserializer(String challengeId) {
        this.challengeId = challengeId;
    }

    @Override
    public PullChallengeDetailsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {

        // Throws if the body is not an object. A missing key yields null here, and the steps below
        // then throw.
        final JsonElement challengeJson = json.getAsJsonObject().get(challengeId);
        final RKBaseChallenge baseChallenge = RKWebClient.gsonBuilder().create().fromJson(challengeJson, RKBaseChallenge.class);

        //Set the ID of the baseChallenge from its "_id" property
        baseChallenge.setChallengeId(challengeJson.getAsJsonObject().get("_id").getAsString());

        //Let a response finish deserializing the challenge from the top-level object
        new PullChallengeDetailsResponse(baseChallenge).finishDeserialization(json.getAsJsonObject());

        //Set the ID of the baseChallenge on all of its triggers
        for (final RKBaseChallengeTrigger trigger : baseChallenge.getTriggers()) {
            // Triggers copy the ID only after it has been set from "_id", so this loop must stay
            // after that assignment.
            trigger.setChallengeId(baseChallenge.getChallengeId());
        }

        //Update the join-dependent times on the challenge
        baseChallenge.updateJoinDependentTimes(CalleVelApplication.getCallevelApplication());

        return new PullChallengeDetailsResponse(baseChallenge);
    }
}
