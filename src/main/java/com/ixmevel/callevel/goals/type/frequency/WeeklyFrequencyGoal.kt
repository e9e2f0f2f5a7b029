/*
 * Models a goal of doing one activity type a set number of times per week, and counts matching
 * saved trips into week-long bins. The intended sequence is generateWeekBins to produce ascending
 * bin start dates, then getDateTripCountList with those dates: it filters the persisted trip
 * stream by activity type and the goal window, tallies each trip into a bin, and emits date/count
 * pairs sorted by date. The goal state is frequency, currentProgressValue and userId on top of the
 * base Goal, and it round-trips through both JSON and Parcel. The remaining methods build
 * localized titles and summaries from frequency and activityType.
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
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.trips.model.HistoricalTrip
import com.ixmevel.callevel.trips.persistence.TripsPersister
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Calendar
import java.util.Date
import org.json.JSONException
import org.json.JSONObject

class WeeklyFrequencyGoal : Goal {
    /**
     * These keys are shared by getJsonData and setJsonData, so stored data can only be read back
     * under the same names.
     */
    private val JSON_FREQUENCY = "Frequency"
    private val JSON_ACTIVITY_TYPE = "ActivityType"
    private val JSON_CURRENT_PROGRESS = "CurrentProgressValue"
    private val JSON_USER_ID = "UserId"

    var frequency: Int = 0
    var currentProgressValue: Int = 0
        private set
    private var userId: Long = 0

    constructor() : super()

    /**
     * Fields must be read in exactly the order writeToParcel writes them after super: frequency,
     * then progress, then userId.
     */
    constructor(parcel: Parcel) : super(parcel) {
        this.frequency = parcel.readInt()
        this.currentProgressValue = parcel.readInt()
        this.userId = parcel.readLong()
    }

    /**
     * For example, a start at day 0 and an endDate 15 days later yields bins at days 0, 7 and 14.
     */
    fun generateWeekBins(endDate: Date): List<Date> = generateBinsFromDates(startDate, endDate)

    fun getAllTripsForGoal(tripsPersister: TripsPersister): Observable<HistoricalTrip> {
        // Both bounds are strict, so a trip starting exactly at startDate or targetDate is
        // excluded. Without a targetDate there is no upper bound.
        return tripsPersister.savedTripsObservable
                .filter { trip ->
                    trip.activityType == activityType
                            && trip.startDate > startDate.time
                            && if (targetDate != null) trip.startDate < targetDate!!.time else true
                }
    }

    override fun getCompletionString(context: Context, identity: String): CharSequence {
        val activityTypeString = activityType?.getUiStringPastTense(context)
        // frequency serves as both the plural quantity and a format argument, after identity and
        // the activity name.
        val summaryString = context.resources.getQuantityString(R.plurals.goals_frequencyCompletion, frequency, identity, activityTypeString, frequency)
        return RkSpannableStringBuilder().append(Html.fromHtml(summaryString, Html.FROM_HTML_MODE_LEGACY))
    }

    fun getDateTripCountList(tripsPersister: TripsPersister, dates: List<Date>): Single<List<Pair<Date, Int>>> {
        // Every bin is seeded with zero so that weeks without trips still appear in the result.
        val bins: MutableMap<Date, Int> = HashMap<Date, Int>(dates.size)
        for (date in dates) {
            bins.put(date, 0)
        }

        return getAllTripsForGoal(tripsPersister)
                .reduce(bins) { binCounts, trip ->
                    // Each trip is counted in the last bin that starts at or before it
                    var binDate: Date? = null
                    // The dates are expected in ascending order, because the scan stops at the
                    // first bin that starts after the trip.
                    for (date in dates) {
                        if (date > trip.startTime) {
                            break
                        }
                        binDate = date
                    }

                    // For a bin already holding 2, this stores 3. A binDate that is not a key
                    // yields a null count, and 0 is stored instead.
                    val count = binCounts[binDate]
                    binCounts[binDate!!] = count?.plus(1) ?: 0
                    binCounts
                }
                .flatMapObservable { datesTripsCountMap ->
                    Observable.fromIterable(datesTripsCountMap.entries).map { t -> Pair.create(t.key, t.value) }
                }
                .toSortedList { lhs, rhs -> lhs.first.compareTo(rhs.first) }
    }

    @Throws(JSONException::class)
    override fun getJsonData(): JSONObject {
        val jsonObject = JSONObject()
        jsonObject.put(JSON_FREQUENCY, frequency)
        jsonObject.put(JSON_ACTIVITY_TYPE, activityType?.getName())
        jsonObject.put(JSON_CURRENT_PROGRESS, currentProgressValue)
        jsonObject.put(JSON_USER_ID, userId)
        return jsonObject
    }

    override fun getPastGoalSummary(highlight: Boolean, context: Context): CharSequence {
        return generatePastGoalSummary(context, context.getString(R.string.goals_frequencyPastSummary, activityType?.getActivityUiString(context)))
    }

    override fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence {
        return RkSpannableStringBuilder().append(Html.fromHtml(context.getString(R.string.goals_frequencyPastTitle, frequency), Html.FROM_HTML_MODE_LEGACY))
    }

    override fun getSummary(context: Context): String {
        // Only the four types in GOAL_ACTIVITY_TYPES have summary text; any other type, including
        // null, gives an empty string.
        return when(activityType) {
            ActivityType.RUN -> String.format(context.resources.getQuantityString(R.plurals.goals_weeklyFrequency_run, frequency,frequency), frequency)
            ActivityType.WALK -> String.format(context.resources.getQuantityString(R.plurals.goals_weeklyFrequency_walk, frequency,frequency), frequency)
            ActivityType.BIKE -> String.format(context.resources.getQuantityString(R.plurals.goals_weeklyFrequency_bike, frequency,frequency), frequency)
            ActivityType.WHEELCHAIR -> String.format(context.resources.getQuantityString(R.plurals.goals_weeklyFrequency_wheel, frequency,frequency), frequency)
            else -> ""
        }
    }

    override fun getType(): GoalType = GoalType.ACTIVITY_FREQUENCY

    override fun isActiveGoal(): Boolean {
        // A goal counts as active only while it has no endDate and its targetDate is either absent
        // or still in the future.
        return endDate == null && (targetDate == null || targetDate!!.after(Date()))
    }

    override fun setJsonData(jsonData: JsonObject) {
        // Gson's get returns null for a missing key, so calling asInt or asString on it throws;
        // all four keys must be present.
        frequency = jsonData[JSON_FREQUENCY].asInt
        activityType = ActivityType.activityTypeFromName(jsonData[JSON_ACTIVITY_TYPE].asString)
        currentProgressValue = jsonData[JSON_CURRENT_PROGRESS].asInt
        userId = jsonData[JSON_USER_ID].asLong
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The base goal fields come first; the subclass fields are appended in the order the
        // Parcel constructor reads them.
        super.writeToParcel(out, flags)
        out.writeInt(this.frequency)
        out.writeInt(this.currentProgressValue)
        out.writeLong(this.userId)
    }

    companion object {
        // Week-long bins from startDate up to endDate; at least one bin is always returned
        private fun generateBinsFromDates(startDate: Date, endDate: Date): List<Date> {
            val startCal = Calendar.getInstance()
            startCal.time = startDate
            val zeroCal = Calendar.getInstance()
            zeroCal.time = startDate
            val endCal = Calendar.getInstance()
            endCal.time = endDate

            val weekBins = ArrayList<Date>()
            // Each pass advances the calendar by seven days, so bin starts keep startDate's time
            // of day.
            while (startCal.before(endCal)) {
                val date = startCal.time
                weekBins.add(date)
                startCal.add(Calendar.DAY_OF_WEEK, 7)
            }

            // If startDate is not before endDate, the loop adds nothing and the single bin is
            // startDate.
            if (weekBins.isEmpty()) {
                weekBins.add(zeroCal.time)
            }

            return weekBins
        }

        val GOAL_ACTIVITY_TYPES = arrayOf(ActivityType.RUN,
                ActivityType.WALK,
                ActivityType.BIKE,
                ActivityType.WHEELCHAIR)

        /**
         * Android locates this field by name to recreate parcelled goals through the Parcel
         * constructor.
         */
        @JvmField var CREATOR: Parcelable.Creator<WeeklyFrequencyGoal> = object : Parcelable.Creator<WeeklyFrequencyGoal> {
            override fun createFromParcel(source: Parcel): WeeklyFrequencyGoal = WeeklyFrequencyGoal(source)
            override fun newArray(size: Int): Array<WeeklyFrequencyGoal?> = arrayOfNulls(size)
        }
    }
}
