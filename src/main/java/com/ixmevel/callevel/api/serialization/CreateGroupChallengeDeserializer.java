/*
 * Reads a create-challenge reply whose "challenges" object maps challenge ids to challenge bodies,
 * and returns them as a list in the object's key order. Each body is parsed with the app's Gson
 * settings and then given its id from the map key. That id is copied onto each of its triggers, so
 * every trigger points back to its challenge.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.responses.CreateUserChallengeResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.challenges.data.model.Challenge;
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CreateGroupChallengeDeserializer implements JsonDeserializer<CreateUserChallengeResponse> {

    @Override
    public CreateUserChallengeResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject challengesObject = json
                .getAsJsonObject()
                .get("challenges").getAsJsonObject();
        Gson gson = WebServiceUtil.gsonBuilder().create();
        List<Challenge> challenges = new ArrayList<>();
        for (Map.Entry<String, JsonElement> entry : challengesObject.entrySet()) {
            String id = entry.getKey();
            JsonObject challengeObject = entry.getValue().getAsJsonObject();

            Challenge challenge = gson.fromJson(challengeObject, Challenge.class);
            // The id comes from the key and must be set before the trigger loop reads it back
            // through getChallengeId.
            challenge.setChallengeId(id);
            // With key "abc", every trigger of that challenge ends up with challenge id "abc".
            for (ChallengeTrigger trigger : challenge.getTriggers()) {
                trigger.setChallengeId(challenge.getChallengeId());
            }
            challenges.add(challenge);
        }

        return new CreateUserChallengeResponse(challenges);
    }
}
