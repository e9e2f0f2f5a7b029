/*
 * Models a goal of completing a target number of trips of one activity type, optionally repeating
 * per time frame, and turns its stored state into display strings. State enters through
 * setJsonData, or through the Parcel constructor, and leaves through getJsonData and
 * writeToParcel, so each pair must agree on keys and field order. The display methods derive
 * everything from frequency, currentProgressValue and activityType. The trip helpers filter
 * persisted trips to this goal's type and date window, then count them into weekly date bins built
 * by generateWeekBins.
 */
package com.ixmevel.callevel.goals.type.frequency

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import androidx.core.util.Pair
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.Goal
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

/**
 * Activity Frequency goals have a frequency and an activity type.
 */
class ActivityFrequencyLegacyGoal : Goal {

    /**
     * Target number of trips; it drives the plural forms, the ring subtitle and goalTargetValue.
     */
    var frequency: Int = 0
    /**
     * Trips counted so far; within this class it is assigned only by the Parcel constructor and
     * setJsonData.
     */
    var currentProgressValue: Int = 0
        private set

    /**
     * Keys shared by getJsonData and setJsonData; renaming one stops previously stored goals from
     * reading back.
     */
    private val JSON_FREQUENCY = "Frequency"
    private val JSON_ACTIVITY_TYPE = "ActivityType"
    private val JSON_CURRENT_PROGRESS = "CurrentProgressValue"
    private val JSON_USER_ID = "UserId"
    private val TIME_FRAME = "Period"
    private var userId: Long = 0

    constructor() : super()

    /**
     * Reads after the superclass fields, in the same order writeToParcel writes them: frequency,
     * progress, then userId.
     */
    constructor(p: Parcel) : super(p) {
        frequency = p.readInt()
        currentProgressValue = p.readInt()
        userId = p.readLong()
    }

    override fun getJsonData(): JSONObject {
        val jsonData = JSONObject()
        jsonData.put(JSON_FREQUENCY, frequency)
        // The activity type is stored by name and restored with ActivityType.activityTypeFromName.
        jsonData.put(JSON_ACTIVITY_TYPE, activityType?.getName())
        jsonData.put(JSON_CURRENT_PROGRESS, currentProgressValue)
        jsonData.put(JSON_USER_ID, userId)
        jsonData.put(TIME_FRAME, timeFrame?.type)

        // Dates are written as yyyy-MM-dd with Locale.US, so the time of day is dropped and a
        // round trip yields midnight in the default time zone.
        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        jsonData.put("visualizationTargetDate", visualizationTargetDate?.let { dateFormat.format(it) })
        jsonData.put("visualizationStartDate", visualizationStartDate?.let { dateFormat.format(it) })

        return jsonData
    }

    override fun setJsonData(jsonData: JsonObject?) {
        // A null object leaves every field unchanged.
        if (jsonData == null) return
        // Frequency, ActivityType, CurrentProgressValue and UserId must be present; only Period
        // and the two visualization dates are read as optional.
        frequency = jsonData[JSON_FREQUENCY].asInt
        activityType = ActivityType.activityTypeFromName(jsonData[JSON_ACTIVITY_TYPE].asString)
        currentProgressValue = jsonData[JSON_CURRENT_PROGRESS].asInt
        userId = jsonData[JSON_USER_ID].asLong
        // A missing Period becomes TimeFrame.NONE, which makes type report ACTIVITY_FREQUENCY.
        timeFrame = if (jsonData[TIME_FRAME] == null) TimeFrame.NONE else TimeFrame.fromString(jsonData[TIME_FRAME].asString)

        val dateFormat: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        visualizationTargetDate = jsonData["visualizationTargetDate"]?.asString?.let { dateFormat.parse(it) }
        visualizationStartDate = jsonData["visualizationStartDate"]?.asString?.let { dateFormat.parse(it) }
    }

    override val amountLeftToCompleteGoal: Number get() {
        // Clamped at zero once progress passes the target, e.g. frequency 3 and progress 5 give
        // -2, reported as 0.
        val amountLeft = frequency - currentProgressValue

        return if (amountLeft <= 0)
            0
        else
            amountLeft
    }

