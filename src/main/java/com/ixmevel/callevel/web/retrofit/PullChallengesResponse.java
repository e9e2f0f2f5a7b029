package com.ixmevel.callevel.web.retrofit;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.JsonObject;

/**
 * The general format of the response returned from the pull challenge api call.
 *
 */
public class PullChallengesResponse extends WebServiceResponse {
    /**
     * These are plain JSON trees, read by key by callers rather than mapped to typed classes.
     */
    private JsonObject challenges;
    private JsonObject userCounts;
    private JsonObject invitationCounts;
    private JsonObject challengeSettings;

    /**
     * Fields keep whatever deserialization assigns, so with this constructor any of them may be
     * null.
     */
    public PullChallengesResponse() {
        super();
    }

    /**
     * Every null argument is replaced by an empty JsonObject, so after this constructor no getter
     * returns null.
     */
    public PullChallengesResponse(JsonObject challenges, JsonObject userCounts, JsonObject invitationCounts, JsonObject challengeSettings) {
        this.challenges = challenges;
        if (challenges == null) {
            this.challenges = new JsonObject();
        }
        // Assigned here, but its null check comes after userCounts; the order does not matter
        // because each field is checked on its own.
        this.invitationCounts = invitationCounts;

        this.userCounts = userCounts;
        if (this.userCounts == null) {
            this.userCounts = new JsonObject();
        }

        if (this.invitationCounts == null) {
            this.invitationCounts = new JsonObject();
        }

        this.challengeSettings = challengeSettings;
        if (this.challengeSettings == null) {
            this.challengeSettings = new JsonObject();
        }
    }

    /**
     * This method returns the challenge settings as a Json object.
     * @return JsonObject
     */
    public JsonObject getChallengeSettings() {
        return challengeSettings;
    }

    /**
     * This method returns the challenges as Json object.
     * @return JsonObject
     */
    public JsonObject getChallenges() {
        return challenges;
    }

    /**
     * This method returns the invitation counts as a Json object.
     * @return JsonObject
     */
    public JsonObject getInvitationCounts() {
        return invitationCounts;
    }

    /**
     * This method returns the user counts as a Json object.
     * @return JsonObject
     */
    public JsonObject getUserCounts() {
        return userCounts;
    }
}
