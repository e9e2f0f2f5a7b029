/*
 * Splits a challenge-list reply into its four optional top-level objects: challenges, userCounts,
 * invitationCounts and settings. It hands them, still as raw JSON, to PullChallengesResponse for
 * further reading.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.web.retrofit.PullChallengesResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PullChallengesDeserializer implements JsonDeserializer<PullChallengesResponse> {

    @Override
    public PullChallengesResponse deserialize(final JsonElement jsonElement, final Type type, final JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        // Each absent key becomes null. has() is also true for an explicit JSON null, and
        // getAsJsonObject then throws IllegalStateException, as it does for any value that is not
        // an object.
        final JsonObject topLevel = jsonElement.getAsJsonObject();

        //Extract the top-level collections
        final JsonObject challengeCollection = topLevel.has("challenges") ? topLevel.get("challenges").getAsJsonObject() : null;
        final JsonObject userCountCollection = topLevel.has("userCounts") ? topLevel.get("userCounts").getAsJsonObject() : null;
        final JsonObject inviteCountCollection = topLevel.has("invitationCounts") ? topLevel.get("invitationCounts").getAsJsonObject() : null;
        final JsonObject settingsCollection = topLevel.has("settings") ? topLevel.get("settings").getAsJsonObject() : null;

        // Arguments go in the order challenges, user counts, invitation counts, settings.
        return new PullChallengesResponse(challengeCollection, userCountCollection, inviteCountCollection, settingsCollection);
    }
}
