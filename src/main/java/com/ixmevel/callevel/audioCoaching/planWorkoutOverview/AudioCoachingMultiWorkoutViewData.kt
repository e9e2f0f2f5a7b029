/*
 * Carries plain values, including a duration range in seconds, as one immutable value with no
 * logic of its own.
 */
package com.ixmevel.callevel.audioCoaching.planWorkoutOverview

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanDifficulty

/**
 * The private planType cannot be read from outside, yet it still counts in equals, hashCode and
 * copy.
 */
data class AudioCoachingMultiWorkoutViewData(
    val wktImage: String,
    val acWktGeneralTitleImage: String,
    val name: String,
    val difficultyLevel: AudioCoachingPlanDifficulty,
    val description: String,
    val minWorkoutDurationSeconds: Long,
    val maxWorkoutDurationSeconds: Long,
    val multiWorkoutAmount: Int,
    val paceDescription: String,
    val coachName: String,
    val coachImage: String,
    val coachDescription: String,
    private val planType: String,
    val trophyOutcome: String,
    val requiresGo : Boolean
)
