/*
 * Builds an AdaptivePlanWebResponse from the server's JSON, filling the plan only when a "plan"
 * object is present. Inside it, descriptionMap becomes a lookup by code, each entry of workouts
 * becomes an AdaptiveWorkout whose name and description come from that lookup, and phaseMap
 * entries become phases that gather the workouts sharing their code. Phases left without workouts
 * are dropped before the plan is assembled. The order matters: the description lookup must exist
 * before workouts are built, and workouts must exist before phases can collect them. A top-level
 * resultCode is copied, while an error code is only logged.
 */
package com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding;

import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.AdaptivePlanWebResponse;
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.MapEntry;
import com.ixmevel.callevel.core.measurement.Distance;
import com.ixmevel.callevel.logging.log.LogUtil;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlanPhase;
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Converts the JSON response from the API into an AdaptivePlanWebResponse
 * holding the plan, its workouts and its phases.
 */
public class AdaptivePlanDeserializer implements JsonDeserializer<AdaptivePlanWebResponse> {
    /**
     * Tag that labels every log line written by this class.
     */
    private static final String TAG = AdaptivePlanDeserializer.class.getSimpleName();

    /**
     * One formatter for yyyy-MM-dd strings, shared by every parse in this class and by any code
     * that reads this public field.
     */
    public static final DateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd");

    @Override
    public AdaptivePlanWebResponse deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        // Starts empty: plan stays unset without a "plan" key, and resultCode stays unset without
        // a "resultCode" key.
        AdaptivePlanWebResponse serverResponse = new AdaptivePlanWebResponse();

        JsonObject jsonObject = json.getAsJsonObject();
        if (jsonObject.has("plan")) {
            JsonObject planObject = jsonObject.get("plan").getAsJsonObject();

            String planId = null;
            if (planObject.has("planId")) {
                planId = planObject.get("planId").getAsString();
            }

            long userId = 0;
            if (planObject.has("userId")) {
                userId = planObject.get("userId").getAsLong();
            }

            // The plan's description is taken from the "raceDistance" field, and it is empty when
            // that field is absent.
            String description = "";
            if (planObject.has("raceDistance")) {
                description = planObject.get("raceDistance").getAsString();
            }

            long estimatedRaceTimeMs = 0;
            if (planObject.has("estimatedRaceTimeMs")) {
                estimatedRaceTimeMs = planObject.get("estimatedRaceTimeMs").getAsLong();
            }

            // Stays an empty list when the plan has no workouts, so every phase ends up empty and
            // is removed below.
            List<AdaptiveWorkout> workouts = new ArrayList<>();

            Map<String, MapEntry> workoutDescriptions = buildWorkoutDescriptionsMap(planObject);

            if (planObject.has("workouts")) {
                JsonArray workoutArray = planObject.getAsJsonArray("workouts");
                workouts = buildWorkouts(workoutArray, planId, workoutDescriptions);
            }

            // Must run after the workouts are built, because each phase collects the workouts
            // whose phaseCode matches its own code.
            Map<String, AdaptivePlanPhase> phaseMap = buildPhaseMap(planObject, planId, workouts);

            // Dropping empty phases before the copy to a list keeps them out of the plan.
            removeUnusedPhases(phaseMap);
            List<AdaptivePlanPhase> phases = getPhasesAsList(phaseMap);

            AdaptivePlan plan = new AdaptivePlan(planId, userId, description, estimatedRaceTimeMs, workouts, phases);
            // An absent startDate sets null explicitly; a value that fails to parse skips
            // setStartDate and is only logged.
            try {
                Date startDate = planObject.has("startDate") ? DATE_FORMAT.parse(planObject.get("startDate").getAsString()) : null;
                plan.setStartDate(startDate);
            } catch (ParseException parseException) {
                LogUtil.e(TAG, parseException);
            }

            serverResponse.plan = plan;
        }

        if (jsonObject.has("resultCode")) {
            serverResponse.resultCode = jsonObject.get("resultCode").getAsInt();
        }

        // The error is only logged, and the response still carries any plan parsed above; the
        // "error" object must hold a primitive "code", or Gson throws.
        if (jsonObject.has("error")) {
            int code = jsonObject.getAsJsonObject("error").getAsJsonPrimitive("code").getAsInt();
            LogUtil.e(TAG, "Got server error code " + code + " while deserializing.");
        }

