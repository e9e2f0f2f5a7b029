/*
 * Models a goal of doing one activity type a set number of times, either once or over a recurring
 * time frame, and turns its progress into text for screens, widgets and summaries. Its state is
 * frequency, currentProgressValue and userId here, plus the activity type, time frame and dates
 * inherited from Goal. getJsonData/setJsonData and writeToParcel/the Parcel constructor move that
 * state in and out, so each pair must stay in step. For charts, generateWeekBins makes weekly bin
 * start dates, getAllTripsForGoal streams the matching saved trips, and getDateTripCountList
 * counts those trips into the bins, sorted by date.
 */
package com.ixmevel.callevel.goals.type.frequency

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Html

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

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

import org.json.JSONObject

class ActivityFrequencyGoal : Goal {
    /**
     * Keys shared by getJsonData and setJsonData; renaming one breaks reading of data already
     * written under the old key.
     */
    private val JSON_FREQUENCY = "Frequency"
    private val JSON_ACTIVITY_TYPE = "ActivityType"
    private val JSON_CURRENT_PROGRESS = "CurrentProgressValue"
    private val JSON_USER_ID = "UserId"
    private val TIME_FRAME = "Period"
    var frequency: Int = 0
    var currentProgressValue: Int = 0
        private set
    private var userId: Long = 0

    /**
     * A time frame of null or NONE marks a one-off goal. Any other value reports the
     * recurring type.
     */
    override val type: GoalType
        get() = if (timeFrame == null || timeFrame == TimeFrame.NONE) GoalType.ACTIVITY_FREQUENCY else GoalType.RECURRING_ACTIVITY_FREQUENCY

    /**
     * Leaves every field at its default so that setJsonData can fill it in afterwards.
     */
    constructor() {}

    /**
     * Reads the values back in exactly the order writeToParcel writes them, after the superclass
     * part; any change to one side needs the same change to the other.
     */
    constructor(parcel: Parcel) : super(parcel) {
        this.frequency = parcel.readInt()
        this.currentProgressValue = parcel.readInt()
        this.userId = parcel.readLong()
    }

    override fun getJsonData(): JSONObject {
        val jsonData = JSONObject()
        jsonData.put(JSON_FREQUENCY, frequency)
        // Android's JSONObject.put removes the key when the value is null, so a goal without an
        // activity type or time frame is written without that key.
        jsonData.put(JSON_ACTIVITY_TYPE, if (activityType == null) null else activityType!!.getName())
        jsonData.put(JSON_CURRENT_PROGRESS, currentProgressValue)
        jsonData.put(JSON_USER_ID, userId)
        jsonData.put(TIME_FRAME, if (timeFrame == null) null else timeFrame!!.type)
        // Dates keep only the day in this pattern, and setJsonData reads them back with the same
        // pattern, as midnight in the default time zone.
        val df = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        jsonData.put("visualizationTargetDate", if (visualizationTargetDate == null) null else df.format(visualizationTargetDate))
        jsonData.put("visualizationStartDate", if (visualizationStartDate == null) null else df.format(visualizationStartDate))
        return jsonData
    }

    override fun getProgressViewTitle(context: Context): CharSequence {
        // Clamped so it never goes below zero: with frequency 5 and progress 2 it shows 3, and
        // with progress 7 it shows 0.
        val completedFrequency = if (frequency - currentProgressValue >= 0) frequency - currentProgressValue else 0
        return context.getString(R.string.goals_frequencyTitle, completedFrequency)
    }

    override fun getProgressViewSubtitle(context: Context): CharSequence {
        return context.getString(R.string.goals_SubTitle, Integer.toString(frequency))
    }

    override fun getRingTitle(context: Context): String {
        return Integer.toString(currentProgressValue)
    }

    override fun getRingSubTitle(context: Context): String {
        return ""
    }

    override fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence {
        val titleWithHtml = context.getString(R.string.goals_frequencyPastTitle, frequency)
        return RkSpannableStringBuilder().append(Html.fromHtml(titleWithHtml, Html.FROM_HTML_MODE_LEGACY))
    }

    override fun getPastGoalSummary(highlight: Boolean, context: Context): CharSequence {
        return generatePastGoalSummary(context,
                context.getString(R.string.goals_frequencyPastSummary,
                        if (activityType == null) null else activityType!!.getActivityUiString(context)))
    }

