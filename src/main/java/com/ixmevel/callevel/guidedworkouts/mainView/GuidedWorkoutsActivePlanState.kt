package com.ixmevel.callevel.guidedworkouts.mainView

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty

/**
 * Display data for one active plan row. uuid identifies the plan when its row is tapped, and the
 * two counts feed the progress text.
 */
data class GuidedWorkoutsActivePlanState(
    val uuid: String,
    val name: String,
    val planBackgroundPhoto: String,
    val planArtPhoto: String,
    val difficulty: GuidedWorkoutsPlanDifficulty,
    val totalWorkouts: Int,
    val completedWorkouts: Int,
    val isGoRequired: Boolean,
    val hasCompleted: Boolean
)
