/*
 * Holds a challenge progress response: the response JSON text, a map from user id to parsed
 * friend, and a map from trigger id to per-trigger progress. The nested Deserializer is a Gson
 * adapter that fills all three in one pass, first from the "users" object and then from the
 * "triggers" object. Any failure inside that pass is rethrown as JsonParseException, so a caller
 * gets either a fully built result or an exception.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.ixmevel.callevel.friends.data.model.CalleVelFriend;
import com.ixmevel.callevel.web.retrofit.RKWebClient;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ChallengeProgressResult extends WebServiceResponse {

    private boolean deserializationError = false;
    HashMap<String, CalleVelFriend> userLookup = new HashMap<>(); //Key is user uuid
    HashMap<String, TriggerProgress> triggerValues = new HashMap<>(); //key is triggerId
    /**
     * Stays empty until the Deserializer copies the response text into it.
     */
    String rawJSON = "";

    /**
     * Progress for one trigger. All three collections start empty rather than null, and the id
     * lists keep the order of the JSON arrays.
     */
    public static class TriggerProgress{
        String triggerId;
        HashMap<String, Double> progressValues; //Key is user uuid, value is progress
        List<String> invitedIds;
        List<String> quitIds;

        public TriggerProgress(String triggerId){
            this.triggerId = triggerId;
            progressValues = new HashMap<>();
            invitedIds = new ArrayList<>();
            quitIds = new ArrayList<>();
        }

        public List<String> getInvitedIds() {
            return invitedIds;
        }

        public HashMap<String, Double> getProgressValues() {
            return progressValues;
        }
    }

    public String getRawJSON() {
        return rawJSON;
    }

    public HashMap<String, TriggerProgress> getTriggerValues() {
        return triggerValues;
    }

    public HashMap<String, CalleVelFriend> getUserLookup() {
        return userLookup;
    }

    public boolean isDeserializationError() {
        return deserializationError;
    }

    //Set up the main challenge object.
    public static class Deserializer implements JsonDeserializer<ChallengeProgressResult>
    {

        @Override
        public ChallengeProgressResult deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

            ChallengeProgressResult convertedResp = new ChallengeProgressResult();

            // This call runs outside the try, so a response that is not a JSON object throws
            // Gson's IllegalStateException directly rather than a JsonParseException.
            JsonObject respObj = jsonElement.getAsJsonObject();

            try {
                // This is Gson's compact re-serialization of the parsed tree, not the original
                // bytes of the response.
                convertedResp.rawJSON = jsonElement.toString();
                //Now, get the users
                JsonObject users = respObj.get("users").getAsJsonObject();
                Set<Map.Entry<String, JsonElement>> userSet = users.entrySet();
                for(Map.Entry<String, JsonElement> user: userSet){
                    // The object key is used as the lookup key, not any id field inside the user
                    // entry.
                    String userId = user.getKey();
                    // Each friend is parsed with whatever configuration RKWebClient.gsonBuilder
                    // supplies, so the adapters match the web client's.
                    Gson friendSerializer = RKWebClient.gsonBuilder()
                                                       .create();
                    CalleVelFriend rkFriend = friendSerializer.fromJson(user.getValue(), CalleVelFriend.class);
                    convertedResp.userLookup.put(userId, rkFriend);
                }


                //Now, set up the triggers
                JsonObject triggers = respObj.get("triggers").getAsJsonObject();

                Set<Map.Entry<String, JsonElement>> triggerSet = triggers.entrySet();
                for(Map.Entry<String, JsonElement> trigger: triggerSet){
                    String triggerId = trigger.getKey();
                    // Example: key "t1" with value
                    // {"progress":{"u1":2.0},"invited":["u2"],"quit":[]} becomes a TriggerProgress
                    // with progressValues {u1=2.0}, invitedIds [u2] and empty quitIds.
                    TriggerProgress progressObj = new TriggerProgress(triggerId);
                    // If a trigger's value is not a JSON object, getAsJsonObject throws and the
                    // whole parse is aborted.
                    JsonObject triggerObj = trigger.getValue().getAsJsonObject();

                    //Get the progress, which can be empty
                    if(triggerObj.has("progress")) {
                        JsonObject progress = triggerObj.getAsJsonObject("progress");
                        Set<Map.Entry<String, JsonElement>> progressSet = progress.entrySet();
                        for (Map.Entry<String, JsonElement> progEntry : progressSet) {
                            // getAsDouble accepts both numbers and numeric strings; a non-numeric
                            // value throws, and the catch below wraps that error.
                            progressObj.progressValues.put(progEntry.getKey(), progEntry.getValue().getAsDouble());
                        }
                    }

                    //Get the invited users
                    JsonArray invited = triggerObj.getAsJsonArray("invited");
                    // Unlike progress, the "invited" and "quit" arrays are required.
                    // getAsJsonArray returns null when a key is absent, this loop then throws
                    // NullPointerException, and the catch turns that into a JsonParseException.
                    for(JsonElement val: invited){
                        progressObj.invitedIds.add(val.getAsString());
                    }

                    //Get the quit users
                    JsonArray quit = triggerObj.getAsJsonArray("quit");
                    for(JsonElement val: quit){
                        progressObj.quitIds.add(val.getAsString());
                    }

                    //Add this trigger info to the challenge
                    convertedResp.getTriggerValues().put(triggerId, progressObj);
                }

            }
            catch(Exception e){
                // Catching Exception wraps every failure, including missing keys and wrong types,
                // and keeps the original cause attached.
                throw new JsonParseException("Unable to parse response", e);
            }

            return convertedResp;
        }
    }
}
