/*
 * Gson deserializer that builds a GoalListResult from a JSON object. It passes the "goals" array
 * to GoalManager.deserializeGoalList, then lets the base response finish reading the rest of the
 * object.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.GoalListResult;
import com.ixmevel.callevel.database.managers.GoalManager;
import com.ixmevel.callevel.goals.Goal;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.List;

public class GoalListDeserializer implements JsonDeserializer<GoalListResult> {
    @Override
    public GoalListResult deserialize(JsonElement jsonElement, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        JsonObject mainObject = jsonElement.getAsJsonObject();

        List<Goal> items = GoalManager.deserializeGoalList(mainObject.get("goals").getAsJsonArray());

        GoalListResult instance = new GoalListResult(items);

        // Called after the goal list is built, so base-response fields are read from the same
        // top-level object.
        instance.finishDeserialization(mainObject);
        return instance;
    }
}
