/*
 * Holds the state that every goal kind shares: an identifier, sync and start dates, optional
 * target and end dates, current and previous completion percent, activity type and user settings.
 * The goal's type, JSON data, titles and summaries are left to subclasses. The shared fields
 * travel as a Parcelable, so writeToParcel and the protected Parcel constructor must write and
 * read the same values in the same order. Helpers build target-date, celebration and past-goal
 * text from these fields, and the companion picks the goal that onboarding suggests.
 */
package com.ixmevel.callevel.goals

import android.annotation.SuppressLint
import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.format.DateFormat
import android.text.format.DateUtils
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.onboarding.Intention
import com.ixmevel.callevel.trips.model.ActivityType
import com.google.gson.JsonObject
import java.util.Date
import java.util.Locale
import java.util.UUID
import org.json.JSONException
import org.json.JSONObject

@SuppressLint("ParcelCreator")
abstract class Goal : Parcelable {

    var uuid: UUID = UUID.randomUUID()
    /**
     * Date(0) is the epoch, the starting value before any web update time is set.
     */
    var webLastUpdate: Date = Date(0)
    var deviceLastUpdate: Date = Date()
    var startDate: Date = Date()
    var targetDate: Date? = null
    var previousCompletionPercent: Int = 0
    var completionPercent: Int = 0
    var userSettings: JSONObject? = null
    @JvmField
    var activityType: ActivityType? = null

    // The Java goal screens and managers read and set it through accessors; the field stays for
    // the Java subclasses.
    fun getActivityType(): ActivityType? = activityType

    fun setActivityType(activityType: ActivityType?) {
        this.activityType = activityType
    }

    /**
     * Reads as false until a value is stored, so callers never see null.
     */
    protected var milestoneReached: Boolean? = null
        get() = field ?: false

    var endDate: Date? = null

    abstract val type: GoalType
    @get:Throws(JSONException::class)
    abstract val jsonData: JSONObject

    /**
     * Returns if the goal is a active goal.
     * @return Returns true if the goal is a active goal
     */
    abstract val isActiveGoal: Boolean


    /**
     * By default the current title is the past title; subclasses can override this.
     */
    open fun getCurrentGoalTitle(highlight: Boolean, context: Context): CharSequence {
        return getPastGoalTitle(highlight, context)
    }

    abstract fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence
    abstract fun getCompletionString(context: Context, identity: String?): CharSequence
    abstract fun getSummary(context: Context): String
    abstract fun getPastGoalSummary(highlight: Boolean, context: Context): CharSequence
    abstract fun setJsonData(jsonData: JsonObject?)

    constructor() {
        // Do nothing
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(uuid.toString())
        out.writeLong(webLastUpdate.time)
        out.writeLong(deviceLastUpdate.time)
        out.writeLong(startDate.time)
        // -1 stands for no target date; the reading constructor leaves targetDate null for any
        // value below 0.
        out.writeLong(if (targetDate == null) -1 else targetDate!!.time)
        out.writeInt(previousCompletionPercent)
        out.writeInt(completionPercent)
        // A missing activity type is written as OTHER's value rather than left out, so the slot is
        // always filled.
        if (activityType != null) {
            out.writeInt(activityType!!.value)
        } else {
            out.writeInt(ActivityType.OTHER.value)
        }
        out.writeLong(if (endDate == null) -1 else endDate!!.time)

        // A flag int comes before the settings so the reader knows whether a string follows: 0
        // means none, and 1 means the JSON text comes next.
        if (null == userSettings) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeString(userSettings!!.toString())
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; reordering either side
     * would shift every later value.
     */
    protected constructor(parcel: Parcel) {
        uuid = UUID.fromString(parcel.readString())
        webLastUpdate = Date(parcel.readLong())
        deviceLastUpdate = Date(parcel.readLong())
        startDate = Date(parcel.readLong())
        val stupidTargetDate = parcel.readLong()
        if (stupidTargetDate > -1L) {
            targetDate = Date(stupidTargetDate)
        }
        previousCompletionPercent = parcel.readInt()
        completionPercent = parcel.readInt()
        activityType = ActivityType.activityTypeFromValue(parcel.readInt())
        val stupidEndDate = parcel.readLong()
        // Only a positive stored time sets endDate, so both the -1 marker and the epoch value 0
        // leave it null.
        if (stupidEndDate > 0) {
            endDate = Date(stupidEndDate)
        }
        if (parcel.readInt() == 1) {
            // A settings string that fails to parse is logged and userSettings stays null, so the
            // rest of the goal still loads.
            try {
                val jsonString = parcel.readString()
                userSettings = jsonString?.let { JSONObject(it) }
            } catch (e: JSONException) {
                LogUtil.w(TAG, "Could not unwrap goal", e)
            }
        }
    }

    /**
     * Adds to the current percent rather than replacing it: a goal at 40 given 15 ends at 55, and
     * a negative value lowers it.
     */
    fun updateCompletionPercent(cp: Int) {
        completionPercent += cp
    }

    fun getTargetDateSummary(context: Context): CharSequence {
        val targetButtonCaption: String? = if (targetDate != null)
            context.getString(
                R.string.goals_targetDateSummary,
                DateFormat.getMediumDateFormat(context).format(targetDate)
            )
        else
            null

        // Without a target date the caption is an empty string, never null.
        return targetButtonCaption ?: ""
    }

    /**
     * The goal's line on the creation celebration: its summary, with the target date (medium
     * format of [locale]) when it has one. Empty without a context.
     */
    fun getGoalCreationCelebrationString(context: Context?, locale: Locale): String {
        if (context == null) return ""
        // With a target date the line uses the with-date string and the given locale's medium date
        // style; otherwise it uses the no-date string with only the summary.
        return targetDate?.let {
            val date = java.text.DateFormat.getDateInstance(java.text.DateFormat.MEDIUM, locale).format(it)
            context.getString(R.string.goals_creationCelebrationDescriptionWithByDate, getSummary(context), date)
        } ?: context.getString(R.string.goals_creationCelebrationDescriptionNoDate, getSummary(context))
    }

    protected fun generatePastGoalSummary(context: Context, prefix: String?): CharSequence {
        // A goal without an end date gets an empty finish date in its summary text.
        val finishedString: String = if (endDate != null)
            DateUtils.formatDateTime(
                context,
                endDate!!.time,
                DateUtils.FORMAT_NUMERIC_DATE
            )
        else
            ""

        return StringBuilder().append(context.getString(R.string.goals_pastGoalSummary, prefix, finishedString))
    }

    companion object {
        @JvmField
        val DETAILS_FORMAT_STRING = "%.0f"

        private const val TAG = "Goal"

        /**
         * Returns a new GoalDrawableProvider.
         */
        @JvmStatic
        fun drawableProvider(): GoalDrawableProvider {
            return GoalDrawableProvider()
        }

        /**
         * The goal that onboarding recommends for the reason the user gave: a race calls for a
         * distance to build up to, every other reason for a weekly habit. Only these two types can
         * be saved from onboarding (GoalManager.saveGoal).
         */
        @JvmStatic
        fun fromIntention(intention: Intention): Goal = when (intention) {
            // Both choices then have their activity type set to RUN by the apply block.
            Intention.TRAIN_FOR_A_RACE -> TotalDistanceGoal()
            else -> WeeklyFrequencyGoal()
        }.apply { activityType = ActivityType.RUN }
    }
}
