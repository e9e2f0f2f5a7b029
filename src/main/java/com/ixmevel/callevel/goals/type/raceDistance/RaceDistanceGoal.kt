package com.ixmevel.callevel.goals.type.raceDistance

import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.finishRace.RaceActivityType
import com.ixmevel.callevel.goals.type.finishRace.RunningRaceType
import com.ixmevel.callevel.goals.type.longestDistance.LongestDistanceGoal
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.google.gson.JsonObject
import org.json.JSONObject

/**
 * The single-activity distance goal (LongestDistanceGoal) with the race the user picked for it:
 * one-off when its time frame is NONE, recurring otherwise (as RaceDistanceFragment picks it).
 * A goal saved without a race type reads as none; the fragment shows it as Other.
 */
class RaceDistanceGoal : LongestDistanceGoal, Parcelable {
    var raceType: RunningRaceType? = null
    var raceActivityType: RaceActivityType? = null

    constructor() : super()

    /**
     * Reads after the distance fields, in the order writeToParcel writes them; -1 marks an unset
     * value.
     */
    constructor(parcel: Parcel) : super(parcel) {
        raceType = parcel.readInt().takeIf { it >= 0 }?.let { RunningRaceType.fromInt(it) }
        raceActivityType = parcel.readInt().takeIf { it >= 0 }?.let { RaceActivityType.fromValue(it) }
    }

    override val type: GoalType
        get() = when (timeFrame) {
            TimeFrame.NONE -> GoalType.RACE_DISTANCE
            else -> GoalType.RECURRING_RACE_DISTANCE
        }

    override fun getJsonData(): JSONObject = super.getJsonData().apply {
        raceType?.let { put(JSON_RACE_TYPE, it.getType()) }
        raceActivityType?.let { put(JSON_RACE_ACTIVITY_TYPE, it.value) }
    }

    override fun setJsonData(jsonData: JsonObject?) {
        super.setJsonData(jsonData)
        if (jsonData == null) return
        raceType = if (jsonData.has(JSON_RACE_TYPE)) RunningRaceType.fromString(jsonData.get(JSON_RACE_TYPE).asString) else null
        raceActivityType = if (jsonData.has(JSON_RACE_ACTIVITY_TYPE)) {
            RaceActivityType.fromValue(jsonData.get(JSON_RACE_ACTIVITY_TYPE).asInt)
        } else null
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(raceType?.getValue() ?: -1)
        dest.writeInt(raceActivityType?.value ?: -1)
    }

    companion object {
        private const val JSON_RACE_TYPE = "raceType"
        private const val JSON_RACE_ACTIVITY_TYPE = "RaceActivityType"

        @JvmField
        val CREATOR: Parcelable.Creator<RaceDistanceGoal> = object : Parcelable.Creator<RaceDistanceGoal> {
            override fun createFromParcel(source: Parcel): RaceDistanceGoal = RaceDistanceGoal(source)

            override fun newArray(size: Int): Array<RaceDistanceGoal?> = arrayOfNulls(size)
        }
    }
}
