/*
 * Reads the challenges object, whose keys are challenge ids and whose values are challenge bodies,
 * into a list of RKBaseChallenge. Each challenge and every one of its triggers gets its key as the
 * challenge id. The list is wrapped in a CreateUserChallengeResponse.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.challenges.RKBaseChallenge;
import com.ixmevel.callevel.challenges.RKBaseChallengeTrigger;
import com.ixmevel.callevel.web.retrofit.CreateUserChallengeResponse;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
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

/**
 * Deserializes to an {@link CreateUserChallengeResponse}.
 *
 */
public class CreateGroupChallengeDeserializer implements JsonDeserializer<CreateUserChallengeResponse> {
    @Override
    public CreateUserChallengeResponse deserialize(JsonElement jsonElement, Type type,
                                                   JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {

        JsonObject jsonObject = jsonElement.getAsJsonObject().get("challenges").getAsJsonObject();
        Gson gson = RKWebClient.gsonBuilder().create();

        List<RKBaseChallenge> challenges = new ArrayList<>();
        // Entries are visited in the object's entry order. For example, {"challenges": {"abc":
        // {...}}} yields one challenge with id "abc", and its triggers also get "abc".
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            String idKey = entry.getKey();
            RKBaseChallenge challenge = gson.fromJson(entry.getValue().getAsJsonObject(), RKBaseChallenge.class);
            // The id is set after parsing, so the key overrides any id found inside the body.
            challenge.setChallengeId(idKey);

            // getTriggers must return a non-null collection, or this loop throws.
            for (RKBaseChallengeTrigger trigger: challenge.getTriggers()) {
                trigger.setChallengeId(challenge.getChallengeId());
            }
            challenges.add(challenge);
        }

        return new CreateUserChallengeResponse(challenges);
    }
}
