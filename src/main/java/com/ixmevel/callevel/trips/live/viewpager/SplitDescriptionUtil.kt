/*
 * Turns a SplitUiState into the strings and numbers shown for one split on the live trip screen:
 * progress, title, target, completed and remaining amounts, pace or speed, and placeholders. Each
 * public method rebuilds a split object from the state with SplitUiState.createSplit and reads its
 * time, distance, target and flags. Time versus distance formatting is decided in one place,
 * formatSplitValue, so every method formats a split the same way. The value/unit methods format
 * the same number twice, with and without units, and cut the strings apart to return the two
 * halves separately.
 */
package com.ixmevel.callevel.trips.live.viewpager

import android.content.Context
import com.ixmevel.callevel.preference.settings.UserSettingsFactory
import com.ixmevel.callevel.trips.R
import com.ixmevel.callevel.trips.live.viewpager.uiStates.SplitUiState
import com.ixmevel.callevel.ui.util.RKDisplayUtils

object SplitDescriptionUtil {
    fun isTimeSplit(splitUiState: SplitUiState): Boolean {
        val split = SplitUiState.createSplit(splitUiState)
        return split.isTimeSplit
    }

    /**
     * Progress is the elapsed amount divided by the target, using time for time splits and
     * distance otherwise; for example, 90 elapsed against a target of 300 gives 0.3. The target is
     * always requested with true here, whatever the caller's unit setting.
     */
    fun getProgress(splitUiState: SplitUiState): Float {
        val split = SplitUiState.createSplit(splitUiState)
        val progressValue = if (split.isTimeSplit) split.time else split.distance
        return (progressValue / split.getTargetValue(true)).toFloat()
    }

    fun getSplitTitle(
        splitUiState: SplitUiState,
        useMetric: Boolean,
        isIndoor: Boolean,
        displaySpeed: Boolean,
        context: Context
    ): String {
        // The title is the formatted target with units, joined to the description through a
        // template when there is one; an empty description falls back to a numbered label instead.
        val splitTitle = getSplitTargetValue(splitUiState, useMetric, isIndoor, context)
        val splitDescription = getSplitDescription(splitUiState, useMetric, displaySpeed, context)

        return if (splitDescription.isNotEmpty()) {
            context.getString(R.string.live_trip_split_title, splitTitle, splitDescription)
        } else {
            val resId = if (useMetric) {
                R.string.splits_distanceLocationMetric
            } else {
                R.string.splits_distanceLocationImperial
            }
            // The id is shifted by one so that a split with id 0 is labelled 1.
            context.getString(resId, splitUiState.id + 1)
        }
    }

    fun getCompletedDescription(
        splitUiState: SplitUiState,
        useMetric: Boolean,
        showUnits: Boolean,
        isIndoor: Boolean,
        context: Context
    ): String {
        return formatSplitValue(
            splitUiState,
            useMetric,
            context,
            splitUiState.time,
            splitUiState.distance,
            showUnits,
            isIndoor
        )
    }

    /**
     * Gets the completed value and its unit suffix, taken from the formatted string with units.
     * Returns Pair(value, unit).
     */
    fun getCompletedDescriptionValUnit(
        splitUiState: SplitUiState,
        useMetric: Boolean,
        isIndoor: Boolean,
        context: Context
    ): Pair<String, String> {
        // Both strings come from the same value and flags, so the unit-free text is expected to be
        // the start of the text with units.
        val valueOnly = formatSplitValue(
            splitUiState,
            useMetric,
            context,
            splitUiState.time,
            splitUiState.distance,
            showUnits = false,
            isIndoor
        )

        val valueWithUnit = formatSplitValue(
            splitUiState,
            useMetric,
            context,
            splitUiState.time,
            splitUiState.distance,
            showUnits = true,
            isIndoor
        )

        // Extract unit by finding what's after the value
        val unitOnly = valueWithUnit.substringAfter(valueOnly)

        return Pair(valueOnly, unitOnly)
    }

    fun getLeftDescription(
        splitUiState: SplitUiState,
        useMetric: Boolean,
        showUnits: Boolean,
        isIndoor: Boolean,
        context: Context
    ): String {
        // Each remaining amount is the target minus the amount done so far, and both are passed
        // in; formatSplitValue uses only one of them, depending on the split kind.
        val split = SplitUiState.createSplit(splitUiState)
        return formatSplitValue(
            splitUiState,
            useMetric,
            context,
            split.getTargetValue(useMetric) - split.time,
            split.getTargetValue(useMetric) - split.distance,
            showUnits,
            isIndoor
        )
    }

