/*
 * Models a goal pane as a closed set of two states: a loaded one carrying a goal, its data and a
 * click callback, and a loading one. Both expose locale, a metric-units flag and a uuid, so
 * callers can read these without checking which state they hold.
 */
package com.ixmevel.callevel.startscreen.habitPanel.data.model

import com.ixmevel.callevel.goals.model.Goal
import java.util.Locale

sealed class GoalHabitPaneData(
    open val locale: Locale,
    open val isMetric: Boolean,
    open val uuid: String
) {
    /**
     * onClick defaults to a no-op, and because this is a data class it is part of equality, so two
     * copies holding different lambdas are not equal.
     */
    data class RecurringGoalsHabitPaneData(
        override val uuid: String,
        override val locale: Locale,
        override val isMetric: Boolean,
        val goal: Goal,
        val goalData: GoalData,
        val onClick: () -> Unit = {}
    ) : GoalHabitPaneData(locale, isMetric, uuid)

    /**
     * Every property has a default, so this state can be built with no arguments.
     */
    data class LoadingGoalHabitPaneData(
        override val uuid: String = "-1",
        override val locale: Locale = Locale.US,
        override val isMetric: Boolean = true
    ) : GoalHabitPaneData(locale, isMetric, uuid)
}
