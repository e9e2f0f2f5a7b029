/*
 * Builds the JSON sent to create a challenge from a ChallengeCreationStub, writing each field
 * under a fixed key. startDate goes out as its getTime value, and the type and period enums as
 * their getValue codes.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.challenges.data.model.ChallengeCreationStub;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * Converts the ChallengeCreationStub to JSON format
 */
public class RKChallengeCreationStubSerializer implements JsonSerializer<ChallengeCreationStub> {

    @Override
    public JsonElement serialize(ChallengeCreationStub challengeCreationStub, Type type, JsonSerializationContext jsonSerializationContext) {

        JsonObject jsonClc = new JsonObject();

        jsonClc.addProperty("challengeId", challengeCreationStub.getChallengeId());
        jsonClc.addProperty("name", challengeCreationStub.getChallengeName());
        jsonClc.addProperty("startDate", challengeCreationStub.getStartDate().getTime());
        jsonClc.addProperty("utcOffset", challengeCreationStub.getUtcOffset());
        jsonClc.addProperty("type", challengeCreationStub.getType().getValue());
        jsonClc.addProperty("period", challengeCreationStub.getPeriod().getValue());
        jsonClc.addProperty("target", challengeCreationStub.getTarget());
        jsonClc.addProperty("duration", challengeCreationStub.getDuration());

        // A plain Gson, not the configured one, turns each invitation list into JSON text.
        // addProperty then stores that text as a string, so ["a","b"] goes out as the string
        // "[\"a\",\"b\"]" rather than as a nested array.
        Gson gson = new Gson();
        jsonClc.addProperty("invitationIds", gson.toJson(challengeCreationStub.getRkUserInvites() ));
        jsonClc.addProperty("invitationEmails", gson.toJson(challengeCreationStub.getEmailInvites() ));

        return jsonClc;
    }
}
