/*
 * Declares the coach's destinations as serializable singleton routes, each giving a string
 * resource id as its title so callers can encode a destination and look up its heading.
 */
package com.ixmevel.callevel.goals.goalCoach.ui

import com.ixmevel.callevel.goals.R
import kotlinx.serialization.Serializable

sealed class GoalCoachRoute {

    @Serializable
    data object GoalCoachScreen : GoalCoachRoute() {
        override val title: Int
            get() = R.string.goals_CoachTitle
    }

    @Serializable
    data object GoalCoachQuestionnaireWorkoutFrequencyScreen : GoalCoachRoute() {
        override val title: Int
            get() = R.string.goals_CoachQuestion3
    }

    @Serializable
    data object GoalCoachQuestionnaireLongestRunTimeScreen : GoalCoachRoute() {
        override val title: Int
            get() = R.string.goals_CoachQuestion2
    }

    /**
     * Uses the same title resource as the longest-run-time screen, so both destinations show the
     * same heading.
     */
    @Serializable
    data object GoalCoachQuestionnaireLongestDistanceTimeScreen : GoalCoachRoute() {
        override val title: Int
            get() = R.string.goals_CoachQuestion2
    }

    abstract val title: Int
}
