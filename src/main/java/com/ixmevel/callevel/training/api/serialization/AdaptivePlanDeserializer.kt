/*
 * Turns the adaptive plan API JSON into an AdaptivePlanWebResponse for Gson. deserialize reads the
 * plan header, builds a code-keyed description map, builds each workout from the workouts array
 * using that map for name and prescription, then groups the finished workouts into phases by phase
 * code. Phases left without workouts are removed and the rest keep the JSON array order before the
 * start date is set. A missing plan id, workout id, scheduled date or start date makes
 * requireNotNull throw IllegalArgumentException and aborts the whole parse; other missing fields
 * fall back to empty, zero or null defaults.
 */
package com.ixmevel.callevel.training.api.serialization

import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.training.api.responses.AdaptivePlanWebResponse
import com.ixmevel.callevel.coaching.adaptiveWorkout.onboarding.model.MapEntry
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
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Deserializer for the adaptive plan details of a user
 */
class AdaptivePlanDeserializer : JsonDeserializer<AdaptivePlanWebResponse?> {

    /**
     * These helpers use no instance state; formatUuid is also exposed to Java callers as a static
     * method through JvmStatic.
     */
    companion object {
        /**
         * Created anew on each access. Locale.US keeps parsing of "yyyy-MM-dd" text
         * independent of the device locale.
         */
        private val dateFormat: SimpleDateFormat get() = SimpleDateFormat("yyyy-MM-dd", Locale.US)

        /**
         * Entries are keyed by code, so a later entry with the same code replaces an earlier one
         * and entries without a code all share the null key. Without a descriptionMap array the
         * result is empty.
         */
        private fun buildWorkoutDescriptionsMap(jsonPlan: JsonObject): MutableMap<String?, MapEntry> {
            val descriptionMap: MutableMap<String?, MapEntry> = HashMap()
            if (jsonPlan.has("descriptionMap")) {
                val descriptionMapArray =
                    jsonPlan.getAsJsonArray("descriptionMap")
                for (element in descriptionMapArray) {
                    val descriptionElement = element.asJsonObject
                    val code =
                        if (descriptionElement.has("code")) descriptionElement["code"].asString else null
                    val name =
                        if (descriptionElement.has("name")) descriptionElement["name"].asString else null
                    val description =
                        if (descriptionElement.has("description")) descriptionElement["description"].asString else null
                    // MapEntry takes the description before the name.
                    val mapEntry = MapEntry(code, description, name)
                    descriptionMap[code] = mapEntry
                }
            }
            return descriptionMap
        }

        /**
         * LinkedHashMap keeps phases in JSON array order, which getPhasesAsList relies on. Missing
         * code, name or description default to the empty string, so a phase with no code collects
         * workouts whose phaseCode is empty. Each phase scans the whole workout list. A duplicate
         * code replaces the earlier phase but keeps its first position.
         */
        private fun buildPhaseMap(
            jsonPlan: JsonObject,
            planId: String,
            workouts: List<AdaptiveWorkout>
        ): MutableMap<String, AdaptivePlanPhase> {
            val phaseMap: MutableMap<String, AdaptivePlanPhase> = LinkedHashMap()
            if (jsonPlan.has("phaseMap")) {
                val phaseMapArray =
                    jsonPlan.getAsJsonArray("phaseMap")
                for (element in phaseMapArray) {
                    val phaseElement = element.asJsonObject
                    val code =
                        if (phaseElement.has("code")) phaseElement["code"].asString else ""
                    val name =
                        if (phaseElement.has("name")) phaseElement["name"].asString else ""
                    val description =
                        if (phaseElement.has("description")) phaseElement["description"].asString else ""
                    val phaseWorkouts: MutableList<AdaptiveWorkout> = ArrayList()
                    for (workout in workouts) {
                        if (code == workout.phaseCode) {
                            phaseWorkouts.add(workout)
                        }
                    }

                    // Total distance is computed from this phase's workouts only.
                    val distance = AdaptivePlanPhase.getTotalDistance(phaseWorkouts)
                    val phase =
                        AdaptivePlanPhase(name, code, planId, description, phaseWorkouts, distance)

                    phaseMap[code] = phase
                }
            }
            return phaseMap
        }

        private fun removeUnusedPhases(phaseMap: MutableMap<String, AdaptivePlanPhase>) {
            // Edits the given map in place through its entries view.
            phaseMap.entries.removeAll { it.value.workouts.isEmpty() }
        }

        /**
         * The list follows the order of the JSON array.
         */
        private fun getPhasesAsList(phaseMap: Map<String, AdaptivePlanPhase>): List<AdaptivePlanPhase> {
            // Copies the values into a new list, so later changes to the map do not change it.
            val phases = ArrayList<AdaptivePlanPhase>(phaseMap.size)
            phases.addAll(phaseMap.values)
            return phases
        }

        /**
         * The standard dashed form parses directly. Otherwise a 32-character string without a dash
         * at index 8 is split 8-4-4-4-12 with dashes inserted, so 0123456789abcdef0123456789abcdef
         * becomes 01234567-89ab-cdef-0123-456789abcdef. Any other failing input is logged and
         * rethrown as IllegalArgumentException, and the second fromString can still throw for
         * characters that are not hex.
         */
        @JvmStatic
        fun formatUuid(uuid: String): UUID {
            return try {
                UUID.fromString(uuid)
            } catch (error: IllegalArgumentException) {
                if (uuid.length != 32 || uuid[8] == '-') {
                    val exception =
                        IllegalArgumentException("Expected uuid length 32 with no dashes. Received: $uuid")
                    logE(this, "Error deserializing adaptive plan UUID", exception)
                    throw exception
                }
                val formattedUuidString = (uuid.substring(0, 8) + '-'
                        + uuid.substring(8, 12) + '-'
                        + uuid.substring(12, 16) + '-'
                        + uuid.substring(16, 20) + '-'
                        + uuid.substring(20, 32))
                UUID.fromString(formattedUuidString)
            }
        }
    }

