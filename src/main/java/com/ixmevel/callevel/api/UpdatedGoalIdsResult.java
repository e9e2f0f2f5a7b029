/*
 * Turns a web-service response into a map from goal UUID to last-update time, using a Gson
 * deserializer tied to the class by the JsonAdapter annotation. The deserializer reads the "goals"
 * array and fills the map. It then hands the whole object to finishDeserialization for the fields
 * the base response class handles.
 */
package com.ixmevel.callevel.api;

import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.JsonAdapter;

import java.lang.reflect.Type;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Wrapper class for results from the Web Service when getting a list of updated goal UUIDs
 */
@JsonAdapter(UpdatedGoalIdsResult.Deserializer.class)
public class UpdatedGoalIdsResult extends WebServiceResponse {
    /**
     * Keyed by goal UUID, so a UUID repeated in the response keeps only its last entry; null on an
     * instance not built through the deserializer.
     */
    private Map<UUID, Date> lastUpdateMap;

    public Map<UUID, Date> getLastUpdateMap() { return lastUpdateMap; }

    public static class Deserializer implements JsonDeserializer<UpdatedGoalIdsResult> {
        @Override
        public UpdatedGoalIdsResult deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            UpdatedGoalIdsResult instance = new UpdatedGoalIdsResult();
            Map<UUID, Date> lastUpdateMap = new HashMap<>();
            JsonObject jsonObject = jsonElement.getAsJsonObject();

            try {
                JsonArray goalsArray = jsonObject.get("goals").getAsJsonArray();
                for (int i = 0; i < goalsArray.size(); i++) {
                    JsonObject currentGoalObject = goalsArray.get(i).getAsJsonObject();
                    // lastUpdate is read as epoch milliseconds, so a value of 1000 becomes one
                    // second after the epoch.
                    lastUpdateMap.put(UUID.fromString(currentGoalObject.get("uuid").getAsString()),
                            new Date(currentGoalObject.get("lastUpdate").getAsLong()));
                }
                instance.lastUpdateMap = lastUpdateMap;
            } catch (IllegalArgumentException iae) {
                // UUID.fromString throws IllegalArgumentException on a malformed id; it is
                // rewrapped so Gson callers see a JsonParseException.
                throw new JsonParseException("Cound not parse response; invalid UUID string.", iae);
            }

            instance.finishDeserialization(jsonObject);
            return instance;
        }
    }
}
