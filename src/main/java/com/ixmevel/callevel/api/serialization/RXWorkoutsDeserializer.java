/*
 * Builds an RXWorkoutsResponse from the server's workout list, the optional onboarding answers,
 * the result code and the details. Each workout element becomes a Workout, built from its
 * trainingWorkout object and wrapped in an RxWorkout. Every top-level key that is not in a fixed
 * list is gathered into a JSON string and handed to RxWorkout, so it can travel back out later.
 * Missing optional keys become null or defaults, but several keys are read without a presence
 * check, so their absence throws.
 */
package com.ixmevel.callevel.api.serialization;

import com.ixmevel.callevel.api.responses.RXWorkoutsResponse;
import com.ixmevel.callevel.coaching.rxWorkouts.RXWorkoutsOnboardingResponse;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionPrevTwoMonthLongestDistAnswer;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionSkillLevelAnswer;
import com.ixmevel.callevel.model.rxWorkouts.RXQuestionTargetWorkoutsPerWeekAnswer;
import com.ixmevel.callevel.trips.training.coaching.rxWorkout.model.RxWorkout;
import com.ixmevel.callevel.trips.training.model.Workout;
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
import java.util.Map;
import java.util.UUID;

public class RXWorkoutsDeserializer implements JsonDeserializer<RXWorkoutsResponse> {
    @Override
    public RXWorkoutsResponse deserialize(JsonElement jsonElement, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {

        JsonObject jsonObject = jsonElement.getAsJsonObject();

        ArrayList<RxWorkout> workouts = new ArrayList<>();

        // Without a workouts key the response still gets an empty list, never null.
        if(jsonObject.has("workouts")){
            JsonArray workoutsArray = jsonObject.getAsJsonArray("workouts");
            //iterate the json array and append each element to a new rx workout
            for(JsonElement workoutElement : workoutsArray){
                // Keys listed here are left out of the leftover JSON built below; the Arrays.sort
                // call is needed because binarySearch only gives correct answers on a sorted
                // array.
                String[] rxWorkoutFields = {"rxWorkoutUuid", "workoutNum", "description", "name", "options", "intervals", "repetitions", //part of the web response that we explicitly track
                        "tripUuid", "attemptedTripUuid", "workoutType", "scheduledTime", "trainingWorkout"}; //rx workout fields that we post explicitly
                Arrays.sort(rxWorkoutFields);
                JsonObject currentJson = workoutElement.getAsJsonObject();
                Date dateScheduled = null;
                if(currentJson.has("scheduledTime")){
                    dateScheduled = new Date(currentJson.get("scheduledTime").getAsLong());
                }
                UUID tripUUID = null;
                if(currentJson.has("tripUuid")){
                    // UUID.fromString throws IllegalArgumentException on a malformed string, and
                    // that propagates out of deserialize.
                    tripUUID = UUID.fromString((currentJson.get("tripUuid").getAsString()));
                }
                UUID attemptedTripUuid = null;
                if(currentJson.has("attemptedTripUuid")){
                    attemptedTripUuid = UUID.fromString((currentJson.get("attemptedTripUuid").getAsString()));
                }
                // trainingWorkout, name, intervals, rxWorkoutUuid, workoutNum, description and
                // resultCode have no has() check, so a missing key makes get return null and the
                // call that follows throws.
                JsonObject trainingWorkout = currentJson.get("trainingWorkout").getAsJsonObject();
                // A missing repetitions key defaults to 0, and a missing options key to an empty
                // string.
                int repetitions = 0;
                if(trainingWorkout.has("repetitions")){
                    repetitions = trainingWorkout.get("repetitions").getAsInt();
                }
                String options = "";
                if(trainingWorkout.has("options")){
                    options = trainingWorkout.get("options").getAsString();
                }
                // The workout is always built with id 0, an empty third argument and -1 for both
                // trailing values, whatever the JSON holds.
                Workout w = new Workout(0L, trainingWorkout.get("name").getAsString(), "",
                        options, trainingWorkout.get("intervals").getAsString(),
                        new WorkoutRepetition(repetitions), -1L, -1L);
                //Add all fields that we don't explicitly track back to the json string so they can be sent back to server
                JsonObject unsavedRxWorkoutFields = new JsonObject();
                for(Map.Entry<String, JsonElement> fields : currentJson.entrySet()){
                    // A negative binarySearch result means the key is not in the list; for
                    // example, a workout with the keys rxWorkoutUuid and paceTarget contributes
                    // only paceTarget to the leftover object.
                    if(Arrays.binarySearch(rxWorkoutFields, fields.getKey()) < 0){
                        unsavedRxWorkoutFields.add(fields.getKey(), fields.getValue());
                    }
                }
                WorkoutType workoutType;
                JsonElement workoutTypeJson = currentJson.get("workoutType");
                // An explicit JSON null selects the default type, whereas a missing workoutType
                // key makes get return null and isJsonNull throw.
                if(workoutTypeJson.isJsonNull()){
                    workoutType = WorkoutType.getDefault();
                }
                else{
                    workoutType = WorkoutType.valueFromInt(workoutTypeJson.getAsInt());
                }
                // The leftover fields are passed as the object's string form, so an element with
                // no extra keys passes the string {}.
                RxWorkout rxWorkout = new RxWorkout(UUID.fromString(currentJson.get("rxWorkoutUuid").getAsString()),
                        currentJson.get("workoutNum").getAsInt(),
                        currentJson.get("description").getAsString(),
                        w, //workout
                        tripUUID,attemptedTripUuid, workoutType,
                        dateScheduled, false, unsavedRxWorkoutFields.toString());
                workouts.add(rxWorkout);
            }
        }

        RXWorkoutsOnboardingResponse onboardingResponse = null;
        if(jsonObject.has("onboardingResponse")){
            JsonObject onboardingJson = jsonObject.getAsJsonObject("onboardingResponse");
            // Onboarding answers are kept only when all three keys are present; otherwise the
            // response carries null even though the onboarding object existed.
            if(onboardingJson.has("skillAnswer") && onboardingJson.has("longestDistanceAnswer") && onboardingJson.has("targetWorkoutNumberAnswer"))
                onboardingResponse = new RXWorkoutsOnboardingResponse( RXQuestionSkillLevelAnswer.valueFromInt(onboardingJson.get("skillAnswer").getAsInt()),
                        RXQuestionPrevTwoMonthLongestDistAnswer.valueFromInt(onboardingJson.get("longestDistanceAnswer").getAsInt()),
                        RXQuestionTargetWorkoutsPerWeekAnswer.valueFromInt(onboardingJson.get("targetWorkoutNumberAnswer").getAsInt()));
            else
                onboardingResponse = null;
        }

        // The details object is attached only when present, and both branches require a resultCode
        // key.
        if (jsonObject.has("details")) {

            return new RXWorkoutsResponse(workouts, onboardingResponse, jsonObject.get("resultCode").getAsInt(),
                    jsonObject.getAsJsonObject("details"));
        } else {
            return new RXWorkoutsResponse(workouts, onboardingResponse, jsonObject.get("resultCode").getAsInt());
        }

    }
}
