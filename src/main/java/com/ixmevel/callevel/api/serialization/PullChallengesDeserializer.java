/*
 * Copies four optional sections of a challenge list reply into PullChallengesResponse as raw
 * JsonObjects, without parsing their contents. A missing key becomes null here, and the response
 * constructor turns it into an empty object.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.responses.PullChallengesResponse;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;

public class PullChallengesDeserializer implements JsonDeserializer<PullChallengesResponse>  {

    @Override
    public PullChallengesResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject jsonObject = json.getAsJsonObject();
        JsonObject challenges = jsonObject.has("challenges") ? jsonObject.get("challenges").getAsJsonObject() : null;
        JsonObject userCounts = jsonObject.has("userCounts") ? jsonObject.get("userCounts").getAsJsonObject() : null;
        JsonObject invitationCounts = jsonObject.has("invitationCounts") ? jsonObject.get("invitationCounts").getAsJsonObject() : null;
        // The reply key is "settings", while the response calls it challengeSettings. A key that
        // is present with a non-object value, such as null or an array, throws from
        // getAsJsonObject.
        JsonObject challengeSettings = jsonObject.has("settings") ? jsonObject.get("settings").getAsJsonObject() : null;
        // Passes userCounts before invitationCounts to match the constructor's parameter order.
        return new PullChallengesResponse(challenges, userCounts, invitationCounts, challengeSettings);
    }
}