    /**
     * Gets the remaining value and its unit suffix, taken from the formatted string with units.
     * Returns Pair(value, unit).
     */
    fun getLeftDescriptionValUnit(
        splitUiState: SplitUiState,
        useMetric: Boolean,
        isIndoor: Boolean,
        context: Context
    ): Pair<String, String> {
        val split = SplitUiState.createSplit(splitUiState)
        // The amounts done are read from splitUiState here rather than from the rebuilt split,
        // unlike getLeftDescription.
        val timeLeft = split.getTargetValue(useMetric) - splitUiState.time
        val distanceLeft = split.getTargetValue(useMetric) - splitUiState.distance

        val valueOnly = formatSplitValue(
            splitUiState,
            useMetric,
            context,
            timeLeft,
            distanceLeft,
            showUnits = false,
            isIndoor
        )

        val valueWithUnit = formatSplitValue(
            splitUiState,
            useMetric,
            context,
            timeLeft,
            distanceLeft,
            showUnits = true,
            isIndoor
        )

        val unitOnly = valueWithUnit.substringAfter(valueOnly)

        return Pair(valueOnly, unitOnly)
    }

    fun getSplitPaceSpeedValueUnit(
        splitUiState: SplitUiState,
        useMetric: Boolean,
        displaySpeed: Boolean,
        context: Context
    ): Pair<String, String> {
        val split = SplitUiState.createSplit(splitUiState)

        // Get formatted speed or pace value
        val valueStr = if (displaySpeed) {
            val speed = RKDisplayUtils.formatSpeed(useMetric, split.averageSpeed)
            RKDisplayUtils.formatSpeedString(speed)
        } else {
            val pace = RKDisplayUtils.formatPace(useMetric, split.averagePace)
            RKDisplayUtils.formatElapsedTime(pace, false)
        }

        // Get the appropriate unit - these are constant based on the mode
        val unit = if (useMetric && displaySpeed) {
            context.getString(com.ixmevel.callevel.api.R.string.global_km_per_hour)
        } else if (useMetric && !displaySpeed) {
            context.getString(R.string.trip_current_pace_Km)
        } else if (!useMetric && displaySpeed) {
            context.getString(com.ixmevel.callevel.api.R.string.global_mph)
        } else {
            context.getString(R.string.trip_current_pace_Mi)
        }

        // Separate the value from the unit via the value-unit string resource
        return extractValueAndUnit(context, valueStr, unit)
    }

    fun getSplitDescription(
        splitUiState: SplitUiState,
        useMetric: Boolean,
        displaySpeed: Boolean,
        context: Context
    ): String {
        val split = SplitUiState.createSplit(splitUiState)
        // Extra splits show a rotating congratulatory message; other splits use the split's effort
        // text, with null turned into an empty string, which makes getSplitTitle fall back to its
        // numbered label.
        return if (split.isExtra) {
            getExtraDescription(context)
        } else {
            split.getLevelOfEffortDescription(useMetric, displaySpeed, context).orEmpty()
        }
    }

    fun getPlaceholderValUnit(
        splitUiState: SplitUiState,
        useMetric: Boolean,
        displaySpeed: Boolean,
        context: Context
    ): Pair<String, String> {

        // A missing training interval counts as distance-based, so the distance placeholder and
        // pace or speed units are used.
        val isTimeBased = splitUiState.trainingInterval?.isTimeInterval ?: false

        // Get the placeholder value based on the split type
        val placeholderValue = if (isTimeBased) {
            context.getString(R.string.live_trip_time_placeholder)
        } else {
            context.getString(R.string.live_trip_distance_placeholder)
        }

        val unit = if (isTimeBased) {
            // Time-based: always minutes
            context.getString(R.string.splits_min)
        } else {
            // Distance-based: honor speed toggle preference
            if (useMetric && displaySpeed) {
                context.getString(com.ixmevel.callevel.api.R.string.global_km_per_hour)
            } else if (useMetric && !displaySpeed) {
                context.getString(R.string.trip_current_pace_Km)
            } else if (!useMetric && displaySpeed) {
                context.getString(com.ixmevel.callevel.api.R.string.global_mph)
            } else {
                context.getString(R.string.trip_current_pace_Mi)
            }
        }

        return Pair(placeholderValue, unit)
    }

