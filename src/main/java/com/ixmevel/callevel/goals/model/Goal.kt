/*
 * Holds the state shared by every goal type and carries it through Android Parcels, leaving
 * type-specific values, JSON data and display texts to subclasses through abstract members.
 * Writing and reading mirror each other: writeToParcel emits the fields in a fixed order and the
 * protected Parcel constructor consumes them in that same order, so any fields stored after these
 * must be read back after this constructor has run. Absent dates travel as sentinels, -1 for
 * millisecond fields and the string "-1" for day strings. The display helpers choose between the
 * target, visualization and start dates and format them through string and plural resources.
 */
package com.ixmevel.callevel.goals.model

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.format.DateUtils
import com.ixmevel.callevel.core.util.DateTimeUtils
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.goals.ui.GoalDrawableProvider
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.preference.locale.LocaleFactory
import com.ixmevel.callevel.trips.model.ActivityType
import com.google.gson.JsonObject
import org.json.JSONException
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.UUID

abstract class Goal : Parcelable {
    var uuid: UUID = UUID.randomUUID()
    var webLastUpdate = Date(0)
    var deviceLastUpdate = Date()
    var startDate = Date()
    var targetDate: Date? = null
    var previousCompletionPercent = 0
    var completionPercent = 0
    @JvmField
    var activityType: ActivityType? = null
    var endDate: Date? = null
    var userSettings: JSONObject? = null
    var visualizationTargetDate: Date? = null
    var timeFrame: TimeFrame? = null
    var visualizationStartDate: Date? = null

    /**
     * Stored nullable, but the getter turns an unset value into false, so readers never see null.
     */
    protected var milestoneReached: Boolean? = null
        get() = field ?: false

    constructor()

    /**
     * Must read in exactly the order writeToParcel writes; a single skipped or extra read shifts
     * every later field.
     */
    protected constructor(parcel: Parcel) {
        uuid = UUID.fromString(parcel.readString())
        webLastUpdate = Date(parcel.readLong())
        deviceLastUpdate = Date(parcel.readLong())
        startDate = Date(parcel.readLong())
        // writeToParcel writes -1 when there is no target date, so that value leaves targetDate
        // null.
        val targetDateMillis = parcel.readLong()
        if (targetDateMillis > -1) {
            targetDate = Date(targetDateMillis)
        }
        previousCompletionPercent = parcel.readInt()
        completionPercent = parcel.readInt()
        activityType = ActivityType.activityTypeFromValue(parcel.readInt())
        val endDateValue = parcel.readLong()
        if (endDateValue > 0) {
            endDate = Date(endDateValue)
        }
        // A 1/0 flag comes before the settings string because the string is written only when
        // settings exist.
        val userSettingsExist = parcel.readInt() == 1
        if (userSettingsExist) {
            try {
                // The string is consumed before it is parsed, so a JSONException leaves
                // userSettings null but keeps the parcel position right for the fields after it.
                userSettings = parcel.readString()?.let { JSONObject(it) }
            } catch (e: JSONException) {
                LogUtil.w(TAG, "Could not unwrap goal", e)
            }
        }
        // Absent dates are written as "-1"
        val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val visualizationTargetDateStr = parcel.readString()
        // Day strings drop the time of day: a date written at 15:30 reads back as midnight of that
        // day in the default time zone.
        if (visualizationTargetDateStr != "-1") {
            visualizationTargetDate = visualizationTargetDateStr?.let { dateFormat.parse(it) }
        }
        val timeFrameStr = parcel.readString()
        // A goal without a time frame was written as "NONE", and that is the string handed to
        // fromString here.
        timeFrame = timeFrameStr?.let { TimeFrame.fromString(it) }

        val visualizationStartDateStr = parcel.readString()
        if (visualizationStartDateStr != "-1") {
            visualizationStartDate = visualizationStartDateStr?.let { dateFormat.parse(it) }
        }
    }

    override fun describeContents(): Int = 0

    /**
     * Empty without a target date; otherwise the date in the device's medium format, placed in the
     * target-date resource string.
     */
    fun getTargetDateSummary(context: Context): CharSequence {
        return if (targetDate != null) {
            val dateFormat = android.text.format.DateFormat.getMediumDateFormat(context)
            context.getString(R.string.goals_targetDateSummary, dateFormat.format(targetDate as Date))
        } else ""
    }

    /**
     * Formats endDate as a numeric date, or uses an empty string when there is none, and puts it
     * with the prefix into the past-goal summary resource.
     */
    protected fun generatePastGoalSummary(context: Context, prefix: String): CharSequence {
        val dateText: String = if (endDate != null) {
            DateUtils.formatDateTime(context, (endDate as Date).time, DateUtils.FORMAT_NUMERIC_DATE)
        } else ""
        return StringBuilder().append(context.getString(R.string.goals_pastGoalSummary, prefix, dateText))
    }

