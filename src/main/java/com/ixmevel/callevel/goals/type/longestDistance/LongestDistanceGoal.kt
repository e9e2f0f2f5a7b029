/*
 * Models a one-off distance goal: reach a set distance in one activity, optionally before a target
 * date. The distance fields come from DistanceGoal. This class turns them into display text, shown
 * in kilometers or miles by the user's preference, and into progress figures kept in meters. It is
 * passed between components as a Parcelable through CREATOR and the Parcel constructor, which
 * leaves all field reading to DistanceGoal.
 */
package com.ixmevel.callevel.goals.type.longestDistance

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import com.ixmevel.callevel.core.extensions.toStringWithAtMostOneDecimalPlace
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.DistanceGoal
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.ActivityType
import java.util.Date

open class LongestDistanceGoal : DistanceGoal, Parcelable {

    constructor() : super() {}

    constructor(parcel: Parcel) : super(parcel) {}

    override fun getCompletionString(context: Context, identity: String): CharSequence {
        val spannable = RkSpannableStringBuilder()
        val prefs = RKPreferenceManager.getInstance(context)

        val units = if (prefs.metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES

        // The text is filled with the identity, the past-tense activity name and the target
        // distance, in kilometers when metricUnits is set and miles otherwise.
        val completionString = context.getString(
            R.string.goals_longestDistanceCompletion,
            identity,
            this.activityType?.getUiStringPastTense(context),
            this.distance.toString(units, 0, 2, context)
        )
        // The resource holds HTML markup; fromHtml turns its tags into styled spans before they
        // are appended.
        spannable.append(Html.fromHtml(completionString, 0))

        return spannable
    }

    override fun getSummary(context: Context): String {
        var summary = ""
        val prefs: RKPreferenceManager = RKPreferenceManager.getInstance(context)

        val units = if (prefs.metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES

        val distanceString = this.distance.toString(
                units,
                0,
                2, context)
        // Only these five activity types have a summary text; any other type, or a null
        // activityType, falls to else and returns the empty string.
        when (this.activityType) {
            ActivityType.RUN -> summary = context.getString(R.string.goals_longestDistanceSummary_run,
                        distanceString)
            ActivityType.WALK -> summary = context.getString(R.string.goals_longestDistanceSummary_walk,
                        distanceString)
            ActivityType.BIKE -> summary = context.getString(R.string.goals_longestDistanceSummary_bike,
                        distanceString)
            ActivityType.SWIMMING -> summary = context.getString(R.string.goals_longestDistanceSummary_swim,
                        distanceString)
            ActivityType.WHEELCHAIR -> summary = context.getString(R.string.goals_longestDistanceSummary_wheel,
                        distanceString)
            else -> {
            }
        }
        return summary
    }

    // The single-activity distance goal is stored under number 0, which GoalType names RACE_DISTANCE.
    override val type: GoalType
        get() = GoalType.RACE_DISTANCE

    /**
     * In meters, whatever units the user prefers.
     */
    override val goalTargetValue: Number
        get() = distance.getDistanceMagnitude(Distance.DistanceUnits.METERS)

    override val amountLeftToCompleteGoal: Number
        get() {
            // Both magnitudes are in meters: a 10,000 m target with 6,500 m done leaves 3,500.
            // Once progress reaches or passes the target, the result is clamped to an Int 0.
            val value = distance.getDistanceMagnitude(Distance.DistanceUnits.METERS) -
                progressDistance.getDistanceMagnitude(Distance.DistanceUnits.METERS)
            return if (value > 0) value else 0
        }

    /**
     * A one-off goal: active while under 100% and its target date is unset or still ahead.
     */
    override val isActiveGoal: Boolean
        get() = completionPercent < 100 && (targetDate == null || targetDate?.after(Date()) == true)

    override fun getProgressViewTitle(context: Context, isForWidget: Boolean): CharSequence {
        // Unlike amountLeftToCompleteGoal, this works in the units returned by displayUnits, not
        // in meters.
        val units = displayUnits(context)
        val leftToGoal = distance.getDistanceMagnitude(units) - progressDistance.getDistanceMagnitude(units)
        return if (leftToGoal > 0) {
            // The plural form is chosen from the whole part of what is left, so 1.6 left selects
            // the quantity-1 form while the shown number keeps its decimal.
            context.resources.getQuantityString(
                if (isForWidget) R.plurals.goals_TotalDistanceProgressViewTitle_widget_version else R.plurals.goals_TotalDistanceProgressViewTitle,
                leftToGoal.toInt(), leftToGoal.toStringWithAtMostOneDecimalPlace(), units.getUiString(context))
        } else {
            context.getString(R.string.goals_achieved)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<LongestDistanceGoal> = object : Parcelable.Creator<LongestDistanceGoal> {
            override fun createFromParcel(`in`: Parcel): LongestDistanceGoal {
                return LongestDistanceGoal(`in`)
            }

            override fun newArray(size: Int): Array<LongestDistanceGoal?> {
                return arrayOfNulls(size)
            }
        }
    }
}
