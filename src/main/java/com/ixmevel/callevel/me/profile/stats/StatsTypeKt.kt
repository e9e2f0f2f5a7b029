/*
 * Maps each StatsType to a display string, a label resource, a drawable, an analytics name and a
 * filter-chip icon, using exhaustive when expressions. format takes some values from the raw
 * PersonalTotalStat (activity count and climb) and others from the already formatted
 * StatsForDisplay, so callers should pass both for the same period. Adding a StatsType value
 * forces every when here to gain a branch.
 */
package com.ixmevel.callevel.me.profile.stats

import android.content.Context
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.ui.graphics.vector.ImageVector
import com.ixmevel.callevel.core.extensions.formatForLocale
import com.ixmevel.callevel.core.extensions.toStringWithAtMostTwoDecimalPlacesRoundedUp
import com.ixmevel.callevel.core.extensions.toStringWithNoDecimalPlaces
import com.ixmevel.callevel.trips.data.StatsForDisplay
import com.ixmevel.callevel.trips.model.PersonalTotalStat
import com.ixmevel.callevel.ui.R
import java.math.RoundingMode
import java.util.Locale

fun StatsType.format(
    context: Context,
    totalStats: PersonalTotalStat,
    statsForDisplay: StatsForDisplay,
    locale: Locale
): String {
    // The result depends on which StatsType this is, so each branch picks its own source and
    // formatting.
    return when (this) {
        // Distance uses the display value with RoundingMode.UP, so any extra fraction raises the
        // last kept digit instead of being dropped.
        StatsType.DISTANCE ->
            statsForDisplay.distance.value
            .toStringWithAtMostTwoDecimalPlacesRoundedUp(RoundingMode.UP)

        // Pace comes already formatted from StatsForDisplay; only the locale is applied here.
        StatsType.AVG_PACE -> statsForDisplay.primaryDisplay.formattedValue(locale)
        // The activity count is read from the raw totals, not from the display object.
        StatsType.ACTIVITIES -> totalStats.numActivities.formatForLocale(locale)
        // Calories use the display value, formatted for the given locale.
        StatsType
            .CALORIES -> statsForDisplay.calories.value.formatForLocale(locale)

        // Climb comes from the raw totals, is widened to Double and is shown with no decimals.
        StatsType.ELEVATION ->
            totalStats.totalClimb.toDouble().toStringWithNoDecimalPlaces()

        // Time, like pace, is formatted by its display object for the locale.
        StatsType.TIME -> statsForDisplay.time.formattedValue(locale)
    }
}

/**
 * String resource for the name of each statistic.
 */
val StatsType.stringRes
    get() = when (this) {
        StatsType.DISTANCE -> R.string.win_long_race_distance
        StatsType.AVG_PACE -> R.string.global_avg_pace
        StatsType.ACTIVITIES -> R.string.me_activities
        StatsType.CALORIES -> R.string.global_tripCalories
        StatsType.ELEVATION -> R.string.runrank_elevation
        StatsType.TIME -> R.string.me_timeSpent
    }

/**
 * Drawable resource shown beside each statistic.
 */
val StatsType.imgRes
    get() = when (this) {
        StatsType.DISTANCE -> R.drawable.distance
        StatsType.AVG_PACE -> R.drawable.ic_pace
        StatsType.ACTIVITIES -> R.drawable.ic_activity_running
        StatsType.CALORIES -> R.drawable.ic_calories_burned
        StatsType.ELEVATION -> R.drawable.ic_challenges_outline
        StatsType.TIME -> R.drawable.stopwatch_1
    }

/**
 * Fixed English names for analytics, which do not change with the user's locale.
 */
val StatsType.analyticsValue
    get() = when (this) {
        StatsType.DISTANCE -> "Distance"
        StatsType.AVG_PACE -> "Avg Pace"
        StatsType.ACTIVITIES -> "Activities"
        StatsType.CALORIES -> "Calories"
        StatsType.ELEVATION -> "Elevation"
        StatsType.TIME -> "Time"
    }

/**
 * The icon at the start of a stat's filter chip: a check mark for every statistic.
 */
val StatsType.filterIcon: ImageVector
    get() = Icons.Filled.Check
