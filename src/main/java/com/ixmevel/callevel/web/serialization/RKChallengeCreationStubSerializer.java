/*
 * Writes an RKChallengeCreationStub field by field into one flat JSON object. Enum-like fields go
 * out as their getValue() codes, and the invite lists go out as JSON text.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.challenges.RKChallengeCreationStub;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class RKChallengeCreationStubSerializer implements JsonSerializer<RKChallengeCreationStub> {
    @Override
    public JsonElement serialize(RKChallengeCreationStub src, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject challengeCreationStub = new JsonObject();

        challengeCreationStub.addProperty("challengeId", src.getChallengeId());
        challengeCreationStub.addProperty("name", src.getChallengeName());
        // The start date is sent as the number returned by getTime(), not as formatted text.
        challengeCreationStub.addProperty("startDate", src.getStartDate().getTime());
        challengeCreationStub.addProperty("utcOffset", src.getUtcOffset());
        challengeCreationStub.addProperty("type", src.getType().getValue());
        challengeCreationStub.addProperty("period", src.getPeriod().getValue());
        challengeCreationStub.addProperty("target", src.getTarget());
        challengeCreationStub.addProperty("duration", src.getDuration());

        // A fresh default Gson is used, so adapters registered on the outer Gson do not touch the
        // invite lists. Each list is embedded as a string holding JSON, not as a nested array.
        final Gson gson = new Gson();

        //A JSON string representation of an array of userIds
        challengeCreationStub.addProperty("invitationIds", gson.toJson(src.getRkUserInvites()));

        //A JSON string representation of an array of JSON representations of email users
        challengeCreationStub.addProperty("invitationEmails", gson.toJson(src.getEmailInvites()));

        return challengeCreationStub;
    }
}
