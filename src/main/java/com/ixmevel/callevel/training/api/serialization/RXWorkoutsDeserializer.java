/*
 * Rebuilds an RXWorkoutsResponse from the server's JSON by hand. Each entry of the workouts array
 * becomes an RxWorkout: the nested trainingWorkout object yields a Workout, some top-level keys
 * are read into typed values, and every unreserved key is collected into a JSON string handed to
 * the RxWorkout. Onboarding answers and the details object are optional, and resultCode is
 * required. Missing required keys surface as NullPointerException or other runtime errors rather
 * than JsonParseException.
 */
package com.ixmevel.callevel.training.api.serialization;

import com.ixmevel.callevel.training.api.responses.RXWorkoutsResponse;
import com.ixmevel.callevel.training.rxWorkouts.models.RXQuestionPrevTwoMonthLongestDistAnswer;
import com.ixmevel.callevel.training.rxWorkouts.models.RXQuestionSkillLevelAnswer;
import com.ixmevel.callevel.training.rxWorkouts.models.RXQuestionTargetWorkoutsPerWeekAnswer;
import com.ixmevel.callevel.training.rxWorkouts.models.RXWorkoutsOnboardingResponse;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.ixmevel.callevel.trips.training.model.WorkoutRepetition;
import com.ixmevel.callevel.trips.training.model.WorkoutType;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class RXWorkoutsDeserializer implements JsonDeserializer<RXWorkoutsResponse> {

    @Override
    public RXWorkoutsResponse deserialize(final JsonElement json, final Type typeOfT, final JsonDeserializationContext context) throws JsonParseException {

        /* Keys handled explicitly; any other key of a workout is kept as extra
         * (algorithm specific) JSON. Sorted so that binarySearch can be used. */
        final String[] reservedKeys = {"rxWorkoutUuid", "workoutNum", "description", "name", "options", "intervals", "repetitions", "tripUuid", "attemptedTripUuid", "workoutType", "scheduledTime", "trainingWorkout"};
        // Keys not in this list are copied into the extra JSON; "trainingWorkout" is read
        // explicitly and is not copied.
        Arrays.sort(reservedKeys);
        // Stays empty when there is no workouts key.
        List<RxWorkout> rxWorkouts = new ArrayList<>();
        // Remains null unless all three onboarding answers are present.
        RXWorkoutsOnboardingResponse onboardingResponse = null;

        final JsonObject topLevelObject = json.getAsJsonObject();

        if (topLevelObject.has("workouts")) {

            final JsonArray rxWorkoutsArray = topLevelObject.getAsJsonArray("workouts");
            for (JsonElement rxWorkoutWrapper: rxWorkoutsArray) {
                final JsonObject rxWorkoutObject = rxWorkoutWrapper.getAsJsonObject();

                // scheduledTime is epoch milliseconds. This key and the two trip UUIDs are
                // optional and become null when absent, while a malformed UUID string makes
                // UUID.fromString throw IllegalArgumentException.
                final Date dateScheduled = rxWorkoutObject.has("scheduledTime") ? new Date(rxWorkoutObject.get("scheduledTime").getAsLong()) : null;
                final UUID tripUuid = rxWorkoutObject.has("tripUuid") ? UUID.fromString(rxWorkoutObject.get("tripUuid").getAsString()) : null;
                final UUID attemptedTripUuid = rxWorkoutObject.has("attemptedTripUuid") ? UUID.fromString(rxWorkoutObject.get("attemptedTripUuid").getAsString()) : null;
                // trainingWorkout, and its name and intervals below, are required; if one is
                // missing, get returns null and the chained call throws NullPointerException.
                final JsonObject trainingWorkoutObj = rxWorkoutObject.get("trainingWorkout").getAsJsonObject();
                // A missing repetitions value defaults to 0, and missing options default to an
                // empty string.
                final int repetitions = trainingWorkoutObj.has("repetitions") ? trainingWorkoutObj.get("repetitions").getAsInt() : 0;
                final String options = trainingWorkoutObj.has("options") ? trainingWorkoutObj.get("options").getAsString() : "";

                /* Generate the a Workout based on the JSON trainingWorkout value  */
                final com.ixmevel.callevel.trips.training.model.Workout workout =
                        new com.ixmevel.callevel.trips.training.model.Workout(0, trainingWorkoutObj.get("name").getAsString(),
                                "", options, trainingWorkoutObj.get("intervals").getAsString(),
                                new WorkoutRepetition(repetitions), -1, -1);

                // For example, for an entry with keys rxWorkoutUuid, workoutNum, paceTarget and
                // trainingWorkout, only paceTarget lands here.
                JsonObject extraJsonProps = new JsonObject();

                /* Go through the main workout JSON object and pull out any unknown keys.
                 * These will be used along with the created workout to create the RxWorkout.
                 */
                Set<Map.Entry<String, JsonElement>> entrySet = rxWorkoutObject.entrySet();
                for (Map.Entry<String,JsonElement> entry : entrySet) {
                    // binarySearch gives a valid answer only because reservedKeys was sorted
                    // above; a negative index means the key is not reserved.
                    final int reservedKeyIndex = Arrays.binarySearch(reservedKeys, entry.getKey());
                    if (reservedKeyIndex < 0)
                    {
                        extraJsonProps.add(entry.getKey(), entry.getValue());
                    }
                }

                // workoutType must be present as a key: an explicit JSON null selects the default
                // type, but a missing key leaves this null and the isJsonNull call throws
                // NullPointerException.
                JsonElement workoutTypeElement = rxWorkoutObject.get("workoutType");

                WorkoutType workoutType;

                // if workoutType JSON element is NULL, set default type
                if (!workoutTypeElement.isJsonNull()) {
                    final int workoutTypeInt = workoutTypeElement.getAsInt();
                    workoutType = WorkoutType.valueFromInt(workoutTypeInt);
                } else {
                    workoutType = WorkoutType.getDefault();
                }

                // rxWorkoutUuid, workoutNum and description are required here; the unreserved keys
                // reach the RxWorkout as a JSON string.
                final RxWorkout rxWorkout = new RxWorkout(UUID.fromString(rxWorkoutObject.get("rxWorkoutUuid").getAsString()),
                        rxWorkoutObject.get("workoutNum").getAsInt(),
                        rxWorkoutObject.get("description").getAsString(),
                        workout,
                        tripUuid,
                        attemptedTripUuid,
                        workoutType,
                        dateScheduled,
                        false,
                        extraJsonProps.toString());

                rxWorkouts.add(rxWorkout);
            }
        }

        if (topLevelObject.has("onboardingResponse")) {
            final JsonObject onboardingObject = topLevelObject.getAsJsonObject("onboardingResponse");

            // A partly filled onboarding object, for example one with skillAnswer but no
            // targetWorkoutNumberAnswer, is ignored and leaves onboardingResponse null.
            if (onboardingObject.has("skillAnswer") &&
                    onboardingObject.has("longestDistanceAnswer") &&
                    onboardingObject.has("targetWorkoutNumberAnswer")) {

                onboardingResponse = new RXWorkoutsOnboardingResponse(
                        RXQuestionSkillLevelAnswer.valueFromInt(onboardingObject.get("skillAnswer").getAsInt()),
                        RXQuestionPrevTwoMonthLongestDistAnswer.valueFromInt(onboardingObject.get("longestDistanceAnswer").getAsInt()),
                        RXQuestionTargetWorkoutsPerWeekAnswer.valueFromInt(onboardingObject.get("targetWorkoutNumberAnswer").getAsInt()));
            }
        }

        // details must be a JSON object when present; resultCode is required on both paths.
        if (topLevelObject.has("details")) {
            return new RXWorkoutsResponse(rxWorkouts, onboardingResponse, topLevelObject.get("resultCode").getAsInt(), topLevelObject.getAsJsonObject("details"));
        } else {
            return new RXWorkoutsResponse(rxWorkouts, onboardingResponse, topLevelObject.get("resultCode").getAsInt());
        }
    }
}
