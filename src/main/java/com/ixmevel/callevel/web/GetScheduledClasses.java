/*
 * Turns a JSON scheduled-classes response into flat lists of training classes, training sessions,
 * scheduled classes and plan types, plus a map of workouts keyed by training session ID. The
 * nested Deserializer creates an empty response and fills plan types first through
 * handlePlanTypesResponse. It then walks each entry of the scheduledClasses array and adds to the
 * package-visible lists directly. Each entry adds one TrainingClass and one ScheduledClass, plus
 * one TrainingSession and one workout per session object, so an entry with three sessions adds
 * one, one, three and three. Callers read the results through the getters once parsing returns.
 */
package com.ixmevel.callevel.web;

import android.preference.PreferenceManager;

import com.ixmevel.callevel.CalleVelApplication;
import com.ixmevel.callevel.coaching.Goal;
import com.ixmevel.callevel.coaching.ScheduledClass;
import com.ixmevel.callevel.coaching.Sponsor;
import com.ixmevel.callevel.coaching.TrainingClass;
import com.ixmevel.callevel.coaching.TrainingPlanType;
import com.ixmevel.callevel.coaching.TrainingSession;
import com.ixmevel.callevel.coaching.Workout;
import com.ixmevel.callevel.coaching.WorkoutRepetition;
import com.ixmevel.callevel.core.network.response.WebServiceResponse;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

public final class GetScheduledClasses extends WebServiceResponse {
    private boolean deserializationError = false;
    List<TrainingSession> trainingSessions = new ArrayList<TrainingSession>();
    List<TrainingClass> trainingClasses = new ArrayList<TrainingClass>();
    List<ScheduledClass> scheduledClasses = new ArrayList<ScheduledClass>();
    List<TrainingPlanType> planTypes = new ArrayList<>();
    /**
     * Keyed by training session ID, so a later session with the same ID replaces the earlier
     * workout here, while trainingSessions keeps both sessions.
     */
    HashMap<Long, Workout.Serialized> workoutsToPersist = new HashMap<>();

    /**
     * Appends one TrainingPlanType per array element from plantypeid, plantypetitle and
     * isracetype. An empty array adds nothing, and a missing key or non-object element throws,
     * which the deserializer wraps as a JsonParseException.
     */
    private void handlePlanTypesResponse(JsonArray planTypesArray) {
        if (planTypesArray.size() > 0) {
            for (int i = 0; i < planTypesArray.size(); i++) {
                JsonObject currentPlanTypeObj = planTypesArray.get(i).getAsJsonObject();
                TrainingPlanType currentPlanType = new TrainingPlanType(currentPlanTypeObj.get("plantypeid").getAsInt(),
                        currentPlanTypeObj.get("plantypetitle").getAsString(),
                        currentPlanTypeObj.get("isracetype").getAsBoolean());
                planTypes.add(currentPlanType);
            }
        }
    }

    public List<TrainingPlanType> getPlanTypes() {
        return planTypes;
    }


    /**
     * Builds the whole response in one pass; on any parsing failure the partly filled response is
     * dropped and a JsonParseException is thrown instead.
     */
    public static class Deserializer implements JsonDeserializer<GetScheduledClasses> {

