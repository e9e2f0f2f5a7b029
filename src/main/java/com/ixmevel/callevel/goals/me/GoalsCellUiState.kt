package com.ixmevel.callevel.goals.me

import com.ixmevel.callevel.goals.model.Goal
import java.util.Locale

/**
 * State of the goals cell of the Me tab: loading, or the user's goals with the insights worked
 * out for them (null when there are none to show, e.g. without Go access).
 */
sealed class GoalsCellUiState {
    object Loading : GoalsCellUiState()

    data class GoalDataLoaded(
        val locale: Locale,
        val isMetric: Boolean,
        val goals: List<Goal>,
        val insights: Map<Goal, GoalInsightsUiData>?
    ) : GoalsCellUiState()
}
