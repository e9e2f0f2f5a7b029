/*
 * Reads the prescribed-workouts reply into an RXWorkoutsResponse. Each entry of the optional
 * workouts array becomes an RxWorkout: fixed fields are parsed directly, and the nested
 * trainingWorkout object becomes a Workout. Every key outside a fixed list is gathered into a JSON
 * string kept on the RxWorkout. An onboardingResponse is built only when all three answers are
 * present. The response is created with or without a details object.
 */
package com.ixmevel.callevel.web.serialization;

import com.ixmevel.callevel.coaching.RxWorkout;
import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.coaching.WorkoutRepetition;
import com.ixmevel.callevel.coaching.WorkoutType;
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsOnboardingResponse;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionPrevTwoMonthLongestDistAnswer;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionSkillLevelAnswer;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionTargetWorkoutsPerWeekAnswer;
import com.ixmevel.callevel.web.retrofit.RXWorkoutsResponse;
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
import java.util.Map;
import java.util.UUID;

public class RXWorkoutsDeserializer implements JsonDeserializer<RXWorkoutsResponse> {
    @Override
    public RXWorkoutsResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        final JsonObject topLevel = json.getAsJsonObject();

        final ArrayList<RxWorkout> workouts = new ArrayList<>();
        // A missing workouts key gives an empty list, not null.
        if (topLevel.has("workouts")) {
            JsonArray workoutsJson = topLevel.getAsJsonArray("workouts");
            for (JsonElement i : workoutsJson) {
                //known fields; all others are special to their alg type,
                //and put into "other" attr.
                String[] knownFields = {"rxWorkoutUuid", "workoutNum", "description",
                        "name", "options", "intervals", "repetitions",
                        "tripUuid", "attemptedTripUuid", "workoutType", "scheduledTime"};
                Arrays.sort(knownFields); //binarySearch below needs a sorted array

                JsonObject rxWorkoutJson = i.getAsJsonObject();
                // rxWorkoutUuid, workoutNum, description and trainingWorkout (with its name and
                // intervals) are required; a missing one makes get return null and the parse fail.
                UUID rxWorkoutUuid = UUID.fromString(rxWorkoutJson.get("rxWorkoutUuid").getAsString());
                int rxWorkoutNum = rxWorkoutJson.get("workoutNum").getAsInt();

                // scheduledTime is a millisecond count passed to Date(long); absent optional
                // fields stay null.
                Date scheduledTime = null;
                if (rxWorkoutJson.has("scheduledTime")) {
                    scheduledTime = new Date(rxWorkoutJson.get("scheduledTime").getAsLong());
                }

                UUID tripUuid = null;
                if (rxWorkoutJson.has("tripUuid")) {
                    tripUuid = UUID.fromString(rxWorkoutJson.get("tripUuid").getAsString());
                }

                UUID attemptedTripUuid = null;
                if (rxWorkoutJson.has("attemptedTripUuid")) {
                    attemptedTripUuid = UUID.fromString(rxWorkoutJson.get("attemptedTripUuid").getAsString());
                }

                String description = rxWorkoutJson.get("description").getAsString();
                JsonObject trainingDataJson = rxWorkoutJson.get("trainingWorkout").getAsJsonObject();
                // Missing repetitions default to 0, and missing options default to an empty
                // string.
                int repetitions = 0;
                if (trainingDataJson.has("repetitions")) {
                    repetitions = trainingDataJson.get("repetitions").getAsInt();
                }
                String options = "";
                if (trainingDataJson.has("options")) {
                    options = trainingDataJson.get("options").getAsString();
                }
                // The Workout takes name, options and intervals from trainingWorkout and wraps the
                // repetition count in a WorkoutRepetition.
                Workout workout = new Workout(0L, trainingDataJson.get("name").getAsString(),
                        "", options,
                        trainingDataJson.get("intervals").getAsString(),
                        new WorkoutRepetition(repetitions), -1L, -1L);

                // Collects every key not in knownFields, so trainingWorkout and any
                // algorithm-specific keys end up here. For example, with keys description and foo,
                // binarySearch finds description at a non-negative index and skips it, while foo
                // returns a negative insertion point and is copied.
                JsonObject otherJson = new JsonObject();
                for (Map.Entry<String, JsonElement> entry : rxWorkoutJson.entrySet()) {
                    if (Arrays.binarySearch(knownFields, entry.getKey()) < 0) {
                        otherJson.add(entry.getKey(), entry.getValue());
                    }
                }

                WorkoutType workoutType;
                JsonElement workoutElement = rxWorkoutJson.get("workoutType");
                // An explicit JSON null for workoutType selects WorkoutType.getDefault(); other
                // values go through valueFromInt.
                if (!workoutElement.isJsonNull()) {
                    workoutType = WorkoutType.valueFromInt(workoutElement.getAsInt());
                } else {
                    workoutType = WorkoutType.getDefault();
                }

                RxWorkout rxWorkout = new RxWorkout(rxWorkoutUuid, rxWorkoutNum, description,
                        workout, tripUuid, attemptedTripUuid, workoutType, scheduledTime, false, otherJson.toString());

                workouts.add(rxWorkout);
            }
        }

        RXWorkoutsOnboardingResponse onboardingResponse = null;
        if (topLevel.has("onboardingResponse")) {
            JsonObject response = topLevel.getAsJsonObject("onboardingResponse");

            // If any of the three answers is missing, onboardingResponse stays null even when the
            // object exists. Each answer is an integer mapped by its enum's valueFromInt.
            if (response.has("skillAnswer") &&
                    response.has("longestDistanceAnswer") &&
                    response.has("targetWorkoutNumberAnswer")) {
                onboardingResponse = new RXWorkoutsOnboardingResponse(
                        RXQuestionSkillLevelAnswer.valueFromInt(response.get("skillAnswer").getAsInt()),
                        RXQuestionPrevTwoMonthLongestDistAnswer.valueFromInt(response.get("longestDistanceAnswer").getAsInt()),
                        RXQuestionTargetWorkoutsPerWeekAnswer.valueFromInt(response.get("targetWorkoutNumberAnswer").getAsInt()));
            }
        }

        RXWorkoutsResponse rxWorkoutsResponse;
        // resultCode is required in both branches. When details is present it must be an object,
        // and it selects the four-argument constructor.
        if (topLevel.has("details")) {
            rxWorkoutsResponse = new RXWorkoutsResponse(
                    workouts,
                    onboardingResponse,
                    topLevel.get("resultCode").getAsInt(),
                    topLevel.getAsJsonObject("details"));
        }
        else {
            rxWorkoutsResponse = new RXWorkoutsResponse(
                    workouts,
                    onboardingResponse,
                    topLevel.get("resultCode").getAsInt());
        }
        return rxWorkoutsResponse;
    }
}
