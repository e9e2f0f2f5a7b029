package com.ixmevel.callevel.goals.type.activeDays

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.google.gson.JsonObject
import org.json.JSONObject
import java.util.Date

/**
 * A recurring goal of days with any activity in each period (a week unless the goal says
 * otherwise), whatever the activity type: several activities on one day count as one day.
 */
class ActiveDaysGoal : Goal, Parcelable {
    var activeDays: Int = 0
    var currentProgressValue: Int = 0
        private set

    constructor() : super()

    /**
     * Reads after the Goal fields, in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : super(parcel) {
        activeDays = parcel.readInt()
        currentProgressValue = parcel.readInt()
    }

    override val type: GoalType
        get() = GoalType.RECURRING_ACTIVE_DAYS

    override val goalTargetValue: Number
        get() = activeDays

    /**
     * Clamped at zero once the days are reached.
     */
    override val amountLeftToCompleteGoal: Number
        get() = (activeDays - currentProgressValue).coerceAtLeast(0)

    /**
     * Recurring: active until its target date, if it has one, has passed.
     */
    override val isActiveGoal: Boolean
        get() = targetDate?.after(Date()) ?: true

    override fun getJsonData(): JSONObject = JSONObject().apply {
        put(JSON_ACTIVE_DAYS, activeDays)
        put(JSON_CURRENT_PROGRESS, currentProgressValue)
        put(JSON_PERIOD, timeFrame?.type)
    }

    /**
     * ActiveDays is required; a missing progress reads as 0 and a missing period as a week.
     */
    override fun setJsonData(jsonData: JsonObject?) {
        if (jsonData == null) return
        activeDays = jsonData[JSON_ACTIVE_DAYS].asInt
        currentProgressValue = jsonData[JSON_CURRENT_PROGRESS]?.asInt ?: 0
        timeFrame = jsonData[JSON_PERIOD]?.let { TimeFrame.fromString(it.asString) } ?: TimeFrame.WEEK
    }

    override fun getCompletionString(context: Context, identity: String): CharSequence =
        context.resources.getQuantityString(R.plurals.goals_activeDaysCompletion, activeDays, identity, activeDays)

    override fun getPastGoalSummary(highlight: Boolean, context: Context): CharSequence =
        generatePastGoalSummary(context, context.getString(R.string.goals_activeDaysGoal))

    override fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence = getSummary(context)

    override fun getSummary(context: Context): String =
        context.resources.getQuantityString(R.plurals.goals_activeDaysSummary, activeDays, activeDays)

    override fun getProgressViewTitle(context: Context, isForWidget: Boolean): CharSequence {
        val left = activeDays - currentProgressValue
        return if (left > 0) {
            context.resources.getQuantityString(R.plurals.goals_activeDaysProgressViewTitle, left, left)
        } else {
            context.getString(R.string.goals_achieved)
        }
    }

    /**
     * Read together as, for example, "2" over "/4".
     */
    override fun getRingTitle(context: Context): String = currentProgressValue.toString()

    override fun getRingSubTitle(context: Context): String = "/$activeDays"

    override fun writeToParcel(dest: Parcel, flags: Int) {
        super.writeToParcel(dest, flags)
        dest.writeInt(activeDays)
        dest.writeInt(currentProgressValue)
    }

    companion object {
        private const val JSON_ACTIVE_DAYS = "ActiveDays"
        private const val JSON_CURRENT_PROGRESS = "CurrentProgressValue"
        private const val JSON_PERIOD = "Period"

        @JvmField
        val CREATOR: Parcelable.Creator<ActiveDaysGoal> = object : Parcelable.Creator<ActiveDaysGoal> {
            override fun createFromParcel(source: Parcel): ActiveDaysGoal = ActiveDaysGoal(source)

            override fun newArray(size: Int): Array<ActiveDaysGoal?> = arrayOfNulls(size)
        }
    }
}