    /**
     * Builds one AdaptiveWorkout per array element, in array order. Every element must be a JSON
     * object with an id and a parseable scheduledDate, or requireNotNull throws and the whole plan
     * fails. Other fields default to an empty name, prescription and intervals, zero repetitions,
     * and null alternatives, warmups and cooldowns.
     */
    private fun buildWorkouts(
        workoutsArray: JsonArray,
        planId: String,
        descriptionMap: Map<String?, MapEntry?>
    ): List<AdaptiveWorkout> {
        val workouts: MutableList<AdaptiveWorkout> = ArrayList()

        for (element in workoutsArray) {
            val workoutJson = element.asJsonObject
            var uuid: UUID? = null
            var date: Date? = null
            var name = ""
            var prescription = ""
            var intervals = ""
            var altIntervals: String? = null
            var reps = 0
            // Starts as an empty string rather than null, so a workout without phaseCode gets an
            // empty code and the requireNotNull below does not fail for it.
            var phase: String? = ""
            var warmup: String? = null
            var warmupAlt: String? = null
            var cooldown: String? = null
            var cooldownAlt: String? = null
            var tripUuid: UUID? = null
            // Stays empty when descriptionCode is absent and is still passed to the workout as its
            // description code.
            val code =
                if (workoutJson.has("descriptionCode")) workoutJson["descriptionCode"].asString else ""
            if (workoutJson.has("descriptionCode")) {
                // An unknown code is only logged, and the workout keeps its empty name and
                // prescription.
                if (descriptionMap.containsKey(code)) {
                    val workoutDescription = descriptionMap[code]
                    prescription = workoutDescription!!.description
                    name = workoutDescription.name
                } else {
                    val error = "Could not find descriptions for description code $code"
                    logE(this, error, IllegalStateException(error))
                }
            }
            if (workoutJson.has("id")) {
                // A malformed id makes formatUuid throw, which ends deserialize.
                uuid = formatUuid(workoutJson["id"].asString)
            }
            val id = requireNotNull(uuid) { "uuid is null" }
            if (workoutJson.has("scheduledDate")) {
                try {
                    date =
                        dateFormat.parse(workoutJson["scheduledDate"].asString)
                } catch (error: ParseException) {
                    logE(this, "Error deserializing adaptive workout date", error)
                }
            }
            val scheduledDate = requireNotNull(date) { "scheduledDate is null" }
            if (workoutJson.has("intervals")) {
                intervals = workoutJson["intervals"].asString
            }
            if (workoutJson.has("alternativeIntervals")) {
                altIntervals = workoutJson["alternativeIntervals"].asString
            }
            if (workoutJson.has("repetitions")) {
                reps = workoutJson["repetitions"].asInt
            }
            if (workoutJson.has("phaseCode")) {
                phase = workoutJson["phaseCode"].asString
            }
            val phaseCode = requireNotNull(phase) { "phaseCode is null" }
            if (workoutJson.has("warmup")) {
                warmup = workoutJson["warmup"].asString
            }
            if (workoutJson.has("alternativeWarmup")) {
                warmupAlt = workoutJson["alternativeWarmup"].asString
            }
            if (workoutJson.has("cooldown")) {
                cooldown = workoutJson["cooldown"].asString
            }
            if (workoutJson.has("alternativeCooldown")) {
                cooldownAlt = workoutJson["alternativeCooldown"].asString
            }
            if (workoutJson.has("tripUuid")) {
                // Unlike id, tripUuid does not go through formatUuid, so only the dashed form is
                // accepted here.
                tripUuid = UUID.fromString(workoutJson["tripUuid"].asString)
            }

            // Every workout built here gets the fixed values -1L and false in these positions.
            val workout = AdaptiveWorkout(
                id,
                planId,
                phaseCode,
                name,
                prescription,
                scheduledDate,
                reps,
                intervals,
                altIntervals,
                -1L,
                false,
                warmup,
                warmupAlt,
                cooldown,
                cooldownAlt,
                code
            )
            // The trip UUID is not a constructor argument, so it is set afterwards and only when
            // present.
            if (tripUuid != null) {
                workout.setTripUuid(tripUuid)
            }
            workouts.add(workout)
        }

        return workouts
    }

