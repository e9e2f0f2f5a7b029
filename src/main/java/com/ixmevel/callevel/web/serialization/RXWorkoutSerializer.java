/*
 * Builds the JSON sent for a prescribed workout. Identity, type, optional trip links and the
 * schedule go at the top level. A nested trainingSession holds the workout's name, options,
 * intervals and repetition count. Any algorithm-specific JSON is copied into both levels.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.coaching.RxWorkout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;

public class RXWorkoutSerializer implements JsonSerializer<RxWorkout> {
    @Override
    public JsonElement serialize(RxWorkout workout, Type typeOfSrc, JsonSerializationContext context) {
        JsonObject obj = new JsonObject();

        //some common & special attributes for training sessions
        JsonObject trainingSession = new JsonObject();
        trainingSession.addProperty("name", workout.getWorkout().getName());
        trainingSession.addProperty("options", workout.getWorkout().serializeOptions());
        trainingSession.addProperty("intervals", workout.getWorkout().serializeIntervals());
        trainingSession.addProperty("repetitions", workout.getWorkout().getRepetition().getRepetitions());

        // tripUuid, attemptedTripUuid and scheduledTime are left out entirely when absent, rather
        // than written as null.
        if (workout.getTripUuid().isPresent()) {
            obj.addProperty("tripUuid", workout.getTripUuid().get().toString());
        }

        obj.addProperty("rxWorkoutUuid", workout.getRxWorkoutUuid().toString());
        obj.addProperty("rxWorkoutNum", workout.getRxWorkoutNum());
        if (workout.getAttemptedTripUuid() != null) {
            obj.addProperty("attemptedTripUuid", workout.getAttemptedTripUuid().toString());
        }
        obj.addProperty("workoutTypeId", workout.getWorkoutType().getValue());
        if (workout.getDateScheduled() != null) {
            obj.addProperty("scheduledTime", workout.getDateScheduled().getTime());
        }

        // Extra keys are added after the fixed ones, so an extra key with the same name replaces
        // the earlier value. trainingSession itself is added last, so it wins over an extra key of
        // that name. The string must parse to a JSON object, or the cast throws
        // ClassCastException.
        String otherJson = workout.getAlgSpecificJson();
        if (otherJson != null && !otherJson.isEmpty()) {
            JsonParser parser = new JsonParser();
            JsonObject otherObj = (JsonObject) parser.parse(otherJson);
            for (Map.Entry<String, JsonElement> entry : otherObj.entrySet()) {
                obj.add(entry.getKey(), entry.getValue());
                //Put the attrs in the base level of trainingSession as well
                trainingSession.add(entry.getKey(), entry.getValue());
            }
        }
        obj.add("trainingSession", trainingSession);

        return obj;
    }
}
