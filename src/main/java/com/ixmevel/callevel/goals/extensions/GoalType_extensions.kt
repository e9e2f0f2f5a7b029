package com.ixmevel.callevel.goals.extensions

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.ixmevel.callevel.goals.R
import com.ixmevel.callevel.goals.model.GoalType

/**
 * The number that stands for a goal type in the goals table and in the goal JSON sent to the
 * server; GoalType.fromValue reads it back. Each type keeps its own number, so a new type needs an
 * unused one.
 */
val GoalType.persistenceValue: Int
    get() = when (this) {
        GoalType.RACE_DISTANCE -> 0
        GoalType.WEIGHT_LOSS -> 1
        GoalType.FINISH_RACE -> 2
        GoalType.TOTAL_DISTANCE -> 3
        GoalType.ACTIVITY_FREQUENCY -> 4
        GoalType.RECURRING_RACE_DISTANCE -> 5
        GoalType.RECURRING_ACTIVITY_FREQUENCY -> 6
        GoalType.RECURRING_TOTAL_DISTANCE -> 7
        GoalType.TOTAL_TIME_RECURRING -> 8
        GoalType.TOTAL_TIME_NON_RECURRING -> 9
        GoalType.RECURRING_ACTIVE_DAYS -> 10
    }

@JvmName("persistenceValueOf")
fun GoalType.getPersistenceValue(): Int = persistenceValue

/**
 * The icon of a goal type; recurring and one-off variants share theirs.
 */
@DrawableRes
fun GoalType.getGoalDrawable(): Int = when (this) {
    GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE -> R.drawable.ic_goal_race_distance
    GoalType.WEIGHT_LOSS -> R.drawable.ic_goal_weight_loss
    GoalType.FINISH_RACE -> R.drawable.ic_goal_finish_race
    GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> R.drawable.ic_goal_total_distance
    GoalType.ACTIVITY_FREQUENCY, GoalType.RECURRING_ACTIVITY_FREQUENCY -> R.drawable.ic_goal_frequency
    GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING -> R.drawable.ic_goal_total_time
    GoalType.RECURRING_ACTIVE_DAYS -> R.drawable.ic_goal_active_days
}

/**
 * The name of a goal type, as the goal screens title themselves; recurring and one-off variants
 * share theirs.
 */
@get:StringRes
val GoalType.displayName: Int
    get() = when (this) {
        GoalType.RACE_DISTANCE, GoalType.RECURRING_RACE_DISTANCE -> R.string.goals_longestActivityGoal
        GoalType.WEIGHT_LOSS -> R.string.goals_loseWeightGoal
        GoalType.FINISH_RACE -> R.string.goals_finishRaceGoal
        GoalType.TOTAL_DISTANCE, GoalType.RECURRING_TOTAL_DISTANCE -> R.string.goals_totalDistanceGoal
        GoalType.ACTIVITY_FREQUENCY, GoalType.RECURRING_ACTIVITY_FREQUENCY -> R.string.goals_weeklyFrequencyGoal
        GoalType.TOTAL_TIME_RECURRING, GoalType.TOTAL_TIME_NON_RECURRING -> R.string.goals_TotalTimeGoalTitle
        GoalType.RECURRING_ACTIVE_DAYS -> R.string.goals_activeDaysGoal
    }
