/*
 * Builds a FriendProfileResponse from a response whose "profile" object carries the user, goals,
 * trips, personal totals and personal records. Each call makes a Gson from the shared builder and
 * registers adapters for activity type names, historical trips (taken from the FriendsModule
 * dependencies provider), goals and personal record stats. Each section is parsed inside its own
 * try. A JsonSyntaxException there is only logged, and that section keeps its default. Any other
 * exception skips to the outer catch, so every later section keeps its default too. After that the
 * response is built from whatever was read, and finishDeserialization receives the whole top-level
 * object.
 */
package com.ixmevel.callevel.friends.data.remote.api.serialize

import com.ixmevel.callevel.api.retrofit.WebServiceUtil
import com.ixmevel.callevel.friends.FriendsModule
import com.ixmevel.callevel.friends.data.model.CalleVelFriend
import com.ixmevel.callevel.friends.data.remote.api.response.FriendProfileResponse
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.activeDays.ActiveDaysGoal
import com.ixmevel.callevel.goals.type.finishRace.FinishRaceGoal
import com.ixmevel.callevel.goals.type.frequency.ActivityFrequencyLegacyGoal
import com.ixmevel.callevel.goals.type.frequencyRecurring.ActivityFrequencyGoal
import com.ixmevel.callevel.goals.type.raceDistance.RaceDistanceGoal
import com.ixmevel.callevel.goals.type.totalDistance.TotalDistanceGoal
import com.ixmevel.callevel.goals.type.totalTime.TotalTimeGoal
import com.ixmevel.callevel.goals.type.weightLoss.WeightLossGoal
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.preference.settings.AccountPrivacyLevel
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.friends.data.model.Friend
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.model.PersonalRecordStat
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import java.util.Date
import java.util.concurrent.ConcurrentHashMap

class ProfileDeserializer : JsonDeserializer<FriendProfileResponse> {

    /**
     * Reads a single stat leaf. The activity type, record type and stat type are not set here; the
     * flattening loop in deserialize fills them in from the enclosing map keys.
     */
    private class PersonalRecordStatDeserailizer : JsonDeserializer<PersonalRecordStat> {
        override fun deserialize(
            prElem: JsonElement,
            typeOfStat: Type,
            context: JsonDeserializationContext
        ): PersonalRecordStat {
            val prObject = prElem.asJsonObject
            val stat = PersonalRecordStat()
            if (prObject.has("date")) {
                // The server date is in seconds and is multiplied by 1000 to get milliseconds, so
                // 5 becomes 5000. A missing date becomes 0.
                stat.recordDate = prObject.get("date").asLong * 1e3.toLong()
            } else {
                stat.recordDate = 0L
            }
            // statValue and statDescription are read without a presence check, so a missing key
            // throws and the whole records section is lost.
            stat.statValue = prObject.get("statValue").asDouble
            stat.statDescription = prObject.get("statDescription").asString
            return stat
        }
    }

    /**
     * Chooses the concrete Goal subclass from the "type" field. It first tries the field as a
     * server string, then as an integer code. If neither works, or the type is not handled below,
     * the result is null, and deserialize filters null goals out of the list.
     */
    private class GoalDeserializer : JsonDeserializer<Goal> {
        override fun deserialize(
            goalElem: JsonElement,
            typeOfGoal: Type,
            context: JsonDeserializationContext
        ): Goal? {
            var goal: Goal? = null
            val goalObj = goalElem.asJsonObject
            // runCatching swallows any failure, including a missing "type" key or a value of the
            // wrong kind, and turns it into null so the integer lookup gets a try.
            var goalType: GoalType? = runCatching {
                GoalType.fromServerString(
                    goalObj.get("type").asString
                )
            }.getOrNull()
            if (goalType == null) {
                goalType = runCatching { GoalType.fromValue(goalObj.get("type").asInt) }.getOrNull()
            }
            when (goalType) {
                GoalType.FINISH_RACE -> goal = FinishRaceGoal()
                GoalType.RACE_DISTANCE,
                GoalType.RECURRING_RACE_DISTANCE -> goal = RaceDistanceGoal()
                GoalType.TOTAL_DISTANCE,
                GoalType.RECURRING_TOTAL_DISTANCE -> goal = TotalDistanceGoal()
                GoalType.TOTAL_TIME_RECURRING,
                GoalType.TOTAL_TIME_NON_RECURRING -> goal = TotalTimeGoal()
                GoalType.WEIGHT_LOSS -> goal = WeightLossGoal()
                GoalType.ACTIVITY_FREQUENCY -> goal = ActivityFrequencyLegacyGoal()
                GoalType.RECURRING_ACTIVITY_FREQUENCY -> goal = ActivityFrequencyGoal()
                GoalType.RECURRING_ACTIVE_DAYS -> goal = ActiveDaysGoal()
                else -> null
            }
            goal?.let {
                // completionPercent is read with no presence check, so it is required for every
                // recognised goal. In each pair below the first key wins over the second, and all
                // dates are passed to Date(long) as epoch milliseconds, unlike the seconds used
                // for record dates.
                it.completionPercent = goalObj.get("completionPercent").asInt
                if (goalObj.has("startTime")) {
                    it.startDate = Date(goalObj.get("startTime").asLong)
                } else if (goalObj.has("startDate")) {
                    it.startDate = Date(goalObj.get("startDate").asLong)
                }

                if (goalObj.has("data")) {
                    it.setJsonData(goalObj.get("data").asJsonObject)
                } else if (goalObj.has("jsonData")) {
                    it.setJsonData(goalObj.get("jsonData").asJsonObject)
                }

                if (goalObj.has("targetDateMilli")) {
                    it.targetDate = Date(goalObj.get("targetDateMilli").asLong)
                } else if (goalObj.has("targetDate")) {
                    it.targetDate = Date(goalObj.get("targetDate").asLong)
                }

                if (goalObj.has("endDate")) {
                    it.endDate = Date(goalObj.get("endDate").asLong)
                }
            }
            return goal
        }