    /**
     * Without a plan key, plan stays null and only resultCode and the error code are read. The
     * description map is built before the workouts because buildWorkouts looks names up in it, and
     * phases come after because they group the finished workout list by phaseCode.
     */
    @Throws(Exception::class)
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AdaptivePlanWebResponse {
        val planResponse = AdaptivePlanWebResponse()
        val jsonPlan = json.asJsonObject

        if (jsonPlan.has("plan")) {
            val planJson = jsonPlan["plan"].asJsonObject

            val planId = requireNotNull(
                if (planJson.has("planId")) planJson["planId"].asString else null
            ) { "planId is null" }
            // Missing userId, raceDistance and estimatedRaceTimeMs default to 0, the empty string
            // and 0.
            val userId =
                if (planJson.has("userId")) planJson["userId"].asLong else 0L
            val race =
                if (planJson.has("raceDistance")) planJson["raceDistance"].asString else ""
            val estTime =
                if (planJson.has("estimatedRaceTimeMs")) planJson["estimatedRaceTimeMs"].asLong else 0L

            // Stays empty when the workouts key is absent, and every phase is then removed as
            // unused.
            var workoutsList: List<AdaptiveWorkout> = emptyList()
            val workoutDescriptionMap = buildWorkoutDescriptionsMap(planJson)
            if (planJson.has("workouts")) {
                val workoutArray =
                    planJson.getAsJsonArray("workouts")
                workoutsList = buildWorkouts(
                    workoutArray,
                    planId,
                    workoutDescriptionMap
                )
            }

            val phaseMap = buildPhaseMap(
                planJson,
                planId,
                workoutsList
            )
            // Remove any phases originally contained in the phaseMap that are not referenced by any workouts
            removeUnusedPhases(phaseMap)
            val orderedPhases = getPhasesAsList(phaseMap)


            // A missing or malformed startDate gives null here, which the requireNotNull when
            // building the plan then turns into an exception.
            val planStartDate = try {
                if (planJson.has("startDate")) {
                    dateFormat.parse(planJson["startDate"].asString)
                } else {
                    null
                }
            } catch (e: ParseException) {
                logE(this, "Error parsing startDate", e)
                null
            }

            // The plan model takes its start date through setStartDate.
            planResponse.plan = AdaptivePlan(planId, userId, race, estTime, workoutsList, orderedPhases).apply {
                // If this throws, plan is never assigned and the whole deserialize call fails
                // instead of returning a plan with no start date.
                startDate = requireNotNull(planStartDate) { "planStartDate is null" }
            }
        }

        // Without resultCode the response keeps the -456 default from AdaptivePlanWebResponse.
        if (jsonPlan.has("resultCode")) {
            planResponse.resultCode = jsonPlan["resultCode"].asInt
        }

        // The server error code is only logged; it does not change resultCode or stop the response
        // from being returned.
        if (jsonPlan.has("error")) {
            val error =
                jsonPlan.getAsJsonObject("error").getAsJsonPrimitive("code").asInt

            logE(this, "Got server error code $error while deserializing.")
        }

        return planResponse
    }
}
