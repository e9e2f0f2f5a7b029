/*
 * Turns an RxWorkout into a JSON object. Its identifiers, workout type and schedule go at the top
 * level, and its workout's name, options, intervals and repetitions go in a nested trainingSession
 * object. Keys from the workout's algorithm-specific JSON text are merged into both levels. The
 * Context is held only to pass to the workout's getName.
 */
package com.ixmevel.callevel.training.api.serialization;

import android.content.Context;

import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.util.Map;
import java.util.Set;

public class RXWorkoutSerializer implements JsonSerializer<RxWorkout> {

    private final Context context;

    public RXWorkoutSerializer(Context context) {
        this.context = context;
    }

    @Override
    public JsonElement serialize(RxWorkout rxworkout, Type typeOfSrc, JsonSerializationContext jsonContext) {
        JsonObject jsonObject = new JsonObject();
        JsonObject trainingWorkoutProps = new JsonObject();

        trainingWorkoutProps.addProperty("name", rxworkout.getWorkout().getName(context));
        trainingWorkoutProps.addProperty("options", rxworkout.getWorkout().serializeOptions());
        trainingWorkoutProps.addProperty("intervals", rxworkout.getWorkout().serializeIntervals());
        trainingWorkoutProps.addProperty("repetitions", rxworkout.getWorkout().getRepetition().getRepetitions());

        // tripUuid and attemptedTripUuid are written only when set; tripUuid is an Optional, while
        // attemptedTripUuid is tested for null.
        if (rxworkout.getTripUuid().isPresent()) {
            jsonObject.addProperty("tripUuid", rxworkout.getTripUuid().get().toString());
        }
        jsonObject.addProperty("rxWorkoutUuid", rxworkout.getRxWorkoutUuid().toString());
        jsonObject.addProperty("rxWorkoutNum", rxworkout.getRxWorkoutNum());
        if (rxworkout.getAttemptedTripUuid() != null) {
            jsonObject.addProperty("attemptedTripUuid", rxworkout.getAttemptedTripUuid().toString());
        }
        jsonObject.addProperty("workoutTypeId", rxworkout.getWorkoutType().getValue());

        if (rxworkout.getDateScheduled() != null) {
            // Sent as epoch milliseconds.
            jsonObject.addProperty("scheduledTime", rxworkout.getDateScheduled().getTime());
        }

        String algSpecificJson = rxworkout.getAlgSpecificJson();

        if (algSpecificJson != null && !algSpecificJson.isEmpty()) {

            JsonParser parser = new JsonParser();
            // The text must parse to a JSON object; an array or primitive would fail this cast.
            JsonObject json = (JsonObject) parser.parse(algSpecificJson);
            Set<Map.Entry<String, JsonElement>> entrySet = json.entrySet();

            /* Here we are going to add any alg specific keys into the payload *and* into
             * the training session */
            for (Map.Entry<String, JsonElement> entry : entrySet) {
                // Written after the fixed keys, so an extra key with the same name replaces the
                // fixed value at that level; for example, an extra "name" overrides the workout
                // name inside trainingSession.
                jsonObject.add(entry.getKey(), entry.getValue());
                trainingWorkoutProps.add(entry.getKey(), entry.getValue());
            }
        }

        // Added last, so it replaces any extra key that is also called trainingSession.
        jsonObject.add("trainingSession", trainingWorkoutProps);

        return jsonObject;
    }
}
