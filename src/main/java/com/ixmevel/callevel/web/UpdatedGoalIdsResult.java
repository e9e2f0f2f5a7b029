/*
 * Parses a response listing goal ids with their last-update times into a map from UUID to Date.
 * The Deserializer walks the "goals" array, converts each "uuid" and "lastUpdate" pair, stores the
 * map on the result and then hands the response object to finishDeserialization.
 */
package com.ixmevel.callevel.web;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UpdatedGoalIdsResult extends WebServiceResponse {
    /**
     * Null until the Deserializer assigns it.
     */
    private Map<UUID, Date> lastUpdateMap;

    public Map<UUID, Date> getLastUpdateMap() {
        return lastUpdateMap;
    }

    public static class Deserializer implements JsonDeserializer<UpdatedGoalIdsResult>
    {
        @Override
        public UpdatedGoalIdsResult deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

            UpdatedGoalIdsResult convertedResp = new UpdatedGoalIdsResult();


            Map<UUID, Date> deserializedUUIDs = new HashMap<>();

            JsonObject respObj = jsonElement.getAsJsonObject();

            try {
                JsonArray jsonUUIDs = respObj.get("goals").getAsJsonArray();

                for(int index = 0; index < jsonUUIDs.size(); ++index){
                    JsonObject curr = jsonUUIDs.get(index).getAsJsonObject();
                    UUID currentUUID = UUID.fromString(curr.get("uuid").getAsString());
                    // lastUpdate is read as epoch milliseconds; for example, 1500 becomes a Date
                    // 1.5 seconds after the epoch.
                    Date modDate = new Date(curr.get("lastUpdate").getAsLong());
                    // If a uuid appears twice in the array, the later entry's date wins.
                    deserializedUUIDs.put(currentUUID, modDate);
                }
                convertedResp.lastUpdateMap = deserializedUUIDs;
            }catch (IllegalArgumentException e){
                // Besides a bad UUID string, this also catches NumberFormatException, a subclass
                // of IllegalArgumentException, thrown for a non-numeric lastUpdate. A missing key
                // raises NullPointerException, which this catch does not handle.
                throw new JsonParseException("Cound not parse response; invalid UUID string.", e);
            }

            convertedResp.finishDeserialization(respObj);

            return convertedResp;
        }
    }

}