    override fun getSummary(context: Context): String {
        // The plural form is picked by frequency, and the count is put into the chosen text again;
        // activity types other than these four give an empty summary.
        return when (activityType) {
            ActivityType.RUN -> String.format(context.resources.getQuantityString(R.plurals.goals_weeklyFrequency_run, frequency, frequency), frequency)
            ActivityType.WALK -> String.format(context.resources.getQuantityString(R.plurals.goals_weeklyFrequency_walk, frequency, frequency), frequency)
            ActivityType.BIKE -> String.format(context.resources.getQuantityString(R.plurals.goals_weeklyFrequency_bike, frequency, frequency), frequency)
            ActivityType.WHEELCHAIR -> String.format(context.resources.getQuantityString(R.plurals.goals_weeklyFrequency_wheel, frequency, frequency), frequency)
            else -> ""
        }
    }

    override fun getWidgetAmountLeftToCompleteGoal(context: Context): String {
        // With frequency 5 and progress 3 this returns "2"; once progress reaches or passes the
        // frequency it returns "0".
        val amountLeftToGoal = frequency - currentProgressValue
        return if (amountLeftToGoal > 0) amountLeftToGoal.toString() else "0"
    }

    override fun getGoalWidgetRingCenterTitle(context: Context): String {
        val numberCompleted = if (currentProgressValue > 0) currentProgressValue else 0
        return numberCompleted.toString()
    }

    override fun getGoalWidgetRingCenterSubtitle(context: Context): String {
        return ""
    }

    override fun getCompletionString(context: Context, identity: String): CharSequence {
        val workoutType = if (activityType == null) null else activityType!!.getUiStringPastTense(context)
        val completionWithHtml = context.resources.getQuantityString(R.plurals.goals_frequencyCompletion, frequency, identity, workoutType, frequency)
        return RkSpannableStringBuilder().append(Html.fromHtml(completionWithHtml, Html.FROM_HTML_MODE_LEGACY))
    }

    override fun setJsonData(jsonData: JsonObject) {
        frequency = jsonData.get(JSON_FREQUENCY).asInt
        // Reverses getName from getJsonData.
        activityType = ActivityType.activityTypeFromName(jsonData.get(JSON_ACTIVITY_TYPE).asString)
        currentProgressValue = jsonData.get(JSON_CURRENT_PROGRESS).asInt
        userId = jsonData.get(JSON_USER_ID).asLong

        // A missing Period key, which is what getJsonData writes for a null time frame, is read
        // back as NONE, so type still reports the one-off kind.
        val timeFrameString = if (jsonData.get(TIME_FRAME) == null) null else jsonData.get(TIME_FRAME).asString
        timeFrame = if (timeFrameString == null) TimeFrame.NONE else TimeFrame.Companion.fromString(timeFrameString)

        visualizationTargetDate = if (jsonData.get("visualizationTargetDate") == null) null else SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(jsonData.get("visualizationTargetDate").asString)
        visualizationStartDate = if (jsonData.get("visualizationStartDate") == null) null else SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(jsonData.get("visualizationStartDate").asString)
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeInt(frequency)
        out.writeInt(currentProgressValue)
        out.writeLong(userId)
    }

    fun getAllTripsForGoal(tripsPersister: TripsPersister): Observable<HistoricalTrip> {
        // Both date bounds are strict, so a trip that starts exactly at startDate or targetDate is
        // left out; with no targetDate the range has no end.
        return tripsPersister.savedTripsObservable.filter { trip -> trip.activityType == activityType && trip.startDate > startDate.time && (targetDate == null || trip.startDate < targetDate!!.time) }
    }

    /**
     * A one-off goal also stops being active once endDate is set, while a recurring goal only
     * checks that its target date has not passed.
     */
    override val isActiveGoal: Boolean
        get() = if (timeFrame == null || timeFrame == TimeFrame.NONE) {
            endDate == null && (targetDate == null || targetDate!!.after(Date()))
        } else {
            targetDate == null || targetDate!!.after(Date())
        }

