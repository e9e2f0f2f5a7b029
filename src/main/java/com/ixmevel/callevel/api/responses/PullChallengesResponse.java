/*
 * Keeps the raw JSON sections of a challenge list reply (challenges, user counts, invitation
 * counts and settings) for callers to read later. PullChallengesDeserializer fills it through the
 * four-argument constructor, which replaces any null section with an empty JsonObject, so the
 * getters do not return null on that path.
 */
package com.ixmevel.callevel.api.responses;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.serialization.PullChallengesDeserializer;
import com.google.gson.JsonObject;
import com.google.gson.annotations.JsonAdapter;

@JsonAdapter(PullChallengesDeserializer.class)
public class PullChallengesResponse extends WebServiceResponse {
    private JsonObject challenges;
    private JsonObject invitationCounts;
    private JsonObject userCounts;
    private JsonObject challengeSettings;

    /**
     * Leaves all four sections null; only the four-argument constructor applies the empty-object
     * defaults.
     */
    public PullChallengesResponse() {
    }

    /**
     * The parameter order is challenges, userCounts, invitationCounts, settings, which differs
     * from the field order, so callers must pass user counts before invitation counts.
     */
    public PullChallengesResponse(JsonObject challenges, JsonObject userCounts, JsonObject invitationCounts, JsonObject challengeSettings) {
        this.challenges = challenges;
        if (this.challenges == null) {
            this.challenges = new JsonObject();
        }

        this.invitationCounts = invitationCounts;
        if (this.invitationCounts == null) {
            this.invitationCounts = new JsonObject();
        }

        this.userCounts = userCounts;
        if (this.userCounts == null) {
            this.userCounts = new JsonObject();
        }

        this.challengeSettings = challengeSettings;
        if(this.challengeSettings == null) {
            this.challengeSettings = new JsonObject();
        }
    }

    public JsonObject getChallengeSettings() {
        return challengeSettings;
    }

    public JsonObject getChallenges() {
        return challenges;
    }

    public JsonObject getInvitationCounts() {
        return invitationCounts;
    }

    public JsonObject getUserCounts() {
        return userCounts;
    }
}
