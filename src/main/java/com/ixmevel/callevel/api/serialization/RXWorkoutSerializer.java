/*
 * Turns an RxWorkout into the JSON body sent to the server: top-level identifiers and schedule,
 * plus a nested trainingSession object describing the workout itself. The stored
 * algorithm-specific JSON string is parsed and merged into both objects. The Android Context is
 * held only to resolve the workout's display name.
 */
package com.ixmevel.callevel.api.serialization;

import android.content.Context;

import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

public class RXWorkoutSerializer implements JsonSerializer<RxWorkout> {

    private final Context context;

    public RXWorkoutSerializer(final Context c){
        this.context = c;
    }

    @Override
    public JsonElement serialize(RxWorkout rxWorkout, Type type, JsonSerializationContext jsonSerializationContext) {
        JsonObject jsonObject = new JsonObject();
        JsonObject trainingWorkout = new JsonObject();
        // Options and intervals are sent as the strings the Workout serializes itself to, not as
        // nested JSON objects.
        trainingWorkout.addProperty("name", rxWorkout.getWorkout().getName(context));
        trainingWorkout.addProperty("options", rxWorkout.getWorkout().serializeOptions());
        trainingWorkout.addProperty("intervals", rxWorkout.getWorkout().serializeIntervals());
        trainingWorkout.addProperty("repetitions", rxWorkout.getWorkout().getRepetition().getRepetitions());
        //append trip UUID if exists
        if(rxWorkout.getTripUuid().isPresent()){
            jsonObject.addProperty("tripUuid", rxWorkout.getTripUuid().get().toString());
        }
        jsonObject.addProperty("rxWorkoutUuid", rxWorkout.getRxWorkoutUuid().toString());
        jsonObject.addProperty("rxWorkoutNum", rxWorkout.getRxWorkoutNum());
        if(rxWorkout.getAttemptedTripUuid() != null){
            jsonObject.addProperty("attemptedTripUuid", rxWorkout.getAttemptedTripUuid().toString());
        }
        jsonObject.addProperty("workoutTypeId", rxWorkout.getWorkoutType().getValue());
        if(rxWorkout.getDateScheduled() != null){
            jsonObject.addProperty("scheduledTime", rxWorkout.getDateScheduled().getTime());
        }
        String rxWorkoutJson = rxWorkout.getAlgSpecificJson();
        if(rxWorkoutJson != null && !rxWorkoutJson.isEmpty()){
            // The string must hold a JSON object; an array or a primitive fails the cast and
            // aborts serialization.
            JsonObject json = (JsonObject) new JsonParser().parse(rxWorkoutJson);
            //copy the algorithm-specific fields to both the workout and the training session
            for(Map.Entry<String, JsonElement> map : json.entrySet()){
                // JsonObject.add replaces an existing member, so an algorithm key such as name
                // overrides the value set above, and both objects share the same element instance.
                jsonObject.add(map.getKey(), map.getValue());
                trainingWorkout.add(map.getKey(), map.getValue());
            }
        }
        // Added last, so it replaces any algorithm-specific key that is also named
        // trainingSession.
        jsonObject.add("trainingSession", trainingWorkout);
        return jsonObject;
    }
}
