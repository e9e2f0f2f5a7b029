/*
 * Models a recurring goal to do one activity type a target number of times, optionally per week,
 * month or year, and tracks progress against that target. Target, progress and user id live in
 * this class; activity type, time frame and dates are inherited properties that the JSON methods
 * also fill. setJsonData and getJsonData share the same keys so a saved object can be read back,
 * while the parcel constructor must read fields in the order writeToParcel writes them. The title,
 * summary and completion methods turn the shared frequency and progress values into localized
 * plural or HTML text.
 */
package com.ixmevel.callevel.goals.type.frequencyRecurring

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.google.gson.JsonObject
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ActivityFrequencyGoal : Goal {
    var frequency: Int = 0
    /**
     * Only setJsonData and the parcel constructor can change progress from outside callers' view,
     * since the setter is private.
     */
    var currentProgressValue: Int = 0
        private set
    private var userId: Long = 0

    /* JSON Data Flags to read from (or write to) this object */
    private val JSON_FREQUENCY = "Frequency"
    private val JSON_ACTIVITY_TYPE = "ActivityType"
    private val JSON_CURRENT_PROGRESS = "CurrentProgressValue"
    private val JSON_USER_ID = "UserId"
    /**
     * Unlike the four keys above, the time frame and both date keys may be absent when reading,
     * since setJsonData checks them for null.
     */
    private val TIME_FRAME = "Period"

    override val goalTargetValue: Number get() {
        return frequency
    }

    override fun setJsonData(jsonData: JsonObject?) {
        if (jsonData == null) return
        // Gson returns null for a missing key, so each of these four required fields must be
        // present or the call throws before later fields are set.
        frequency = jsonData[JSON_FREQUENCY].asInt
        activityType = ActivityType.activityTypeFromName(jsonData[JSON_ACTIVITY_TYPE].asString)
        currentProgressValue = jsonData[JSON_CURRENT_PROGRESS].asInt
        userId = jsonData[JSON_USER_ID].asLong
        val timeFrame = if (jsonData[TIME_FRAME] == null) {
            TimeFrame.NONE
        } else {
            TimeFrame.fromString(jsonData[TIME_FRAME].asString)
        }
        this.timeFrame = timeFrame
        // Dates are plain yyyy-MM-dd in Locale.US and the default time zone; a malformed value
        // makes parse throw.
        visualizationTargetDate = (if (jsonData["visualizationTargetDate"] == null) {
            null
        } else {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(jsonData["visualizationTargetDate"].asString)
        })
        visualizationStartDate = (if (jsonData["visualizationStartDate"] != null)
        {
            SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(jsonData["visualizationStartDate"].asString)
        } else {
            null
        })
    }

    override val type: GoalType get() {
        return GoalType.RECURRING_ACTIVITY_FREQUENCY
    }

    /**
     * Clamped so overshooting never reports a negative amount: frequency 3 and progress 5 give -2,
     * returned as 0.
     */
    override val amountLeftToCompleteGoal: Number get() {
        val amount = frequency - currentProgressValue
        return if (amount <= 0) {
            0
        } else {
            amount
        }
    }

    override fun getProgressViewTitle(context: Context, isForWidget: Boolean): CharSequence {
        // Used both as plural quantity and format argument: frequency 4 and progress 1 give 3;
        // zero or less selects the completed text.
        val deltaCount = (frequency - currentProgressValue)

        return if (deltaCount > 0) {
            val layoutID: Int = if (isForWidget) {
                R.plurals.goals_frequencyTitle_widget_version
            } else {
                R.plurals.goals_frequencyTitle
            }
            context.resources.getQuantityString(layoutID, deltaCount, deltaCount)
        } else {
            context.getString(R.string.goals_frequencyCompleted)
        }
    }

    override fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence {

        // The null branch is needed because timeFrame is nullable; weekly and no time frame share
        // the same title.
        val layoutId = when (timeFrame) {
            TimeFrame.WEEK -> R.string.goals_frequencyPastTitle
            TimeFrame.MONTH -> R.string.goals_frequencyPastTitleMontlhy
            TimeFrame.YEAR -> R.string.goals_frequencyPastTitleYearly
            TimeFrame.NONE, null -> R.string.goals_frequencyPastTitle
        }

        // The frequency is formatted into the string, which is then parsed as HTML with flag 0
        // (legacy mode).
        var titleHtml  = context.getString(layoutId, frequency)
        return RkSpannableStringBuilder().append(Html.fromHtml(titleHtml, 0))
    }

    override fun getPastGoalSummary(highlight: Boolean, context: Context): CharSequence {
        val text = context.getString(R.string.goals_frequencyPastSummary, activityType?.getActivityUiString(context))
        return generatePastGoalSummary(context, text)
    }

    /**
     * Keys mirror setJsonData; org.json drops a key put with a null value, so a null time frame or
     * date is simply omitted and reads back as NONE or null.
     */
    override fun getJsonData(): JSONObject {
        val jsonData = JSONObject()
        jsonData.put(JSON_FREQUENCY, this.frequency)
        jsonData.put(JSON_ACTIVITY_TYPE, this.activityType?.getName())
        jsonData.put(JSON_CURRENT_PROGRESS, this.currentProgressValue)
        jsonData.put(JSON_USER_ID, this.userId)
        jsonData.put(TIME_FRAME, this.timeFrame?.type)
        // One formatter serves both dates, in the same pattern setJsonData parses.
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        jsonData.put("visualizationTargetDate", this.visualizationTargetDate?.let {
            format.format(
                it
            )
        })
        jsonData.put("visualizationStartDate", this.visualizationStartDate?.let {
            format.format(
                it
            )
        })

        return jsonData
    }



    override fun getCompletionString(context: Context, identity: String): CharSequence {
        // Running has its own plural sets for week, month and year; with no time frame one
        // resource is used for every activity type.
        val layoutId = when (timeFrame) {
            TimeFrame.WEEK -> if (activityType == ActivityType.RUN)
                R.plurals.goals_frequencyWeeklyCompletion_run
            else
                R.plurals.goals_frequencyWeeklyCompletion
            TimeFrame.MONTH -> if (activityType == ActivityType.RUN)
                R.plurals.goals_frequencyMonthlyCompletion_run
            else
                R.plurals.goals_frequencyMonthlyCompletion
            TimeFrame.YEAR -> if (activityType == ActivityType.RUN)
                R.plurals.goals_frequencyYearlyCompletion_run
            else
                R.plurals.goals_frequencyYearlyCompletion
            TimeFrame.NONE, null -> R.plurals.goals_frequencyCompletion
        }

        var completionHtml: String
        // Locales are compared by equality, so only exactly ko or ko_KR take the branch that omits
        // the identity argument.
        val appLocale = LocaleFactory.provider(context).getAppLocale()
        if( appLocale != Locale.KOREAN && appLocale != Locale.KOREA)
            // Quantity frequency selects the plural form; arguments are identity then frequency.
            completionHtml = context.resources.getQuantityString(layoutId, frequency,identity, frequency )
        else
        {
            completionHtml = context.resources.getQuantityString(layoutId, frequency, frequency)
        }
        return RkSpannableStringBuilder().append(Html.fromHtml(completionHtml, 0))
    }

    /**
     * Looks up the plural for the activity type and time frame pair; a pair absent from the map,
     * such as any NONE time frame, leaves the text empty and the method returns an empty string.
     */
    override fun getSummary(context: Context): String {
        val key = Pair(activityType, timeFrame)
        val id = summaryStringIdCombinations[key]
        var frequencyWithActivityTypeText = ""

        if (id != null) {
            frequencyWithActivityTypeText = context.resources.getQuantityString(id, frequency, frequency)
        }

        return String.format(frequencyWithActivityTypeText, frequency)
    }

    /**
     * With no target date the goal stays active; otherwise it is active only while the target date
     * is later than now.
     */
    override val isActiveGoal: Boolean get() {
        return if(targetDate == null){
            true
        }else{
            targetDate?.after(Date()) ?: true
        }
    }

    override fun getRingTitle(context: Context): String {
        return currentProgressValue.toString()
    }

    /**
     * Paired with getRingTitle, progress 2 of 5 displays as 2 over /5.
     */
    override fun getRingSubTitle(context: Context): String {
        return "/" + frequency
    }


    /**
     * Superclass data goes first, then frequency, progress, user id; the parcel constructor reads
     * them in exactly this order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(this.frequency)
        out.writeInt(this.currentProgressValue)
        out.writeLong(this.userId)
    }

    /**
     * Leaves frequency, progress and user id at zero until setJsonData or a property assignment
     * fills them.
     */
    constructor() : super() {
    }

    constructor(`in`: Parcel) : super(`in`) {
        this.frequency = `in`.readInt()
        this.currentProgressValue = `in`.readInt()
        this.userId = `in`.readLong()
    }


    companion object {

        /**
         * Fifteen entries: five activity types by week, month and year.
         */
        val summaryStringIdCombinations: Map<Pair<ActivityType, TimeFrame>, Int> = mapOf(
                Pair(ActivityType.RUN, TimeFrame.WEEK) to R.plurals.goals_weeklyFrequency_run,
                Pair(ActivityType.WALK, TimeFrame.WEEK) to R.plurals.goals_weeklyFrequency_walk,
                Pair(ActivityType.BIKE, TimeFrame.WEEK) to R.plurals.goals_weeklyFrequency_bike,
                Pair(ActivityType.WHEELCHAIR, TimeFrame.WEEK) to R.plurals.goals_weeklyFrequency_wheel,
                Pair(ActivityType.SWIMMING, TimeFrame.WEEK) to R.plurals.goals_weeklyFrequency_swim,

                Pair(ActivityType.RUN, TimeFrame.MONTH) to R.plurals.goals_monthlyFrequency_run,
                Pair(ActivityType.WALK, TimeFrame.MONTH) to R.plurals.goals_monthlyFrequency_walk,
                Pair(ActivityType.BIKE, TimeFrame.MONTH) to R.plurals.goals_monthlyFrequency_bike,
                Pair(ActivityType.WHEELCHAIR, TimeFrame.MONTH) to R.plurals.goals_monthlyFrequency_wheel,
                Pair(ActivityType.SWIMMING, TimeFrame.MONTH) to R.plurals.goals_monthlyFrequency_swim,

                Pair(ActivityType.RUN, TimeFrame.YEAR) to R.plurals.goals_yearlyFrequency_run,
                Pair(ActivityType.WALK, TimeFrame.YEAR) to R.plurals.goals_yearlyFrequency_walk,
                Pair(ActivityType.BIKE, TimeFrame.YEAR) to R.plurals.goals_yearlyFrequency_bike,
                Pair(ActivityType.WHEELCHAIR, TimeFrame.YEAR) to R.plurals.goals_yearlyFrequency_wheel,
                Pair(ActivityType.SWIMMING, TimeFrame.YEAR) to R.plurals.goals_yearlyFrequency_swim
        )

        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable mechanism
         * requires.
         */
        @JvmField val CREATOR: Parcelable.Creator<ActivityFrequencyGoal> = object : Parcelable.Creator<ActivityFrequencyGoal> {
            override fun createFromParcel(source: Parcel): ActivityFrequencyGoal {
                return ActivityFrequencyGoal(source)
            }

            override fun newArray(size: Int): Array<ActivityFrequencyGoal?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Lists four activity types; swimming appears in the summary map but not here.
         */
        val GOAL_ACTIVITY_TYPES: Array<ActivityType> = arrayOf(ActivityType.RUN, ActivityType.WALK, ActivityType.BIKE, ActivityType.WHEELCHAIR)
    }
}