        companion object {
            private val TAG = "GoalDeserializer"
        }
    }

    override fun deserialize(
        json: JsonElement,
        type: Type,
        context: JsonDeserializationContext
    ): FriendProfileResponse {
        // These are the values used for any section that is absent or fails: no friend, and empty
        // goals, trips, totals and records.
        var friend: CalleVelFriend? = null
        var goals: List<Goal>? = ArrayList()
        var trips = ArrayList<HistoricalTrip>()
        var personalTotals: ConcurrentHashMap<String, HashMap<String, PersonalTotalStat>> =
            ConcurrentHashMap()
        var personalRecords: List<PersonalRecordStat>? = ArrayList()

        // With these adapters registered, Gson calls GoalDeserializer for each element of the
        // goals list and PersonalRecordStatDeserailizer for each leaf of the records maps.
        val builder = WebServiceUtil.gsonBuilder().apply {
            registerTypeAdapter(
                ActivityType::class.java,
                JsonDeserializer<ActivityType> { json, _, _ ->
                    ActivityType.activityTypeFromName(json.asString)
                })
            registerTypeAdapter(
                HistoricalTrip::class.java,
                FriendsModule.dependenciesProvider.getHistoricalTripDeserializer()
            )
            registerTypeAdapter(Goal::class.java, GoalDeserializer())
            registerTypeAdapter(PersonalRecordStat::class.java, PersonalRecordStatDeserailizer())
        }
        val gson = builder.create()

        try {
            val topLevel = json.asJsonObject
            // If the "profile" key is missing, get returns null and asJsonObject throws a
            // NullPointerException. The outer catch handles it and every section keeps its
            // default.
            val profile = topLevel.get(PROFILE_KEY).asJsonObject

            try {
                if (profile.has(USER_KEY)) {
                    // The cast assumes the configured Gson yields a CalleVelFriend for Friend.
                    friend = gson.fromJson(profile.get(USER_KEY).asJsonObject, Friend::class.java) as CalleVelFriend

                    // privacyLevel and totalDistance have no presence checks. If either is
                    // missing, the NullPointerException skips the per-section catch and ends all
                    // parsing, although friend has already been assigned.
                    val strPrivacyLevel = profile.get(PRIVACY_LEVEL_KEY).asString
                    friend!!.accountPrivacyLevel = AccountPrivacyLevel.fromServerValue(strPrivacyLevel)

                    friend!!.totalDistance = profile.get(TOTAL_DISTANCE).asInt
                }
            } catch (e: JsonSyntaxException) {
                logE(this, "JSON syntax exception deserializing friend profile user info", e)
            }

            try {
                if (profile.has(GOALS_KEY)) {
                    // The element type is nullable because GoalDeserializer returns null for goal
                    // types it does not handle.
                    val goalsType = object : TypeToken<ArrayList<Goal?>?>() {}.type
                    // filter out null goals, we get those if the app has new unsupported goal types
                    goals = gson.fromJson<List<Goal?>>(profile.get(GOALS_KEY).asJsonArray, goalsType)
                        .filterNotNull()
                }
            } catch (e: JsonSyntaxException) {
                logE(this, "JSON syntax exception deserializing friend profile goals info", e)
            }

            try {
                if (profile.has(TRIPS_KEY)) {
                    // The registered HistoricalTrip adapter decides how each element of the array
                    // is read.
                    val tripsType = object : TypeToken<ArrayList<HistoricalTrip?>?>() {}.type
                    trips =
                        gson.fromJson(profile.get(TRIPS_KEY).asJsonArray, tripsType)
                }
            } catch (e: JsonSyntaxException) {
                logE(this, "JSON syntax exception deserializing friend profile trip info", e)
            }

            try {
                if (profile.has(PERSONAL_TOTALS_KEY)) {
                    // The map is keyed first by an outer string and then by an inner string, down
                    // to a PersonalTotalStat. It is copied into a ConcurrentHashMap, which rejects
                    // null keys and values, so a null there throws into the outer catch.
                    val totalsType = object :
                        TypeToken<HashMap<String, HashMap<String, PersonalTotalStat>>?>() {}.type
                    val totalsObj = profile.get(PERSONAL_TOTALS_KEY).asJsonObject
                    personalTotals =
                        ConcurrentHashMap<String, HashMap<String, PersonalTotalStat>>(
                            gson.fromJson<HashMap<String, HashMap<String, PersonalTotalStat>>>(
                                totalsObj,
                                totalsType
                            )
                        )
                } else {
                    personalTotals = ConcurrentHashMap()
                }
            } catch (e: JsonSyntaxException) {
                logE(
                    this,
                    "JSON syntax exception deserializing friend profile personal totals info",
                    e
                )
            }

            try {
                if (profile.has(PERSONAL_RECORDS_KEY)) {
                    // Records arrive nested as record type, then activity type name, then metric
                    // name, then stat. For example {"best":{"RUN":{"pace":{…}}}} yields one stat
                    // with recordType "best", an activity type from "RUN", and statType "pace".
                    val recordsType = object :
                        TypeToken<Map<String, Map<String, Map<String, PersonalRecordStat>>>>() {}.type
                    val prObj = profile.get(PERSONAL_RECORDS_KEY).asJsonObject
                    val deserializedRecords = gson.fromJson<Map<String, Map<String, Map<String, PersonalRecordStat>>>>(
                        prObj,
                        recordsType
                    )

                    // Flatten record type -> activity type -> stat type into a single list
                    val records: MutableList<PersonalRecordStat> = ArrayList()

                    for (recordTypeEntry: Map.Entry<String, Map<String, Map<String, PersonalRecordStat>>> in deserializedRecords.entries) {
                        val recordType = recordTypeEntry.key
                        val byActType = recordTypeEntry.value

                        // Stats are grouped per record type and then appended, so the list follows
                        // the order in which the maps iterate their entries.
                        val recordsByType: MutableList<PersonalRecordStat> = ArrayList()
                        for (typeRecEntry: Map.Entry<String, Map<String, PersonalRecordStat>> in byActType.entries) {
                            val actTypeStr = typeRecEntry.key
                            val metrics: Map<String, PersonalRecordStat> =
                                typeRecEntry.value

                            for (rec: Map.Entry<String, PersonalRecordStat> in metrics.entries) {
                                val metricType = rec.key
                                val stat: PersonalRecordStat = rec.value
                                stat.setActivityType(
                                    ActivityType.activityTypeFromName(actTypeStr))
                                stat.recordType = recordType
                                stat.statType = metricType
                                recordsByType.add(stat)
                            }
                        }
                        records.addAll(recordsByType)
                    }

                    personalRecords = records
                }
            } catch (e: JsonSyntaxException) {
                logE(
                    this,
                    "JSON syntax exception deserializing friend profile personal records info",
                    e
                )
            }
        } catch (e: Exception) {
            logE(this, "Exception", e)
        }

        // If no user was read, an empty CalleVelFriend is used. The totals are copied into a new
        // map whose value type is Map, as the response expects.
        val frn = FriendProfileResponse(
            user = friend ?: CalleVelFriend(),
            goals = goals,
            trips = trips,
            personalTotalMap = ConcurrentHashMap<String, Map<String, PersonalTotalStat>>(personalTotals),
            personalRecordsList = personalRecords ?: emptyList(),
        )

        // This runs outside both try blocks, so input that is not a JSON object throws to the
        // caller here.
        frn.finishDeserialization(json.asJsonObject)

        return frn
    }

    companion object {
        private const val PROFILE_KEY = "profile"
        private const val USER_KEY = "user"
        private const val TOTAL_DISTANCE = "totalDistance"
        private const val PRIVACY_LEVEL_KEY = "privacyLevel"
        private const val GOALS_KEY = "goals"
        private const val TRIPS_KEY = "trips"
        private const val PERSONAL_RECORDS_KEY = "personalRecords"
        /**
         * Keys are matched case-sensitively, so this one must appear in upper case, unlike the
         * others.
         */
        private const val PERSONAL_TOTALS_KEY = "PERSONAL_TOTALS"
    }
}
