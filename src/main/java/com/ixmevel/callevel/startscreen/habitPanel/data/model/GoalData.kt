package com.ixmevel.callevel.startscreen.habitPanel.data.model

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.pluralStringResource
import androidx.compose.ui.res.stringResource
import com.ixmevel.callevel.goals.extensions.label
import com.ixmevel.callevel.goals.model.GoalType
import com.ixmevel.callevel.goals.model.formatGoalStat
import com.ixmevel.callevel.goals.type.finishRace.RunningRaceType
import com.ixmevel.callevel.logging.log.logE
import com.ixmevel.callevel.ui.R
import java.util.Locale

/**
 * A sealed class serving as the base structure for various data models
 * used by the Goals UI.
 * This abstraction centralizes data encapsulation,
 * ensuring consistent and reusable layouts and properties
 * across all specific goal data types.
 */
sealed class GoalData(
    /**
     * The type of goal being tracked.
     * This value defines the category or nature of the goal.
     */
    open val goalType: GoalType,
    /**
     * The progress of the goal.
     */
    open val progress: Float,
    /**
     * The value of the goal
     */
    open val target: Double,
    /**
     * The icon resource ID representing the activity type associated with this goal.
     */
    open val goalActivityTypeIconResId: Int,
    /**
     * The remaining amount needed to achieve the goal.
     * This value is expressed in the unit associated with the target value.
     */
    open val amountToGo: Number
) {

    /**
     * get the goal title
     */
    @Composable
    open fun getTitle(locale: Locale, subscriptionDate: String): String {
        return when (goalType) {
            // The base class gives race-distance goals an empty title. RaceDistanceBaseGoalData
            // overrides getTitle to supply the race name.
            GoalType.RECURRING_RACE_DISTANCE -> ""
            GoalType.RECURRING_TOTAL_DISTANCE -> {
                stringResource(id = R.string.habit_panel_goals_total_distance_title, subscriptionDate)
            }
            GoalType.TOTAL_TIME_RECURRING -> {
                stringResource(id = R.string.habit_panel_goals_total_time_title, subscriptionDate)
            }
            GoalType.RECURRING_ACTIVITY_FREQUENCY -> {
                // The count only picks the plural form and is truncated, so a target of 3.9
                // selects the form for 3.
                pluralStringResource(
                    R.plurals.habit_panel_goals_total_frequency_title,
                    target.toInt(),
                    subscriptionDate
                )
            }
            GoalType.RECURRING_ACTIVE_DAYS -> {
                pluralStringResource(
                    R.plurals.habit_panel_goals_active_days_title,
                    target.toInt(),
                    subscriptionDate
                )
            }
            else -> {
                // Unsupported types log an error and yield an empty title instead of throwing, so
                // the caller gets blank text.
                logE(this, "UnsupportedGoalType")
                ""
            }
        }
    }

    /**
     * get the text for the amount left to go
     */
    @Composable
    open fun getToGoText(isMetricUnits: Boolean, locale: Locale): String {
        // formatGoalStat can return null, so "-" stands in for the amount. It is computed before
        // the type check, so unsupported types format it too.
        val amountToGoText = goalType.formatGoalStat(amountToGo.toDouble(), isMetricUnits, locale) ?: "-"
        return when (goalType) {
            GoalType.RECURRING_RACE_DISTANCE -> {
                stringResource(id = R.string.habit_panel_goals_amount_to_go, amountToGoText)
            }
            GoalType.RECURRING_TOTAL_DISTANCE -> {
                stringResource(id = R.string.habit_panel_goals_amount_to_go, amountToGoText)
            }
            GoalType.TOTAL_TIME_RECURRING -> {
                stringResource(id = R.string.habit_panel_goals_amount_to_go, amountToGoText)
            }
            GoalType.RECURRING_ACTIVITY_FREQUENCY -> {
                // amountToGo is truncated to choose the plural form, e.g. 2.7 picks the form for
                // 2. The shown number is still the formatted amountToGoText.
                pluralStringResource(
                    R.plurals.habit_panel_goals_activities_to_go,
                    amountToGo.toInt(),
                    amountToGoText
                )
            }
            else -> {
                // Same as the title: an unsupported type logs and returns an empty string.
                logE(this, "UnsupportedGoalType")
                ""
            }
        }
    }

    /**
     * Represents a base data model for a goal.
     *
     * @property goalType The type of goal, defined using the [GoalType] enumeration.
     * @property progress The current progress achieved towards the goal.
     * @property target The target value to achieve for the goal.
     * @property goalActivityTypeIconResId The resource ID representing the icon associated with the goal type.
     * @property amountToGo The remaining metric, expressed in the same unit as the target, still required to complete the goal.
     */
    data class BaseGoalData(
        override val goalType: GoalType,
        override val progress: Float,
        override val target: Double,
        override val goalActivityTypeIconResId: Int,
        override val amountToGo: Number,
    ): GoalData(goalType, progress, target, goalActivityTypeIconResId, amountToGo)

    /**
     * Represents a data model for a base goal associated with a specific race distance.
     * Extends [GoalData] and includes additional information
     * about the race type associated with the goal.
     *
     * @property baseGoalData The base data of the goal, including progress, target,
     * the amount remaining, and associated activity type.
     * @property raceType The type of race linked to this goal, specified using [RunningRaceType].
     */
    data class RaceDistanceBaseGoalData(
        val baseGoalData: BaseGoalData,
        val raceType: RunningRaceType
    ) : GoalData(
        goalType = baseGoalData.goalType,
        progress = baseGoalData.progress,
        target = baseGoalData.target,
        goalActivityTypeIconResId = baseGoalData.goalActivityTypeIconResId,
        amountToGo = baseGoalData.amountToGo
    ) {
        @Composable
        override fun getTitle(locale: Locale, subscriptionDate: String): String {
            // For RunningRaceType.Other the subscriptionDate text is used as the race name in
            // place of a label resource.
            val raceTypeText = if (raceType == RunningRaceType.Other) {
                subscriptionDate
            } else {
                stringResource(raceType.label)
            }
            return stringResource(R.string.habit_panel_goals_race_distance_title_race_name, raceTypeText)
        }
    }

    /**
     * Represents a goal data model tracking the number of active days achieved.
     */
    data class ActiveDaysGoalData(
        val baseGoalData: BaseGoalData,
        val activeDaysAchieved: Int
    ) : GoalData(
        goalType = baseGoalData.goalType,
        progress = baseGoalData.progress,
        target = baseGoalData.target,
        goalActivityTypeIconResId = baseGoalData.goalActivityTypeIconResId,
        amountToGo = baseGoalData.amountToGo
    ) {
        /**
         * Shows days achieved against the target rather than amountToGo, and never reaches the
         * base class's unsupported-type branch.
         */
        @Composable
        override fun getToGoText(isMetricUnits: Boolean, locale: Locale): String {
            // Each format argument falls back to a raw Int when formatGoalStat returns null. The
            // string resource then receives an Int in place of formatted text, e.g. 3 and 5 for
            // 3.0 and 5.0.
            return stringResource(
                id = R.string.habit_panel_goals_active_days_to_go,
                baseGoalData.goalType.formatGoalStat(
                    activeDaysAchieved.toDouble(),
                    isMetricUnits,
                    locale
                ) ?: activeDaysAchieved,
                baseGoalData.goalType.formatGoalStat(
                    baseGoalData.target,
                    isMetricUnits,
                    locale
                ) ?: baseGoalData.target.toInt()
            )
        }
    }
}
