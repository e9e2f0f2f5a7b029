/*
 * Pulls the one challenge out of a details reply by taking the first property whose value is a
 * JSON object, whatever its key, and parses it with the app's Gson settings. It then copies the
 * challenge id onto each trigger and adjusts join-dependent times from the stored account creation
 * time. Last, it wraps the challenge in PullChallengeDetailsResponse. A reply with no
 * object-valued property fails with JsonParseException.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.api.responses.PullChallengeDetailsResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.challenges.data.model.Challenge;
import com.ixmevel.callevel.challenges.data.model.ChallengeTrigger;
import com.ixmevel.callevel.preference.RKPreferenceManager;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Iterator;

/*
    The challenge details response contains a single challenge
 */
public class PullChallengeDetailsDeserializer implements JsonDeserializer<PullChallengeDetailsResponse> {

    @Override
    public PullChallengeDetailsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonElement challengeJson = null;
        // Scans keys in the object's order and skips primitive and array values, e.g.
        // {"ok":true,"c1":{...}} picks the "c1" object.
        Iterator<String> iterator = json.getAsJsonObject().keySet().iterator();
        while(iterator.hasNext()) {
            String key = iterator.next();
            JsonElement element = json.getAsJsonObject().get(key);
            if(element.isJsonObject()) {
                challengeJson = element;
                break;
            }
        }

        if(challengeJson == null)
            throw new JsonParseException("challengeJson not initialized");

        Gson gson = WebServiceUtil.gsonBuilder().create();
        Challenge challenge = gson.fromJson(challengeJson, Challenge.class);
        new PullChallengeDetailsResponse(challenge).finishDeserialization(json.getAsJsonObject());

        // Triggers may be absent from the parsed challenge, so the loop is guarded by a null
        // check.
        if(challenge.getTriggers() != null) {
            for (ChallengeTrigger trigger : challenge.getTriggers()) {
                trigger.setChallengeId(challenge.getChallengeId());
            }
        }

        // Join-dependent times are based on this user's creation time.
        challenge.updateJoinDependentTimes(RKPreferenceManager.getInstance(CalleVelApplication.getCallevelApplication()).getCreationTime().getTime());

        return new PullChallengeDetailsResponse(challenge);
    }
}
