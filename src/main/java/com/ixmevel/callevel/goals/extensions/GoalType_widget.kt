package com.ixmevel.callevel.goals.extensions

import androidx.annotation.StringRes
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.GoalType

/**
 * The goals widget's label under the ring: a template taking what is left of the goal (as the
 * goal's getWidgetAmountLeftToCompleteGoal gives it). Recurring and one-off variants share theirs.
 */
@StringRes
fun getWidgetDescription(goalType: GoalType): Int = when (goalType) {
    GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE,
    GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> R.string.goals_widget_description_distance
    GoalType.WEIGHT_LOSS -> R.string.goals_widget_description_weight
    GoalType.FINISH_RACE -> R.string.goals_widget_description_race
    GoalType.ACTIVITY_FREQUENCY, GoalType.RECURRING_ACTIVITY_FREQUENCY -> R.string.goals_widget_description_frequency
    GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING -> R.string.goals_widget_description_time
    GoalType.RECURRING_ACTIVE_DAYS -> R.string.goals_widget_description_active_days
}
