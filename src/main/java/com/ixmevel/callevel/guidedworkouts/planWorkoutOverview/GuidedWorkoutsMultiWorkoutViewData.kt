/*
 * Holds, as one immutable record, the values that describe a multi-workout plan: its coach,
 * difficulty, length range and enrollment state.
 */
package com.ixmevel.callevel.guidedworkouts.planWorkoutOverview

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty

/**
 * As a data class, its equality and copy cover every property; the min and max lengths share the
 * one unit in workoutLengthUnit, and numberOfFreeWorkouts may be null.
 */
data class GuidedWorkoutsMultiWorkoutViewData(
    val wktImage: String,
    val acWktGeneralTitleImage: String,
    val name: String,
    val difficultyLevel: GuidedWorkoutsPlanDifficulty,
    val description: String,
    val minWorkoutLength: Long,
    val maxWorkoutLength: Long,
    val workoutLengthUnit: GuidedWorkoutLength,
    val multiWorkoutAmount: Int,
    val paceDescription: String,
    val activityTypeIconResId: Int,
    val coachId: String,
    val coachName: String,
    val coachImage: String,
    val coachDescription: String,
    val planType: String,
    val trophyOutcome: String,
    val requiresGo: Boolean,
    val isEnrolled: Boolean,
    val numberOfFreeWorkouts: Int?
)