    fun getSplitTargetValue(
        splitUiState: SplitUiState,
        useMetric: Boolean,
        isIndoor: Boolean,
        context: Context
    ): String {
        val split = SplitUiState.createSplit(splitUiState)
        // The target is passed as both the time and the distance value, because only one of them
        // is used.
        return formatSplitValue(
            splitUiState,
            useMetric,
            context,
            split.getTargetValue(useMetric),
            split.getTargetValue(useMetric),
            true,
            isIndoor
        )
    }

    private fun formatSplitValue(splitUiState: SplitUiState,
                                 useMetric: Boolean,
                                 context: Context,
                                 timeValue: Double,
                                 distanceValue: Double,
                                 showUnits: Boolean,
                                 isIndoor: Boolean): String{
        val split = SplitUiState.createSplit(splitUiState)
        // Time formatting is used for time splits, except for extra splits outdoors, which fall
        // through to distance formatting with two decimals.
        return if (split.isTimeSplit && (!splitUiState.isExtra || isIndoor)) {
            RKDisplayUtils.formatElapsedTime(timeValue, false)
        } else {
            RKDisplayUtils.formatDistance(context, useMetric, distanceValue, 2, showUnits, true)
        }
    }

    /**
     * Picks one of five completion messages from the user settings and moves to the next one only
     * once per trip.
     */
    private fun getExtraDescription(context: Context): String {
        val userSettings = UserSettingsFactory.getInstance(context)
        val tripUuid = userSettings.getString("currentTripUUID", "")
        val lastCongratsTripId = userSettings.getString("PrefLastCongratulatoryTripId", "")
        var lastCongratsResId = userSettings.getInt("PrefLastCongratulatoryResId", 0)
        // With no stored value this defaults to true, which chooses the km version of the fourth
        // message.
        val units = userSettings.getBoolean("units", true)

        // If a new session, increment the congratulatory message
        if (tripUuid != lastCongratsTripId && tripUuid.isNotEmpty()) {
            // With an index of 4 and a new trip, the index becomes 5 % 5 = 0, so the messages
            // cycle. Both the new index and the trip id are saved, so later calls in the same trip
            // return the same message. An empty trip id never advances it.
            lastCongratsResId++
            lastCongratsResId %= 5
            userSettings.setInt("PrefLastCongratulatoryResId", lastCongratsResId)
            userSettings.setString("PrefLastCongratulatoryTripId", tripUuid)
        }

        // The stored index is used as is when no advance happens, so a value outside 0..4 reaches
        // the else branch and gives an empty string.
        val description: String = when (lastCongratsResId) {
            0 -> {
                context.getString(com.ixmevel.callevel.trips.R.string.trip_workout_completed_description1)
            }
            1 -> {
                context.getString(com.ixmevel.callevel.trips.R.string.trip_workout_completed_description2)
            }
            2 -> {
                context.getString(com.ixmevel.callevel.trips.R.string.trip_workout_completed_description3)
            }
            3 -> {
                if (units) {
                    context.getString(com.ixmevel.callevel.trips.R.string.trip_workout_completed_description4_km)
                } else {
                    context.getString(com.ixmevel.callevel.trips.R.string.trip_workout_completed_description4_mile)
                }
            }
            4 -> {
                context.getString(com.ixmevel.callevel.trips.R.string.trip_workout_completed_description5)
            }
            else -> {
                ""
            }

        }
        return description
    }

    private fun extractValueAndUnit(context: Context, valString: String, unitString: String): Pair<String, String> {
        // The value and unit are first joined through the value-unit template, so the value half
        // comes back in the form that template produces.
        val valAndUnitString = context.getString(R.string.live_trip_value_unit, valString, unitString)
        //Unit could be last portion of string
        val valueString = valAndUnitString.substringBefore(unitString)

        // The unit is returned as given; the value is everything before the unit's first
        // occurrence, or the whole joined string if the unit does not occur in it.
        return Pair(valueString, unitString)
    }
}
