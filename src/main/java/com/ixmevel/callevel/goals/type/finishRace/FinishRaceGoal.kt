package com.ixmevel.callevel.goals.type.finishRace

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import com.ixmevel.callevel.core.extensions.toStringWithAtMostOneDecimalPlace
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.google.gson.JsonObject
import org.json.JSONObject
import java.util.Date

/**
 * Goal to finish a race (ported from the older goals.FinishRaceGoal). The race type is only valid
 * among the race types of raceActivityType; a target pace of 0 means none was set.
 */
class FinishRaceGoal : Goal, Parcelable {
    lateinit var raceActivityType: RaceActivityType
    lateinit var raceType: RaceType
    var raceName: String? = null

    /**
     * Seconds per unit of the race's own units (km when the race is metric, else mile).
     */
    var targetPace: Double = 0.0

    constructor() : super()

    /**
     * Mirrors writeToParcel: activity value, race type value, name, then the pace.
     */
    constructor(parcel: Parcel) : super(parcel) {
        raceActivityType = RaceActivityType.fromValue(parcel.readInt())
        // Looked up among the activity type's own race types, so raceActivityType is read first.
        raceTypeOf(raceActivityType, parcel.readInt())?.let { raceType = it }
        raceName = parcel.readString()
        targetPace = parcel.readDouble()
    }

    val raceDistance: Distance
        get() = raceType.getRaceDistance()

    val isMetric: Boolean
        get() = raceType.isMetric()

    private fun raceUnits(): Distance.DistanceUnits =
        if (isMetric) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES

    override fun getCompletionString(context: Context, identity: String): CharSequence {
        val ssb = RkSpannableStringBuilder()
        // A named race is described by its name, otherwise by its race type label.
        val text = if (!raceName.isNullOrEmpty()) {
            context.getString(R.string.goals_finishRaceCompletionWithName, identity, raceActivityType.pastTenseActivityLabel, raceName)
        } else {
            context.getString(R.string.goals_finishRaceCompletion, identity, raceActivityType.pastTenseActivityLabel, raceType.getLabel(context))
        }
        ssb.append(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))
        return ssb
    }

    override fun getJsonData(): JSONObject {
        val json = JSONObject()
        json.put("RaceActivityType", raceActivityType.value)
        json.put("raceType", raceType.getValue())
        json.put("raceName", raceName)
        json.put("targetPace", targetPace)
        return json
    }

    override fun getPastGoalSummary(highlight: Boolean, context: Context): CharSequence =
        generatePastGoalSummary(context, context.getString(R.string.goals_finishRaceGoal))

    override fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence =
        if (!raceName.isNullOrEmpty()) raceName!! else raceType.getLabel(context)

    override fun getSummary(context: Context): String {
        val label = raceType.getLabel(context)
        return when (raceActivityType) {
            RaceActivityType.RUNNING -> context.getString(R.string.goals_finishRaceSummary_run, label)
            RaceActivityType.WALKING -> context.getString(R.string.goals_finishRaceSummary_walk, label)
            RaceActivityType.CYCLING -> context.getString(R.string.goals_finishRaceSummary_bike, label)
            RaceActivityType.TRIATHLON -> context.getString(R.string.goals_finishRaceSummary_triathlon, label)
        }
    }

    override val type: GoalType
        get() = GoalType.FINISH_RACE

    /**
     * The race's length in meters.
     */
    override val goalTargetValue: Number
        get() = raceDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)

    /**
     * A race is finished or not: nothing is counted down.
     */
    override val amountLeftToCompleteGoal: Number?
        get() = null

    /**
     * Active while under 100% and its race date is unset or still ahead.
     */
    override val isActiveGoal: Boolean
        get() = completionPercent < 100 && (targetDate == null || targetDate?.after(Date()) == true)

    /**
     * The days left to the race day.
     */
    override fun getProgressViewTitle(context: Context, isForWidget: Boolean): CharSequence =
        getProgressViewTargetDaysString(context)

    /**
     * The ring shows the race's length in its own units, for example "13.1" over "mi".
     */
    override fun getRingTitle(context: Context): String =
        raceDistance.getDistanceMagnitude(raceUnits()).toStringWithAtMostOneDecimalPlace()

    override fun getRingSubTitle(context: Context): String = raceUnits().getUiString(context)

    override fun setJsonData(jsonData: JsonObject?) {
        if (jsonData == null) return
        // Accepts either a numeric value or a string label.
        val activityElement = jsonData.get("RaceActivityType").asJsonPrimitive
        raceActivityType = if (activityElement.isNumber) {
            RaceActivityType.fromValue(activityElement.asInt)
        } else {
            RaceActivityType.fromLabel(activityElement.asString)
        }

        // Matched by value when numeric and by the enum name when a string, among
        // raceActivityType's race types only.
        val raceTypeElement = jsonData.get("raceType").asJsonPrimitive
        val found = if (raceTypeElement.isNumber) {
            raceTypeOf(raceActivityType, raceTypeElement.asInt)
        } else {
            raceTypesOf(raceActivityType).firstOrNull { it.getType() == raceTypeElement.asString }
        }
        found?.let { raceType = it }

        activityType = raceActivityType.toActivityType

        // Read only when present; otherwise raceName and targetPace keep what they held.
        if (jsonData.has("raceName")) {
            raceName = jsonData.get("raceName").asString
        }
        if (jsonData.has("targetPace")) {
            targetPace = jsonData.get("targetPace").asDouble
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(raceActivityType.value)
        dest.writeInt(raceType.getValue())
        dest.writeString(raceName)
        dest.writeDouble(targetPace)
    }

    companion object {
        /**
         * The race types a race activity offers; cycling has none among the current race types.
         */
        private fun raceTypesOf(raceActivityType: RaceActivityType): List<RaceType> =
            when (raceActivityType) {
                RaceActivityType.RUNNING -> RunningRaceType.entries
                RaceActivityType.WALKING -> WalkingRaceType.entries
                RaceActivityType.TRIATHLON -> TriathlonRaceType.entries
                RaceActivityType.CYCLING -> emptyList()
            }

        private fun raceTypeOf(raceActivityType: RaceActivityType, value: Int): RaceType? =
            raceTypesOf(raceActivityType).firstOrNull { it.getValue() == value }

        @JvmField
        val CREATOR: Parcelable.Creator<FinishRaceGoal> = object : Parcelable.Creator<FinishRaceGoal> {
            override fun createFromParcel(source: Parcel): FinishRaceGoal = FinishRaceGoal(source)

            override fun newArray(size: Int): Array<FinishRaceGoal?> = arrayOfNulls(size)
        }
    }
}
