/*
 * Turns a challenge-progress JSON reply into two lookups: users keyed by id, and per-trigger
 * progress keyed by trigger id. The class annotation makes Gson parse it through the nested
 * Deserializer, which fills the maps directly through package-level fields and keeps the whole
 * reply text in rawJSON. TriggerProgress holds, for one trigger, each user's numeric progress and
 * the ids listed as invited and as quit. Failures inside the parsing block surface as one
 * JsonParseException, so a caller gets either a filled result or an exception.
 */
package com.ixmevel.callevel.api;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.api.retrofit.WebServiceUtil;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.google.gson.Gson;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Represents the response for challenge-progress
 */
@JsonAdapter(ChallengeProgressResult.Deserializer.class)
public class ChallengeProgressResult extends WebServiceResponse {
    /**
     * Returns the reply as the JsonElement printed it, or an empty string if the object was built
     * without the Deserializer.
     */
    public String getRawJSON() {
        return rawJSON;
    }

    private boolean deserializationError = false;

    /**
     * Keyed by the property names under "users"; each value is that entry parsed as a
     * CalleVelFriend.
     */
    HashMap<String, CalleVelFriend> userLookup = new HashMap<>();
    /**
     * Keyed by the property names under "triggers"; each entry is added only after its progress
     * map and id lists are filled.
     */
    HashMap<String, TriggerProgress> triggerValues = new HashMap<>();

    String rawJSON = "";

    public HashMap<String, TriggerProgress> getTriggerValues() {
        return triggerValues;
    }

    public HashMap<String, CalleVelFriend> getUserLookup() {
        return userLookup;
    }

    /**
     * Progress data for one trigger. The constructor starts every collection empty, so a trigger
     * without a "progress" object still has an empty map rather than null.
     */
    public static class TriggerProgress {
        // Constructor


        public TriggerProgress(String triggerId) {
            this.triggerId = triggerId;
            this.progressValues = new HashMap<>();
            this.invitedIds = new ArrayList<>();
            this.quitIds = new ArrayList<>();
        }

        String triggerId;

        public HashMap<String, Double> getProgressValues() {
            return progressValues;
        }

        HashMap<String, Double> progressValues;

        public List<String> getInvitedIds() {
            return invitedIds;
        }

        List<String> invitedIds;
        List<String> quitIds;

    }

    public static class Deserializer implements JsonDeserializer<ChallengeProgressResult> {

        @Override
        public ChallengeProgressResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            ChallengeProgressResult challengeProgressResult = new ChallengeProgressResult();

            // Throws if the reply is not a JSON object. This runs before the try, so that failure
            // is not wrapped in the "Unable to parse response" exception.
            JsonObject jsonObject = json.getAsJsonObject();

            try {
                challengeProgressResult.rawJSON = json.toString();

                // Get the users first
                for (Map.Entry<String, JsonElement> rksmEntry : jsonObject.get("users").getAsJsonObject().entrySet()) {
                    String userId = rksmEntry.getKey();
                    // Uses the app's configured Gson builder rather than the context, so
                    // CalleVelFriend is read with those settings.
                    Gson gson = WebServiceUtil.gsonBuilder().create();
                    CalleVelFriend calleVelFriend = gson.fromJson(rksmEntry.getValue(), CalleVelFriend.class);
                    challengeProgressResult.userLookup.put( userId, calleVelFriend );
                }

                // Get the triggers
                for (Map.Entry<String, JsonElement> rksmEntry : jsonObject.get("triggers").getAsJsonObject().entrySet()) {
                    String triggerId = rksmEntry.getKey();

                    TriggerProgress triggerProgress = new TriggerProgress(triggerId);

                    JsonObject triggerObj = rksmEntry.getValue().getAsJsonObject();
                    // "progress" is optional; each of its properties maps a user id to a number,
                    // e.g. {"u1": 3.5} stores u1 → 3.5.
                    if( triggerObj.has("progress")) {
                        for (Map.Entry<String, JsonElement> entry : triggerObj.getAsJsonObject("progress").entrySet()) {
                            String userId = entry.getKey();
                            double progressValue = entry.getValue().getAsDouble();
                            triggerProgress.progressValues.put(userId, progressValue);
                        }
                    }

                    // "invited" and "quit" must both be present as arrays. If either is missing,
                    // getAsJsonArray gives null, the loop throws, and the catch turns that into a
                    // JsonParseException.
                    for( JsonElement invitedId: triggerObj.getAsJsonArray("invited")) {
                        // Ids are read as plain text: the number 42 becomes "42", and a
                        // string is taken without its quotes.
                        triggerProgress.invitedIds.add( invitedId.getAsString() );
                    }

                    for( JsonElement quitId: triggerObj.getAsJsonArray("quit")) {
                        triggerProgress.quitIds.add( quitId.getAsString() );
                    }


                    challengeProgressResult.getTriggerValues().put( triggerId, triggerProgress );
                }

           } catch (Exception e) {
                // Wraps every failure inside the try and keeps the cause, so a missing "users" or
                // "triggers" key or a non-numeric progress value all surface the same way.
                throw new JsonParseException("Unable to parse response", e);
            }

            return challengeProgressResult;
        }
    }
}