    fun getDateTripCountList(tripsPersister: TripsPersister, dates: List<Date>): Single<List<androidx.core.util.Pair<Date, Int>>> {
        // Every bin is seeded with 0 so that bins without any trips still appear in the result.
        val dateCountMap = HashMap<Date, Int>(dates.size)

        for (date in dates) {
            dateCountMap[date] = 0
        }

        // Each trip is counted in the last bin that starts at or before the trip's start time
        val binCounts = getAllTripsForGoal(tripsPersister)
                .reduce(dateCountMap) { map, trip ->
                    var currentDate: Date? = null
                    // Assumes dates is sorted ascending. For bins Jan 1, Jan 8 and Jan 15, a trip
                    // on Jan 10 stops the loop at Jan 15 and lands in Jan 8. A trip that starts
                    // before the first bin leaves currentDate null, and the !! then throws.
                    for (binStartDate in dates) {
                        if (binStartDate > trip.startTime) {
                            break
                        }
                        currentDate = binStartDate
                    }
                    // map and dateCountMap are the same object as the reduce seed, so this write
                    // updates the accumulator that the next step gets back.
                    dateCountMap[currentDate!!] = if (map[currentDate] != null) map[currentDate]!! + 1 else 0
                    map
                }

        // HashMap order is undefined, so the entries are turned into pairs and sorted by bin date
        // before they are returned.
        return binCounts.flatMapObservable { map ->
            val list = ArrayList<androidx.core.util.Pair<Date, Int>>()
            for (entry in map.entries) {
                list.add(androidx.core.util.Pair.create(entry.key, entry.value))
            }
            Observable.fromIterable(list)
        }.toSortedList { pair1, pair2 -> pair1.first.compareTo(pair2.first) }
    }

    /**
     * The bins always start from the goal's own startDate and run up to endDate.
     */
    fun generateWeekBins(endDate: Date, timeFrame: TimeFrame?): List<Date> {
        return generateBinsFromDates(startDate, timeFrame, endDate)
    }

    companion object {
        /**
         * The same four types that getSummary has texts for.
         */
        private val GOAL_ACTIVITY_TYPES = arrayOf(ActivityType.RUN, ActivityType.WALK, ActivityType.BIKE, ActivityType.WHEELCHAIR)

        fun getGOAL_ACTIVITY_TYPES(): Array<ActivityType> {
            return GOAL_ACTIVITY_TYPES
        }

        @JvmField
        var CREATOR: Parcelable.Creator<ActivityFrequencyGoal> = object : Parcelable.Creator<ActivityFrequencyGoal> {
            override fun createFromParcel(parcel: Parcel): ActivityFrequencyGoal {
                return ActivityFrequencyGoal(parcel)
            }

            override fun newArray(size: Int): Array<ActivityFrequencyGoal?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * Given the start date and the current date, generate a list of weekly periods
         * even when there are no trips in them.
         *
         * @param goalStartDate the start date of the goal
         * @param interval not used; periods are always one week long
         * @param currentDate the date up to which periods are generated
         *
         * @return a list of dates. Each date item will act as a periods start date.
         * The very last elements should be the start date of the last period that leads up to the current date
         */
        private fun generateBinsFromDates(goalStartDate: Date, interval: TimeFrame?, currentDate: Date): List<Date> {
            // Both calendars use the default time zone and locale.
            val currentCalendar = Calendar.getInstance()
            currentCalendar.time = goalStartDate
            var currentDateStart = currentCalendar.time
            val currentDateCalendar = Calendar.getInstance()
            currentDateCalendar.time = currentDate
            val dateBins = ArrayList<Date>()

            // Start Jan 1 with current date Jan 20 gives Jan 1, Jan 8 and Jan 15, since Jan 22 is
            // not before Jan 20. Adding 7 to DAY_OF_WEEK moves forward seven days and rolls into
            // the next month when needed.
            while (currentCalendar.before(currentDateCalendar)) {
                currentDateStart = currentCalendar.time
                dateBins.add(currentDateStart)
                currentCalendar.add(Calendar.DAY_OF_WEEK, 7)
            }

            // If the goal starts at or after currentDate the loop never runs, and the single bin
            // is the goal's start date.
            if (dateBins.isEmpty()) {
                dateBins.add(currentDateStart!!)
            }

            return dateBins
        }
    }
}