        @Override
        public GetScheduledClasses deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
                throws JsonParseException {

            GetScheduledClasses response = new GetScheduledClasses();

            JsonObject jsonResponse = json.getAsJsonObject();

            try {
                // Get the plan types
                JsonElement planTypes = jsonResponse.get("trainingPlanTypes");
                if (planTypes != null) {
                    response.handlePlanTypesResponse(planTypes.getAsJsonArray());
                }

                // Unlike plan types, scheduledClasses is required: if it is absent, get returns
                // null and the call throws, which the catch below rewraps.
                JsonArray scheduledClassArrays = jsonResponse.get("scheduledClasses").getAsJsonArray();
                for (int i = 0; i < scheduledClassArrays.size(); i++) {
                    // On thread interruption the loop stops and the response holds only the
                    // classes parsed so far; no exception is raised, so the caller gets a partial
                    // result.
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }

                    JsonObject scheduledClassWrapper = scheduledClassArrays.get(i).getAsJsonObject();

                    JsonObject jsonTrainingClass = scheduledClassWrapper.get("trainingClass").getAsJsonObject();
                    JsonObject jsonScheduledClass = scheduledClassWrapper.get("scheduledClass").getAsJsonObject();
                    JsonObject jsonSponsor = scheduledClassWrapper.get("sponsor").getAsJsonObject();
                    JsonArray trainingSessions = scheduledClassWrapper.get("trainingSessions").getAsJsonArray();

                    int trainingClassId = jsonTrainingClass.get("trainingClassId").getAsInt();

                    // sponsorId and name are required, while biographyUrl and biography fall back
                    // to empty strings when absent.
                    Sponsor sponsor = new Sponsor(
                            jsonSponsor.get("sponsorId").getAsLong(),
                            jsonSponsor.get("name").getAsString(),
                            (jsonSponsor.has("biographyUrl")) ? jsonSponsor.get("biographyUrl").getAsString(): "",
                            (jsonSponsor.has("biography")) ? jsonSponsor.get("biography").getAsString(): ""
                    );

                    TrainingClass trainingClass = new TrainingClass(trainingClassId,
                            jsonTrainingClass.get("name").getAsString(),
                            jsonTrainingClass.get("description").getAsString(),
                            Goal.fromPersistenceValue((jsonTrainingClass.get("goal").getAsInt())),
                            jsonTrainingClass.get("numDays").getAsInt(),
                            jsonTrainingClass.get("numWeeks").getAsInt(),
                            sponsor,
                            TrainingClass.VisibilityTier.fromValue((jsonTrainingClass.get("visibilityTier").getAsInt())));

                    // Plan type IDs are copied into a primitive array of the same length, so [2,
                    // 5] becomes long[]{2, 5} and an empty array gives a zero-length array.
                    JsonArray planTypesArray = jsonTrainingClass.get("planTypes").getAsJsonArray();
                    long[] planTypeIdsArray = new long[planTypesArray.size()];

                    for (int j = 0; j < planTypesArray.size(); j++) {
                        planTypeIdsArray[j] = planTypesArray.get(j).getAsLong();
                    }

                    trainingClass.setPlanTypeIds(planTypeIdsArray);

                    response.trainingClasses.add(trainingClass);

                    for (int j = 0; j < trainingSessions.size(); j++) {
                        // Breaking here still lets the scheduled class below be built and added
                        // with only the sessions read so far; the outer check then ends the loop.
                        if (Thread.currentThread().isInterrupted()) {
                            break;
                        }
                        JsonObject trainingSessionWrapper = trainingSessions.get(j).getAsJsonObject();

                        JsonObject jsonTrainingWorkout = trainingSessionWrapper.get("trainingWorkout").getAsJsonObject();

                        long trainingSessionId = trainingSessionWrapper.get("trainingSessionId").getAsInt();
                        int dayOffset = trainingSessionWrapper.get("dayOffset").getAsInt();
                        int sessionNum = trainingSessionWrapper.get("sessionNum").getAsInt();

                        // The workout goes into workoutsToPersist under this session's ID, with
                        // options and intervals kept as their raw strings.
                        Workout.Serialized workout = new Workout.Serialized(
                                jsonTrainingWorkout.get("serverWorkoutId").getAsLong(),
                                jsonTrainingWorkout.get("name").getAsString(),
                                jsonTrainingWorkout.get("options").getAsString(),
                                jsonTrainingWorkout.get("intervals").getAsString(),
                                new WorkoutRepetition(jsonTrainingWorkout.get("repetitions").getAsInt()),
                                false);
                        response.workoutsToPersist.put(trainingSessionId, workout);

                        // Stays null when the session has no completionType key.
                        TrainingSession.CompletionType completionType = null;

                        if (trainingSessionWrapper.has("completionType")) {
                            completionType = TrainingSession.CompletionType.fromValue(
                                    trainingSessionWrapper.get("completionType").getAsInt());
                        }

                        // nutritionInfo and tripUuid become null when absent, but a tripUuid that
                        // is not a valid UUID string makes UUID.fromString throw and fails the
                        // whole parse. The units flag comes from default shared preferences, false
                        // when unset, and is read again for every session.
                        TrainingSession session = new TrainingSession(trainingSessionId,
                                trainingSessionWrapper.get("description").getAsString(),
                                trainingSessionWrapper.has("nutritionInfo") ? trainingSessionWrapper.get("nutritionInfo").getAsString() : null,
                                dayOffset,
                                sessionNum,
                                trainingSessionWrapper.get("isCustomized").getAsBoolean(),
                                null,
                                trainingClass,
                                PreferenceManager.getDefaultSharedPreferences(CalleVelApplication.getCallevelApplication()).getBoolean("units", false),
                                completionType,
                                trainingSessionWrapper.has("tripUuid") ? UUID.fromString(trainingSessionWrapper.get("tripUuid").getAsString()) : null);

                        response.trainingSessions.add(session);

                    }
                    // startDate is required and read as epoch milliseconds; a missing
                    // syncTimestampWeb gives a Date at epoch zero rather than null.
                    ScheduledClass scheduledClass = new ScheduledClass(jsonScheduledClass.get("scheduledClassId").getAsLong(),
                            trainingClass,
                            new Date(jsonScheduledClass.get("startDate").getAsLong()),
                            new Date(scheduledClassWrapper.has("syncTimestampWeb") ? scheduledClassWrapper.get("syncTimestampWeb").getAsLong() : 0L),
                            jsonScheduledClass.get("userSignedUp").getAsBoolean(),
                            jsonScheduledClass.get("productID").getAsString());
                    TrainingClass.CompletionType completionType = null;
                    if (jsonTrainingClass.has("completionType")) {
                        completionType = TrainingClass.CompletionType.fromValue(jsonTrainingClass.get("completionType").getAsInt());
                    }
                    // completionDate is read only when a completion type was found, and then it is
                    // required: a completed class without completionDate throws and fails the
                    // parse.
                    if (completionType != null) {
                        scheduledClass.setCompletionType(completionType);
                        scheduledClass.setCompletionDate(new Date(jsonTrainingClass.get("completionDate").getAsLong()));
                    }
                    response.scheduledClasses.add(scheduledClass);

                    response.finishDeserialization(jsonResponse);
                }
            } catch (Exception e) {
                // Any runtime failure, such as a missing required key yielding null or a value of
                // the wrong JSON type, is reported as one JsonParseException with the cause
                // attached.
                throw new JsonParseException("Unable to parse response", e);
            }

            return response;
        }
    }

    /**
     * The getters return the lists themselves, so changes a caller makes show up in this response.
     */
    public List<ScheduledClass> getScheduledClasses() { return scheduledClasses; }
    public List<TrainingClass> getTrainingClasses() { return trainingClasses; }
    public List<TrainingSession> getTrainingSessions() { return trainingSessions; }
    public HashMap<Long, Workout.Serialized> getWorkoutsToPersist() { return workoutsToPersist; }

    public boolean isDeserializationError() {return deserializationError; }
}