        return serverResponse;
    }

    /**
     * Maps each JSON workout, in array order, to an AdaptiveWorkout, and gives each missing field
     * a default of an empty string, zero or null.
     */
    private List<AdaptiveWorkout> buildWorkouts(JsonArray workoutArray, String planId, Map<String, MapEntry> workoutDescriptions) {
        List<AdaptiveWorkout> workouts = new ArrayList<>();

        for (JsonElement jsonWorkout : workoutArray) {
            JsonObject currentWorkout = jsonWorkout.getAsJsonObject();

            String name = "";
            String description = "";
            String descriptionCode = "";
            // Name and description stay empty unless a descriptionCode is present and found in the
            // lookup.
            if (currentWorkout.has("descriptionCode")) {
                descriptionCode = currentWorkout.get("descriptionCode").getAsString();

                if (workoutDescriptions.containsKey(descriptionCode)) {
                    name = workoutDescriptions.get(descriptionCode).name;
                    description = workoutDescriptions.get(descriptionCode).description;
                } else {
                    // Log an unknown description code instead of failing
                    String msg = "Could not find descriptions for description code " + descriptionCode;
                    // Logging with an exception records a stack trace, yet the workout is still
                    // built with an empty name and description.
                    LogUtil.e(TAG, msg, new IllegalStateException(msg));
                }
            }

            UUID id = null;
            if (currentWorkout.has("id")) {
                // The id may arrive either dashed or as 32 characters without dashes; formatUuid
                // accepts both.
                id = formatUuid(currentWorkout.get("id").getAsString());
            }

            Date scheduledDate = null;
            if (currentWorkout.has("scheduledDate")) {
                try {
                    // On a parse failure scheduledDate stays null and the workout is still added.
                    scheduledDate = DATE_FORMAT.parse(currentWorkout.get("scheduledDate").getAsString());
                } catch (ParseException e) {
                    // scheduledDate remains null
                    LogUtil.e(TAG, "Error deserializing adaptive workout date", e);
                }
            }

            String intervals = "";
            if (currentWorkout.has("intervals")) {
                intervals = currentWorkout.get("intervals").getAsString();
            }

            int repetitions = 0;
            if (currentWorkout.has("repetitions")) {
                repetitions = currentWorkout.get("repetitions").getAsInt();
            }

            String phaseCode = "";
            if (currentWorkout.has("phaseCode")) {
                phaseCode = currentWorkout.get("phaseCode").getAsString();
            }

            String warmup = "";
            if (currentWorkout.has("warmup")) {
                warmup = currentWorkout.get("warmup").getAsString();
            }

            String cooldown = "";
            if (currentWorkout.has("cooldown")) {
                cooldown = currentWorkout.get("cooldown").getAsString();
            }

            UUID tripUuid = null;
            if (currentWorkout.has("tripUuid")) {
                // Unlike the id, tripUuid is parsed only in standard dashed form, so a malformed
                // value throws IllegalArgumentException out of deserialize.
                tripUuid = UUID.fromString(currentWorkout.get("tripUuid").getAsString());
            }

            // The -1 and false arguments are the same fixed values for every workout built here.
            AdaptiveWorkout workout = new AdaptiveWorkout(id, planId, phaseCode, name, description, scheduledDate, repetitions, intervals, -1, false, warmup, cooldown, descriptionCode);
            if (tripUuid != null) {
                workout.setTripUuid(tripUuid);
            }

            workouts.add(workout);
        }

        return workouts;
    }

    /**
     * Keys each descriptionMap entry by its code; an entry without a code is stored under a null
     * key, and a repeated code keeps the last entry.
     */
    private static Map<String, MapEntry> buildWorkoutDescriptionsMap(JsonObject planObject) {
        Map<String, MapEntry> map = new HashMap<>();
        if (planObject.has("descriptionMap")) {
                JsonArray list = planObject.getAsJsonArray("descriptionMap");
                for (JsonElement item : list) {
                    JsonObject jsonObject = item.getAsJsonObject();
                    String code = null;
                    if (jsonObject.has("code")) {
                        code = jsonObject.get("code").getAsString();
                    }
                    String name = null;
                    if (jsonObject.has("name")) {
                        name = jsonObject.get("name").getAsString();
                    }
                    String description = null;
                    if (jsonObject.has("description")) {
                        description = jsonObject.get("description").getAsString();
                    }
                    // MapEntry takes code, description, name in that order, with description
                    // before name.
                    map.put(code, new MapEntry(code, description, name));
                }
        }
        return map;
    }

    /**
     * A LinkedHashMap keeps phases in the server's phaseMap order, which getPhasesAsList relies
     * on.
     */
    private static Map<String, AdaptivePlanPhase> buildPhaseMap(JsonObject planObject, String planId, List<AdaptiveWorkout> workouts) {
        Map<String, AdaptivePlanPhase> phases = new LinkedHashMap<>();


        if (planObject.has("phaseMap")) {
            JsonArray list = planObject.getAsJsonArray("phaseMap");
            for (JsonElement item : list) {
                JsonObject jsonObject = item.getAsJsonObject();
                // A phase without a code keeps "", which matches every workout that arrived
                // without a phaseCode, since those default to "" too.
                String code = "";
                if (jsonObject.has("code")) {
                    code = jsonObject.get("code").getAsString();
                }
                String phaseName = "";
                if (jsonObject.has("name")) {
                    phaseName = jsonObject.get("name").getAsString();
                }

                String phaseDescription = "";
                if (jsonObject.has("description")) {
                    phaseDescription = jsonObject.get("description").getAsString();
                }
                List<AdaptiveWorkout> workoutPhaseList = new ArrayList<>();
                // Each phase scans the whole workout list, so one workout can belong to only the
                // phase whose code equals its phaseCode.
                for (AdaptiveWorkout workout : workouts) {
                    if (code.equals(workout.getPhaseCode())) {
                        workoutPhaseList.add(workout);
                    }
                }
                // The phase distance is computed from just the workouts gathered for this phase.
                Distance distance = AdaptivePlanPhase.getTotalDistance(workoutPhaseList);

                AdaptivePlanPhase plan = new AdaptivePlanPhase(phaseName, code, planId, phaseDescription, workoutPhaseList, distance);
                // A repeated code replaces the earlier phase but keeps the position where that
                // code was first inserted.
                phases.put(code, plan);

            }
            }


        return phases;

    }

    /**
     * Accepts a standard UUID string, or 32 characters without dashes, which are split 8-4-4-4-12;
     * for example 0123456789abcdef0123456789abcdef becomes 01234567-89ab-cdef-0123-456789abcdef.
     */
    public static UUID formatUuid(final String rawUuid) {
        try {
            return UUID.fromString(rawUuid);
        } catch (IllegalArgumentException e) {
            // Any other length, or a 32-character string with a dash at index 8, is logged and
            // rethrown as IllegalArgumentException.
            if (rawUuid.length() != 32 || rawUuid.charAt(8) == '-') {
                final IllegalArgumentException exception = new IllegalArgumentException("Expected uuid length 32 with no dashes. Received: " + rawUuid);
                LogUtil.e(TAG, "Error deserializing adaptive plan UUID", exception);
                throw exception;
            }
            // If the rebuilt string is still not a valid UUID, this second parse throws without a
            // log entry.
            return UUID.fromString(rawUuid.substring(0, 8) + "-" + rawUuid.substring(8, 12) + "-" + rawUuid.substring(12, 16) + "-" + rawUuid.substring(16, 20) + "-" + rawUuid.substring(20, 32));
        }
    }

    private static List<AdaptivePlanPhase> getPhasesAsList(Map<String, AdaptivePlanPhase> phaseMap) {
        List<AdaptivePlanPhase> phases = new ArrayList<>(phaseMap.size());
        // Phases come out in the order of the server's phaseMap.
        phases.addAll(phaseMap.values());

        return phases;
    }

    private static void removeUnusedPhases(Map<String, AdaptivePlanPhase> phaseMap) {
        // Removal goes through the iterator so entries can be dropped while iterating without a
        // ConcurrentModificationException.
        Iterator<Map.Entry<String, AdaptivePlanPhase>> iterator = phaseMap.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().getWorkouts().size() == 0) {
                iterator.remove();
            }
        }
    }
}