    override val goalTargetValue: Number get() {
        return frequency
    }

    override fun getCompletionString(context: Context, identity: String): CharSequence {
        val activityTypeString = activityType?.getUiStringPastTense(context)
        // The plural form is chosen by frequency; the format arguments are identity, the
        // past-tense activity text and frequency.
        val activityString = context.resources.getQuantityString(
            R.plurals.goals_frequencyCompletion,
            frequency,
            identity,
            activityTypeString,
            frequency
        )
        val rkString = RkSpannableStringBuilder()
        // The resource text carries HTML markup, which is converted to styled spans before being
        // appended.
        rkString.append(Html.fromHtml(activityString, Html.FROM_HTML_MODE_LEGACY))
        return rkString
    }

    override fun getPastGoalSummary(highlight: Boolean, context: Context): CharSequence {
        return generatePastGoalSummary(
            context,
            context.getString(
                R.string.goals_frequencyPastSummary,
                activityType?.getActivityUiString(context)
            )
        )
    }

    override fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence {
        val unformatted =
            context.getString(R.string.goals_frequencyPastTitle, frequency)
        val rkString = RkSpannableStringBuilder()
        rkString.append(Html.fromHtml(unformatted, Html.FROM_HTML_MODE_LEGACY))
        return rkString
    }

    override fun getProgressViewTitle(context: Context, isForWidget: Boolean): CharSequence {
        // The remaining count selects both the plural form and the number shown, e.g. frequency 4
        // and progress 1 use quantity 3; at zero or below, the completed string is shown instead.
        return if (frequency - currentProgressValue > 0) {
            var titleResId: Int
            if (isForWidget) {
                titleResId = R.plurals.goals_frequencyTitle_widget_version
            } else {
                titleResId = R.plurals.goals_frequencyTitle
            }
            context.resources.getQuantityString(
                titleResId,
                frequency - currentProgressValue,
                frequency - currentProgressValue
            )
        } else {
            context.getString(R.string.goals_frequencyCompleted)
        }
    }

    /**
     * Together with getRingTitle this renders the ring as progress over target, e.g. "2" above
     * "/5".
     */
    override fun getRingSubTitle(context: Context): String {
        return "/" + frequency
    }

    override fun getRingTitle(context: Context): String {
        return currentProgressValue.toString()
    }

    override fun getSummary(context: Context): String {
        // Only the four types in GOAL_ACTIVITY_TYPES produce a summary; any other type, or null,
        // yields an empty string.
        return when (activityType) {
            ActivityType.RUN -> String.format(
                context.resources.getQuantityString(
                    R.plurals.goals_weeklyFrequency_run,
                    frequency,
                    frequency
                ), frequency
            )
            ActivityType.WALK -> String.format(
                context.resources.getQuantityString(
                    R.plurals.goals_weeklyFrequency_walk,
                    frequency,
                    frequency
                ), frequency
            )
            ActivityType.BIKE -> String.format(
                context.resources.getQuantityString(
                    R.plurals.goals_weeklyFrequency_bike,
                    frequency,
                    frequency
                ), frequency
            )
            ActivityType.WHEELCHAIR -> String.format(
                context.resources.getQuantityString(
                    R.plurals.goals_weeklyFrequency_wheel,
                    frequency,
                    frequency
                ), frequency
            )
            else -> ""
        }
    }

    override val type: GoalType get() {
        // A null timeFrame is not NONE, so it reports RECURRING_ACTIVITY_FREQUENCY here.
        return if (timeFrame == TimeFrame.NONE) GoalType.ACTIVITY_FREQUENCY
        else GoalType.RECURRING_ACTIVITY_FREQUENCY
    }

    override val isActiveGoal: Boolean get() {
        // A non-recurring goal also needs no endDate; in both branches a missing targetDate counts
        // as active, while a targetDate at or before now makes the goal inactive.
        return if (timeFrame == null || timeFrame == TimeFrame.NONE)
           endDate == null && targetDate?.after(Date()) ?: true
        else
            targetDate?.after(Date()) ?: true
    }

