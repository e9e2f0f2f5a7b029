/*
 * Models a total-distance goal: a target distance, progress toward it, an optional activity type
 * and a time frame that makes it one-off or recurring. Target and remaining amounts are computed
 * in meters. The titles and summaries shown to the user switch between kilometers and miles
 * according to the metric-units preference. Type and active state are derived on each read from
 * timeFrame, targetDate and completionPercent. Parcel reading is handled by DistanceGoal's
 * constructor, reached through the CREATOR below.
 */
package com.ixmevel.callevel.goals.type.totalDistance

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import com.ixmevel.callevel.core.extensions.toStringWithAtMostOneDecimalPlace
import com.ixmevel.callevel.core.extensions.toStringWithAtMostTwoDecimalPlaces
import com.ixmevel.callevel.core.measurement.Distance
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits.KILOMETERS
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits.METERS
import com.ixmevel.callevel.core.measurement.Distance.DistanceUnits.MILES
import com.ixmevel.callevel.core.util.RkSpannableStringBuilder
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.type.DistanceGoal
import com.ixmevel.callevel.goals.type.totalTime.TimeFrame
import com.ixmevel.callevel.preference.RKPreferenceManager
import com.ixmevel.callevel.trips.model.ActivityType
import java.util.Date

class TotalDistanceGoal : DistanceGoal, Parcelable {

    /**
     * Used for new goals, which generateGoal then fills in.
     */
    constructor()

    /**
     * This class adds no parceled fields of its own, so all reading is done by DistanceGoal.
     */
    constructor(`in`: Parcel): super(`in`)

    override val goalTargetValue: Number
        get() = distance.getDistanceMagnitude(METERS)

    /**
     * Clamped at zero. With a 10000 m target, 4000 m of progress gives 6000.0 and 12500 m gives 0
     * rather than -2500.
     */
    override val amountLeftToCompleteGoal: Number
        get() {
            val value = distance.getDistanceMagnitude(METERS) - progressDistance.getDistanceMagnitude(METERS)
            return when {
                value > 0 -> value
                else -> 0
            }
        }

    /**
     * Widget and normal titles use different plural resources with the same arguments. Once
     * progress reaches or passes the target, the completed string is returned instead.
     */
    override fun getProgressViewTitle(context: Context, isForWidget: Boolean): CharSequence {
        val units = when(RKPreferenceManager.getInstance(context).metricUnits){
            true -> KILOMETERS
            else -> MILES
        }
        val leftToGoal = distance.getDistanceMagnitude(units) - progressDistance.getDistanceMagnitude(units)

        return when {
            leftToGoal > 0 -> when {
                        // The plural quantity is the remainder truncated to an Int, while the
                        // displayed number keeps one decimal: 1.6 miles left selects quantity 1
                        // and displays 1.6.
                        isForWidget -> context.resources.getQuantityString(R.plurals.goals_TotalDistanceProgressViewTitle_widget_version, leftToGoal.toInt(),
                                                                           leftToGoal.toStringWithAtMostOneDecimalPlace(),
                                                                           units.getUiString(context))

                        else -> context.resources.getQuantityString(R.plurals.goals_TotalDistanceProgressViewTitle, leftToGoal.toInt(),
                                                                    leftToGoal.toStringWithAtMostOneDecimalPlace(),
                                                                    units.getUiString(context))
                    }
            else -> context.getString(R.string.goals_TotalDistanceCompleted)
        }
    }

    override fun getPastGoalTitle(highlight: Boolean, context: Context): CharSequence {
        val spannableBuilder = RkSpannableStringBuilder()

        val units = if (RKPreferenceManager.getInstance(context).metricUnits) KILOMETERS else MILES
        val targetDist = distance.getDistanceMagnitude(units)
        val progressDist = progressDistance.getDistanceMagnitude(units)

        // Progress comes before target in the format arguments. The resources contain HTML, so the
        // text is parsed into spans before it is appended.
        val formattedString = context.getString(
            when(highlight){
                true -> R.string.goals_distanceDetailsHighlight
                else -> R.string.goals_distanceDetails
            }, progressDist.toStringWithAtMostTwoDecimalPlaces(), targetDist.toStringWithAtMostTwoDecimalPlaces(), units.getUiString(context))

        val convertedString = Html.fromHtml(formattedString, Html.FROM_HTML_MODE_LEGACY)
        spannableBuilder.append(convertedString)
        return spannableBuilder
    }

    override fun getCompletionString(context: Context, noun: String): CharSequence {
        val spannableBuilder = RkSpannableStringBuilder()

        val units = if (RKPreferenceManager.getInstance(context).metricUnits) KILOMETERS else MILES

        // A null activityType passes null as the past-tense argument.
        val formattedString = context.getString(R.string.goals_totalDistanceCompletion, noun,
                activityType?.getUiStringPastTense(context),
                distance.toString(units, context))

        val convertedString = Html.fromHtml(formattedString, Html.FROM_HTML_MODE_LEGACY)
        spannableBuilder.append(convertedString)
        return spannableBuilder
    }

    override fun getSummary(context: Context): String {
        val units = if (RKPreferenceManager.getInstance(context.applicationContext).metricUnits) Distance.DistanceUnits.KILOMETERS else Distance.DistanceUnits.MILES
        val dist = distance.toString(units, 0, 2, context)
        // Only five activity types have a summary; any other type, or null, yields an empty
        // string.
        when (activityType) {
            ActivityType.RUN -> return context.getString(R.string.goals_totalDistanceSummary_run, dist)
            ActivityType.WALK -> return context.getString(R.string.goals_totalDistanceSummary_walk, dist)
            ActivityType.BIKE -> return context.getString(R.string.goals_totalDistanceSummary_bike, dist)
            ActivityType.SWIMMING -> return context.getString(R.string.goals_totalDistanceSummary_swim, dist)
            ActivityType.WHEELCHAIR -> return context.getString(R.string.goals_totalDistanceSummary_wheel, dist)
            else -> return ""
        }
    }

    /**
     * Recomputed on each read. Only NONE is one-off, so a null timeFrame reads as
     * RECURRING_TOTAL_DISTANCE.
     */
    override val type: GoalType get() {
        return when(timeFrame){
            TimeFrame.NONE -> GoalType.TOTAL_DISTANCE
            else -> GoalType.RECURRING_TOTAL_DISTANCE
        }
    }

    /**
     * As for total time goals: a one-off goal stays active while under 100% and its target date is
     * unset or ahead; a recurring one ends only when its target date has passed.
     */
    override val isActiveGoal: Boolean
        get() {
            // A null targetDate never counts as passed. A date equal to the current time counts as
            // passed, because after() returns false for it.
            val targetPassed = targetDate?.after(Date())?.not() ?: false
            // For a one-off goal, 99% complete with a future date is active and 100% is not. A
            // recurring goal ignores completion.
            return if (type == GoalType.TOTAL_DISTANCE) completionPercent < 100 && !targetPassed else !targetPassed
        }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TotalDistanceGoal> = object : Parcelable.Creator<TotalDistanceGoal> {
            override fun createFromParcel(parcel: Parcel): TotalDistanceGoal {
                return TotalDistanceGoal(parcel)
            }

            override fun newArray(size: Int): Array<TotalDistanceGoal?> {
                return arrayOfNulls(size)
            }
        }
    }
}
