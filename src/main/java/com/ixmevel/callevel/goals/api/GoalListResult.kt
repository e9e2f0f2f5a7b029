/*
 * Gson uses the Deserializer named in JsonAdapter, not reflection, to build this response.
 * deserialize reads the goals array and turns each entry into a concrete Goal subclass chosen by
 * its numeric type. Each goal gets its timestamps, completion, uuid and type-specific jsonData
 * copied from the entry. The base response then reads its own fields from the same object through
 * finishDeserialization.
 */
package com.ixmevel.callevel.goals.api

import com.ixmevel.callevel.core.network.response.WebServiceResponse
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
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.annotations.JsonAdapter
import java.lang.reflect.Type
import java.util.Calendar
import java.util.Date
import java.util.UUID

/**
 * The goals of deviceApi/getGoalList, in the current goal model (ported from the older
 * api.GoalListResult and GoalManager.deserializeGoalList).
 */
@JsonAdapter(GoalListResult.Deserializer::class)
class GoalListResult(val goalList: List<Goal>) : WebServiceResponse() {

    class Deserializer : JsonDeserializer<GoalListResult> {
        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): GoalListResult {
            val mainObject = json.asJsonObject
            // Requires a "goals" array; goals of a type this version does not know are skipped.
            val goals = mainObject.get("goals").asJsonArray.mapNotNull { deserializeGoal(it.asJsonObject) }
            return GoalListResult(goals).apply { finishDeserialization(mainObject) }
        }

        private fun deserializeGoal(serializedGoal: JsonObject): Goal? {
            // Any exception raised while reading the type field or inside fromValue becomes null
            // here. The when below then returns null for that entry.
            val type = runCatching { GoalType.fromValue(serializedGoal.get("type").asInt) }.getOrNull()
            val goal: Goal = when (type) {
                GoalType.FINISH_RACE -> FinishRaceGoal()
                // Recurring and non-recurring variants of a type share one Goal class here.
                GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE -> RaceDistanceGoal()
                GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> TotalDistanceGoal()
                GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING -> TotalTimeGoal()
                GoalType.WEIGHT_LOSS -> WeightLossGoal()
                GoalType.ACTIVITY_FREQUENCY -> ActivityFrequencyLegacyGoal()
                GoalType.RECURRING_ACTIVITY_FREQUENCY -> ActivityFrequencyGoal()
                GoalType.RECURRING_ACTIVE_DAYS -> ActiveDaysGoal()
                null -> return null
            }
            // lastUpdate sets both timestamps, so a freshly downloaded goal does not count as
            // changed on the device.
            val lastUpdate = Date(serializedGoal.get("lastUpdate").asLong)
            goal.deviceLastUpdate = lastUpdate
            goal.webLastUpdate = lastUpdate
            // These fields are read without a guard, unlike type. If one is missing or malformed,
            // the exception leaves deserialize and fails the whole list, not just this goal.
            goal.completionPercent = serializedGoal.get("completionPercent").asInt
            goal.startDate = Date(serializedGoal.get("startDate").asLong)
            goal.uuid = UUID.fromString(serializedGoal.get("goaluuid").asString)
            goal.setJsonData(serializedGoal.get("jsonData").asJsonObject)
            if (serializedGoal.has("targetDate")) {
                // Account for any timezone or DST differences between the server and the phone
                val calendar = Calendar.getInstance()
                // The offset is the phone's current total UTC offset in milliseconds. For example,
                // at UTC+2 with no DST, 7,200,000 ms is subtracted from targetDate.
                val offset = (calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET)).toLong()
                goal.targetDate = Date(serializedGoal.get("targetDate").asLong - offset)
            }
            if (serializedGoal.has("endDate")) {
                // Unlike targetDate, endDate is used as sent, with no offset applied.
                goal.endDate = Date(serializedGoal.get("endDate").asLong)
            }
            return goal
        }
    }
}
