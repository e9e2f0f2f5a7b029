/*
 * Models the coach screen's states: idle, loading, a loaded goal, or an error holding Int title
 * and subtitle values.
 */
package com.ixmevel.callevel.goals.goalCoach.ui

import com.ixmevel.callevel.goals.model.Goal

sealed class GoalCoachUiState {
    data object Idle : GoalCoachUiState()
    data object Loading : GoalCoachUiState()
    data class Success(val goal: Goal) : GoalCoachUiState()
    data class Error(val title: Int, val subtitle: Int) : GoalCoachUiState()
}
