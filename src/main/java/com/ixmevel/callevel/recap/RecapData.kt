package com.ixmevel.callevel.recap

import android.content.Context
import androidx.annotation.DrawableRes
import com.ixmevel.callevel.trips.recaps.WeeklyStreak
import com.ixmevel.callevel.ui.R
import com.ixmevel.callevel.ui.compose.cell.PercentageFormat
import com.ixmevel.callevel.ui.compose.cell.ProgressCellDto
import com.ixmevel.callevel.ui.compose.theme.DsColor

/**
 * Everything the weekly recap screen shows, as built by [RecapViewModel.getRecapData]. Each
 * metric carries its icon, its value for the week, the whole-percent change against the week
 * before and the direction of that change (see [TimeData]).
 */
data class RecapData(
    val distanceData: DistanceData,
    val avgPaceData: AvgPaceData,
    val activitiesData: ActivitiesData,
    val caloriesData: CaloriesData,
    val elevationData: ElevationData,
    val timeData: TimeData,
    val streak: WeeklyStreak,
    val progress: List<RecapProgress>,
    val achievements: List<RecapAchievement>
)

/** distance is the week's total in meters, rounded to two decimals. */
data class DistanceData(
    val iconRes: Int = R.drawable.ic_recap_distance,
    val distance: Double,
    val change: Int,
    val changeType: ChangeType
)

/** avgPace is seconds per meter over the week's distance-based trips. */
data class AvgPaceData(
    val iconRes: Int = R.drawable.ic_recap_pace,
    val avgPace: Double,
    val change: Int,
    val changeType: ChangeType
)

/** activities is the number of trips in the week; change is the difference in trips. */
data class ActivitiesData(
    val iconRes: Int = R.drawable.ic_recap_activities,
    val activities: Int,
    val change: Int,
    val changeType: ChangeType
)

/** calories is the sum of the week's trips, each rounded first. */
data class CaloriesData(
    val iconRes: Int = R.drawable.ic_recap_calories,
    val calories: Int,
    val change: Int,
    val changeType: ChangeType
)

/** elevation is the week's total climb in meters, truncated. */
data class ElevationData(
    val iconRes: Int = R.drawable.ic_recap_elevation,
    val elevation: Int,
    val change: Int,
    val changeType: ChangeType
)

/** Progress made during the week, shown as a progress cell. */
sealed class RecapProgress {
    /**
     * Progress in a challenge, in percent of its goal: [previousProgress] before the week and
     * [progressMade] during it.
     */
    data class Challenge(
        val challenge: com.ixmevel.callevel.challenges.data.model.Challenge,
        val previousProgress: Double,
        val progressMade: Double
    ) : RecapProgress() {
        /**
         * The cell fills to the challenge's progress at the end of the week, animating from where
         * it stood before; progress beyond the goal shows as a full bar.
         */
        @Suppress("UNUSED_PARAMETER")
        fun toProgressCellDto(context: Context): ProgressCellDto =
            ProgressCellDto(
                title = challenge.name,
                percentage = ((previousProgress + progressMade) / 100.0).coerceIn(0.0, 1.0).toFloat(),
                previousPercentage = (previousProgress / 100.0).coerceIn(0.0, 1.0).toFloat(),
                percentageFormat = PercentageFormat.INTEGER,
                color = DsColor.asicsAccent,
                trackColor = DsColor.separation
            )
    }
}

/** An achievement earned during the week: its badge, title and optional subtitle. */
data class RecapAchievement(
    @DrawableRes val iconRes: Int,
    val title: String,
    val subtitle: String? = null
)