    /**
     * Calculate the week bins (sets of seven days between the start date of this goal and the
     * given end date)
     */
    fun generateWeekBins(endDate: Date): List<Date> {
        // Each bin is the start of a seven-day span beginning at this goal's startDate.
        return generateBinsFromDates(startDate, endDate)
    }


    /**
     * Get a stream of all trips that are eligible to contribute to this goal
     */
    fun getAllTripsForGoal(tripsPersister: TripsPersister): Observable<HistoricalTrip> {
        // Keeps trips of this goal's activity type that start strictly after the goal's start and,
        // when a targetDate exists, strictly before it; the stream is assumed to emit no nulls.
        return tripsPersister.getSavedTripsObservable().map { it!! }.filter { trip ->
            if (trip.activityType == activityType && trip.startDate > startDate.time) {
                if (targetDate == null) {
                    true
                } else {
                    trip.startDate < targetDate!!.time
                }
            } else {
                false
            }
        }
    }

    /**
     * Calculate how many successful trips occurred on each date using the supplied list
     * of dates as bin breakpoints
     */
    fun getDateTripCountList(tripsPersister: TripsPersister, dates : List<Date>) : Single<List<Pair<Date, Int>>> {
        // Every requested date is seeded with zero, so weeks without trips still appear in the
        // result.
        val dateCounts = HashMap<Date, Int>(dates.size)
        for (date in dates) {
            dateCounts[date] = 0
        }

        return getAllTripsForGoal(tripsPersister)
            .reduce(dateCounts) { counts, trip ->
                var bin: Date? = null

                // Expects dates in ascending order: bin ends as the last date not after the trip's
                // start time, and it stays null if the trip precedes the first date.
                for (date in dates) {
                    if (date > trip.startTime) break
                    bin = date
                }

                // Accumulates into the shared map seeded above, keyed by the chosen bin date.
                counts[bin!!] = counts[bin]?.plus(1) ?: 0

                return@reduce counts
            }.flatMapObservable { map ->
                Observable.fromIterable(map.entries.map { Pair.create(it.key, it.value) })
            }.toSortedList { a, b ->
                a.first.compareTo(b.first)
            }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The superclass writes first; the three fields that follow must match the Parcel
        // constructor's read order.
        super.writeToParcel(dest, flags)
        dest.writeInt(frequency)
        dest.writeInt(currentProgressValue)
        dest.writeLong(userId)
    }

    companion object {
        /**
         * The activity types this goal supports, matching the four branches in getSummary.
         */
        val GOAL_ACTIVITY_TYPES = arrayOf(
            ActivityType.RUN,
            ActivityType.WALK,
            ActivityType.BIKE,
            ActivityType.WHEELCHAIR
        )

        /**
         * Steps from start in seven-day increments while still before end, e.g. start day 0 and
         * end day 19 give bins at days 0, 7 and 14.
         */
        private fun generateBinsFromDates(startDate: Date, endDate: Date): List<Date> {
            val startCal = Calendar.getInstance().apply { time = startDate }
            val firstBin = startCal.time
            val endCal = Calendar.getInstance().apply { time = endDate }
            val dateBins = mutableListOf<Date>()

            while (startCal.before(endCal)) {
                dateBins.add(startCal.time)
                // Adding to DAY_OF_WEEK rolls over into later weeks and months, so each step
                // advances exactly one week.
                startCal.add(Calendar.DAY_OF_WEEK, 7)
            }
            // When end is not after start, the loop adds nothing, so one bin at the start date is
            // returned.
            if(dateBins.isEmpty()) {
                dateBins.add(firstBin)
            }
            return dateBins
        }

        /**
         * Used by the Parcelable machinery to rebuild goals through the Parcel constructor.
         */
        @JvmField var CREATOR: Parcelable.Creator<ActivityFrequencyLegacyGoal?> = object : Parcelable.Creator<ActivityFrequencyLegacyGoal?> {
            override fun createFromParcel(`in`: Parcel): ActivityFrequencyLegacyGoal? {
                return ActivityFrequencyLegacyGoal(`in`)
            }

            override fun newArray(size: Int): Array<ActivityFrequencyLegacyGoal?>? {
                return arrayOfNulls(size)
            }
        }
    }
}
