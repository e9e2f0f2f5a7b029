package com.ixmevel.callevel.guidedWorkouts.mainView

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanType

/**
 * Display state of a single guided workouts plan.
 */
data class GuidedWorkoutsPlanState(
    val uuid: String,
    val name: String,
    val internalName: String,
    val position: Int,
    val planBackgroundPhoto: String,
    val planArtPhoto: String,
    val duration: Double,
    val length: GuidedWorkoutLength,
    val difficulty: GuidedWorkoutsPlanDifficulty,
    val planType: GuidedWorkoutsPlanType,
    val isGoRequired: Boolean,
    val hasEnrolled: Boolean,
    val hasCompleted: Boolean
)