    private fun generateBinsFromDates(start: Date, end: Date): List<Date> {
        val startCalendar = Calendar.getInstance()
        startCalendar.time = start
        val startDate = startCalendar.time

        val endCalendar = Calendar.getInstance()
        endCalendar.time = end
        val dateBins = ArrayList<Date>()
        while (startCalendar.before(endCalendar)) {
            val result = startCalendar.time
            dateBins.add(result)
            startCalendar.add(Calendar.DAY_OF_WEEK, 7)
        }
        if (dateBins.isEmpty()) {
            dateBins.add(startDate)
        }
        return dateBins
    }

    @Throws(JSONException::class)
    abstract fun getJsonData(): JSONObject
    abstract val goalTargetValue: Number
    abstract val amountLeftToCompleteGoal: Number?
    abstract fun getCompletionString(context: Context, identity: String): CharSequence
    /**
     * Defaults to the past-goal title unless a subclass overrides it.
     */
    open fun getCurrentGoalTitle(highlight: Boolean, context: Context): CharSequence = getPastGoalTitle(highlight, context)
    abstract fun getPastGoalSummary(highlight: Boolean, context: Context): CharSequence
    abstract fun getProgressViewTitle(context: Context, isForWidget: Boolean = false): CharSequence
    abstract fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence
    abstract fun getSummary(context: Context): String
    abstract fun getRingTitle(context: Context): String
    abstract fun getRingSubTitle(context: Context): String

    /**
     * The ring-center texts of the goals widget: the ring texts, unless a goal type shows others.
     */
    open fun getGoalWidgetRingCenterTitle(context: Context): String = getRingTitle(context)
    open fun getGoalWidgetRingCenterSubtitle(context: Context): String = getRingSubTitle(context)

    /**
     * The amount still to do, formatted for the widget's label in the user's units; empty when the
     * goal type has no such amount.
     */
    open fun getWidgetAmountLeftToCompleteGoal(context: Context): String {
        // A null remaining amount gives an empty label, and so does FINISH_RACE, whose
        // formatGoalStat result is null.
        val amountLeft = amountLeftToCompleteGoal ?: return ""
        val isMetric = RKPreferenceManager.getInstance(context).metricUnits
        val locale = LocaleFactory.provider(context).appLocale
        return type.formatGoalStat(amountLeft.toDouble(), isMetric, locale) ?: ""
    }

    /**
     * Counts down to visualizationTargetDate, or to targetDate when that is null; a goal with
     * neither counts the days since startDate instead.
     */
    fun getProgressViewTargetDaysString(context: Context): CharSequence {
        return if (targetDate != null || visualizationTargetDate != null) {
            val dateToCheck = visualizationTargetDate ?: targetDate
            val daysLeft = DateTimeUtils.daysBetweenDates(Date(), dateToCheck)
            // The count both selects the plural form and fills in the number; in English, for
            // example, 1 picks the singular text and 5 the plural one.
            context.resources.getQuantityString(R.plurals.challenge_days_left, daysLeft, daysLeft)
        } else {
            val daysFromStart = DateTimeUtils.daysBetweenDates(startDate, Date())
            context.resources.getQuantityString(R.plurals.challenge_active_days, daysFromStart, daysFromStart)
        }
    }

    abstract val isActiveGoal: Boolean
    abstract val type: GoalType
    abstract fun setJsonData(jsonData: JsonObject?)
    /**
     * The order of these writes is the format the Parcel constructor reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uuid.toString())
        dest.writeLong(webLastUpdate.time)
        dest.writeLong(deviceLastUpdate.time)
        dest.writeLong(startDate.time)
        dest.writeLong(if (targetDate == null) -1 else targetDate!!.time)
        dest.writeInt(previousCompletionPercent)
        dest.writeInt(completionPercent)
        // A missing activity type is written as OTHER's value, so the reader always receives a
        // valid type number.
        if (activityType != null) {
            dest.writeInt(activityType!!.value)
        } else {
            dest.writeInt(ActivityType.OTHER.value)
        }
        if (endDate == null) {
            // -1 marks a missing end date; the reader keeps endDate only for values above 0.
            dest.writeLong(-1)
        } else {
            dest.writeLong((endDate as Date).time)
        }
        if (userSettings == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeString(userSettings.toString())
        }
        val dateFormat = SimpleDateFormat(JSON_DATE_FORMAT, Locale.US)

        dest.writeString(if (visualizationTargetDate == null) {
            "-1"
        } else {
            dateFormat.format(visualizationTargetDate)
        })

        // The time frame travels by enum name, and "NONE" when it is absent.
        dest.writeString(timeFrame?.name ?: "NONE")

        dest.writeString(if (visualizationStartDate == null) {
            "-1"
        } else {
            dateFormat.format(visualizationStartDate)
        })
    }

    companion object {
        /**
         * Pattern of the day strings that hold the visualization dates in the parcel.
         */
        const val JSON_DATE_FORMAT = "yyyy-MM-dd"
        const val DETAILS_FORMAT_STRING = "%.0f"
        private const val TAG = "Goal"

        @JvmStatic
        fun drawableProvider(): GoalDrawableProvider {
            return GoalDrawableProvider()
        }
    }
}
