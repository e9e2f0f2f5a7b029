/*
 * Carries plain values, including one duration in seconds and several Boolean flags, as one
 * immutable value with no logic.
 */
package com.ixmevel.callevel.audioCoaching.planWorkoutOverview

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanDifficulty

/**
 * userHasGo and planType are private, so callers cannot read them, but both still count in equals,
 * hashCode and copy.
 */
data class AudioCoachingOneOffWorkoutViewData(
    val wktImage: String,
    val acWktGeneralTitleImage: String,
    val name: String,
    val difficultyLevel: AudioCoachingPlanDifficulty,
    val description: String,
    val workoutDurationSeconds: Long,
    val paceDetails: String,
    val coachName: String,
    val coachImage: String,
    val coachDescription: String,
    val premiumGoWorkout : Boolean,
    private val userHasGo : Boolean,
    private val planType: String,
    val shouldDownload: Boolean
)
