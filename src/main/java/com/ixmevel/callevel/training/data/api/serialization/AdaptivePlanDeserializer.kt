/*
 * Turns an adaptive plan JSON response into an AdaptivePlanWebResponse whose workouts are grouped
 * into phases. deserialize reads the plan in a fixed order: first the description map, so each
 * workout can take its title and subtitle from it, then the workouts, then the phase map, which
 * collects workouts by phase code. Phases left with no workouts are removed, and the rest keep the
 * order the JSON lists them in. A missing plan id, workout id, workout date or plan start date
 * throws, while other missing fields fall back to empty strings, zero or null.
 */
package com.ixmevel.callevel.training.data.api.serialization

import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.training.data.api.responses.AdaptivePlanWebResponse
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlan
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptivePlanPhase
import com.ixmevel.callevel.coaching.adaptiveWorkout.model.AdaptiveWorkout
import com.google.gson.JsonArray
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.UUID

/**
 * Custom deserializer for adaptive plan web responses.
 */
class AdaptivePlanDeserializer : JsonDeserializer<AdaptivePlanWebResponse> {

    /**
     * A root without a plan object still returns a wrapper with plan null and runsPerWeek zero.
     * The result code and any server error are read either way, and the error is only logged.
     */
    @Throws(Exception::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AdaptivePlanWebResponse {
        val wrapper = AdaptivePlanWebResponse()
        // asJsonObject throws if the response root is not a JSON object.
        val root = json.asJsonObject

        if (root.has(PLAN)) {
            val plan = root.get(PLAN).asJsonObject
            val planId = if (plan.has(PLAN_ID)) plan.get(PLAN_ID).asString else null
            // error() throws IllegalStateException, so a plan without planId fails the whole
            // response.
            if (planId == null) {
                error("planId is null")
            }
            val userId = if (plan.has(USER_ID)) plan.get(USER_ID).asLong else 0L
            val raceDistance = if (plan.has(RACE_DISTANCE)) plan.get(RACE_DISTANCE).asString else ""
            val estimatedRaceTime = if (plan.has(ESTIMATED_RACE_TIME_MS)) plan.get(ESTIMATED_RACE_TIME_MS).asLong else 0L
            var workouts: List<AdaptiveWorkout> = emptyList<AdaptiveWorkout>()
            // Built before the workouts because buildWorkouts looks up each workout's title and
            // subtitle in this map by description code.
            val descriptions = buildWorkoutDescriptionsMap(plan)
            if (plan.has(WORKOUTS)) {
                val workoutsArray = plan.getAsJsonArray(WORKOUTS)
                // Without a workouts array the list stays empty, so every phase is removed later.
                workouts = buildWorkouts(workoutsArray, planId, descriptions)
            }

            // Needs the finished workout list, because each phase gathers the workouts whose
            // phaseCode equals its own code.
            val phaseMap = buildPhaseMap(plan, planId, workouts)
            removeUnusedPhases(phaseMap)
            val phases = getPhasesAsList(phaseMap)
            // A missing startDate and an unparseable one both end up as null. The parse error is
            // logged, and then the null check below throws.
            val planStartDate = try {
                if (plan.has(START_DATE)) dateFormat.parse(plan.get(START_DATE).asString) else null
            } catch (e: ParseException) {
                logE("Error parsing startDate", e)
                null
            }
            if (planStartDate == null) {
                error("planStartDate is null")
            }

            wrapper.plan = AdaptivePlan(planId, userId, raceDistance, estimatedRaceTime, workouts, phases, planStartDate)
            wrapper.runsPerWeek = if (plan.has(RUNS_PER_WEEK)) plan.get(RUNS_PER_WEEK).asInt else 0
        }

        if (root.has(RESULT_CODE)) {
            wrapper.resultCode = root.get(RESULT_CODE).asInt
        }

        if (root.has(ERROR)) {
            logE("Got server error code ${root.getAsJsonObject(ERROR).getAsJsonPrimitive(CODE).asInt} while deserializing.")
        }

        return wrapper
    }

    /**
     * Returns a LinkedHashMap keyed by phase code, so iteration follows the order of the phaseMap
     * array. A phase without a code gets the empty key, which matches workouts that had no
     * phaseCode. A repeated code replaces the earlier phase but keeps its first position.
     */
    private fun buildPhaseMap(jsonPlan: JsonObject, planId: String, workouts: List<AdaptiveWorkout>): MutableMap<String, AdaptivePlanPhase> {
        val phases = LinkedHashMap<String, AdaptivePlanPhase>()

        if (jsonPlan.has(PHASE_MAP)) {
            for (phase in jsonPlan.getAsJsonArray(PHASE_MAP)) {
                val phaseObj = phase.asJsonObject
                val phaseCode = if (phaseObj.has(CODE)) phaseObj.get(CODE).asString else ""
                val phaseName = if (phaseObj.has(NAME)) phaseObj.get(NAME).asString else ""
                val phaseDescription = if (phaseObj.has(DESCRIPTION)) phaseObj.get(DESCRIPTION).asString else ""

                // Collect all workouts with this phase code and get the total distance.
                val workoutsToAdd = mutableListOf<AdaptiveWorkout>()
                // Example: workouts with phase codes A, A, B and a phaseMap listing A, B, C give A
                // two workouts, B one and C none, and removeUnusedPhases then drops C.
                for (workout in workouts) {
                    if (phaseCode == workout.phaseCode) {
                        workoutsToAdd.add(workout)
                    }
                }
                val distance = AdaptivePlanPhase.getTotalDistance(workoutsToAdd)
                phases[phaseCode] = AdaptivePlanPhase(phaseName, phaseCode, planId, phaseDescription, workoutsToAdd, distance)
            }
        }

        return phases
    }

    /**
     * Missing fields are stored as null. An entry without a code goes under the null key, which
     * workout lookups never match because their codes are non-null strings. When a code is
     * repeated, the last entry wins.
     */
    private fun buildWorkoutDescriptionsMap(jsonPlan: JsonObject): Map<String?, MapEntry> {
        val descriptions = HashMap<String?, MapEntry>()

        if (jsonPlan.has(DESCRIPTION_MAP)) {
            for (desc in jsonPlan.getAsJsonArray(DESCRIPTION_MAP)) {
                val descObj = desc.asJsonObject
                val descriptionCode = if (descObj.has(CODE)) descObj.get(CODE).asString else null
                val description = if (descObj.has(DESCRIPTION)) descObj.get(DESCRIPTION).asString else null
                val descName = if (descObj.has(NAME)) descObj.get(NAME).asString else null

                descriptions[descriptionCode] = MapEntry(descriptionCode, description, descName)
            }
        }

        return descriptions
    }

    /**
     * Builds one AdaptiveWorkout for each array element, in array order. Title and subtitle stay
     * empty when a workout has no descriptionCode. An unknown code is only logged, and the workout
     * is still built.
     */
    private fun buildWorkouts(
        workoutsArray: JsonArray,
        planId: String,
        descriptionMap: Map<String?, MapEntry>
    ): List<AdaptiveWorkout> {
        val workouts = mutableListOf<AdaptiveWorkout>()

        for (w in workoutsArray) {
            val workoutJson = w.asJsonObject

            // Set the title and description
            var title: String = ""
            var subtitle: String = ""

            var descriptionCode = ""
            if (workoutJson.has(DESCRIPTION_CODE)) {
                descriptionCode = workoutJson.get(DESCRIPTION_CODE).asString
                // Get the title and description that we've assigned to said description code.
                if (descriptionMap.containsKey(descriptionCode)) {
                    val mapEntry = descriptionMap[descriptionCode]
                    subtitle = mapEntry!!.description
                    title = mapEntry.name
                } else {
                    val message = "Could not find descriptions for description code $descriptionCode"
                    logE(message, IllegalStateException(message))
                }
            }

            // The id may be a dashed UUID or 32 characters without dashes. formatUuid throws for
            // anything else, which fails the whole response.
            val workoutUuid = if (workoutJson.has(ID)) formatUuid(workoutJson.get(ID).asString) else null
            if (workoutUuid == null) {
                error("uuid is null")
            }
            // Missing and unparseable dates both become null, and the check below turns that into
            // an exception.
            val scheduledDate = if (workoutJson.has(SCHEDULED_DATE)) {
                try {
                    dateFormat.parse(workoutJson.get(SCHEDULED_DATE).asString)
                } catch (e: ParseException) {
                    logE("Error deserializing adaptive workout date", e)
                    null
                }

            } else {
                null
            }

            if (scheduledDate == null) {
                error("scheduledDate is null")
            }
            val intervals = if (workoutJson.has(INTERVALS)) workoutJson.get(INTERVALS).asString else ""
            val alternativeIntervals = if (workoutJson.has(ALTERNATIVE_INTERVALS)) workoutJson.get(ALTERNATIVE_INTERVALS).asString else null
            val repetitions = if (workoutJson.has(REPETITIONS)) workoutJson.get(REPETITIONS).asInt else 0
            // A missing phaseCode stays empty, so the workout can only join a phase whose code is
            // also missing or empty.
            var phaseCode: String? = ""
            if (workoutJson.has(PHASE_CODE)) {
                phaseCode = workoutJson.get(PHASE_CODE).asString
            }
            if (phaseCode == null) {
                error("phaseCode is null")
            }
            val warmup = if (workoutJson.has(WARMUP)) workoutJson.get(WARMUP).asString else null
            val alternativeWarmup = if (workoutJson.has(ALTERNATIVE_WARMUP)) workoutJson.get(ALTERNATIVE_WARMUP).asString else null
            val cooldown = if (workoutJson.has(COOLDOWN)) workoutJson.get(COOLDOWN).asString else null
            val alternativeCooldown = if (workoutJson.has(ALTERNATIVE_COOLDOWN)) workoutJson.get(ALTERNATIVE_COOLDOWN).asString else null
            var tripUuid: UUID? = null
            // Unlike the workout id, tripUuid goes straight to UUID.fromString, so a value without
            // dashes throws IllegalArgumentException here.
            if (workoutJson.has(TRIP_UUID)) {
                tripUuid = UUID.fromString(workoutJson.get(TRIP_UUID).asString)
            }

            val workout = AdaptiveWorkout(workoutUuid, planId, phaseCode, title, subtitle, scheduledDate,
                repetitions, intervals, alternativeIntervals, -1, false, warmup,
                alternativeWarmup, cooldown, alternativeCooldown, descriptionCode)

            // Set after construction and only when present; otherwise the workout's own value is
            // left unchanged.
            if (tripUuid != null) {
                workout.tripUuid = tripUuid
            }
            workouts.add(workout)
        }
        return workouts
    }

    /**
     * Order follows the order of phaseMap in the JSON.
     */
    private fun getPhasesAsList(phaseMap: Map<String, AdaptivePlanPhase>): List<AdaptivePlanPhase> {
        // Copies the values into a new list sized to the map. The order comes from the
        // LinkedHashMap built by buildPhaseMap.
        val phaseList = ArrayList<AdaptivePlanPhase>(phaseMap.size)
        phaseList.addAll(phaseMap.values)
        return phaseList
    }
    /**
     * Remove any phases which have no workouts associated with them.
     */
    private fun removeUnusedPhases(phaseMap: MutableMap<String, AdaptivePlanPhase>) {
        // Removing through the iterator avoids the ConcurrentModificationException that removing
        // from the map inside the loop would throw.
        val iterator = phaseMap.entries.iterator()
        while (iterator.hasNext()) {
            if (iterator.next().value.workouts.isEmpty()) {
                iterator.remove()
            }
        }
    }


    companion object {
        /**
         * Format a string of 32 hex characters without dashes into dash-delimited UUID format:
         * 00000000-0000-0000-0000-000000000000
         */
        @JvmStatic
        fun formatUuid(uuid: String): UUID {
            // A dashed UUID parses on the first try.
            return try {
                UUID.fromString(uuid)
            } catch (e: IllegalArgumentException) {
                // A 32-character string with no dash at index 8 is split 8-4-4-4-12; for example,
                // 0123456789abcdef0123456789abcdef becomes 01234567-89ab-cdef-0123-456789abcdef.
                // If such a string holds non-hex characters, the second parse throws without
                // logging. Any other input is logged and then thrown.
                if (uuid.length == 32 && uuid[8] != '-') {
                    val uuidWithDashes = uuid.substring(0, 8) + DASH + uuid.substring(8, 12) + DASH +
                            uuid.substring(12, 16) + DASH + uuid.substring(16, 20) + DASH +
                            uuid.substring(20, 32)
                    UUID.fromString(uuidWithDashes)
                } else {
                    val exception = IllegalArgumentException("Expected uuid length 32 with no dashes. Received: $uuid")
                    logE("Error deserializing adaptive plan UUID", exception)
                    throw exception
                }
            }
        }

        /**
         * A getter, so each use creates a new SimpleDateFormat. Instances of that class are not
         * thread-safe, and this stops deserializations on different threads from sharing one.
         * Locale.US keeps parsing the same on every device locale.
         */
        private val dateFormat get() = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        private const val DASH = "-"
        /**
         * JSON key names. PLAN, RESULT_CODE and ERROR are read at the root, and CODE is shared by
         * phase entries, description entries and the error object.
         */
        private const val PLAN = "plan"
        private const val PLAN_ID = "planId"
        private const val ESTIMATED_RACE_TIME_MS = "estimatedRaceTimeMs"
        private const val USER_ID = "userId"
        private const val RUNS_PER_WEEK = "runsPerWeek"
        private const val RACE_DISTANCE = "raceDistance"
        private const val RESULT_CODE = "resultCode"
        private const val PHASE_MAP = "phaseMap"
        private const val CODE = "code"
        private const val NAME = "name"
        private const val DESCRIPTION = "description"
        private const val DESCRIPTION_CODE = "descriptionCode"
        private const val WORKOUTS = "workouts"
        private const val DESCRIPTION_MAP = "descriptionMap"
        private const val SCHEDULED_DATE = "scheduledDate"
        private const val REPETITIONS = "repetitions"
        private const val PHASE_CODE = "phaseCode"
        private const val START_DATE = "startDate"
        private const val INTERVALS = "intervals"
        private const val ALTERNATIVE_INTERVALS = "alternativeIntervals"
        private const val TRIP_UUID = "tripUuid"
        private const val ID = "id"
        private const val WARMUP = "warmup"
        private const val ALTERNATIVE_WARMUP = "alternativeWarmup"
        private const val COOLDOWN = "cooldown"
        private const val ALTERNATIVE_COOLDOWN = "alternativeCooldown"
        private const val ERROR = "error"
    }
}
