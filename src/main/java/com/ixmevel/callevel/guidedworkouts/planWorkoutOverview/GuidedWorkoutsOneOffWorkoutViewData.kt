/*
 * Groups immutable values for showing one guided workout in a single data class, whose generated
 * equals, hashCode and copy cover every constructor property.
 */
package com.ixmevel.callevel.guidedworkouts.planWorkoutOverview

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanDifficulty
import com.ixmevel.callevel.trips.audiocue.player.media.MediaFileValidator

/**
 * fileValidation runs only when a caller invokes it, and generated equality compares that function
 * by reference, so otherwise identical instances built with different lambdas are unequal.
 */
data class GuidedWorkoutsOneOffWorkoutViewData(
    val wktImage: String,
    val acWktGeneralTitleImage: String,
    val name: String,
    val difficultyLevel: GuidedWorkoutsPlanDifficulty,
    val description: String,
    val workoutLength: GuidedWorkoutLength,
    val paceDetails: String,
    val activityTypeIconResId: Int,
    val coachId: String,
    val coachName: String,
    val coachImage: String,
    val coachDescription: String,
    val premiumGoWorkout: Boolean,
    val userHasGo: Boolean,
    val planType: String,
    val fileValidation: () -> MediaFileValidator.ValidationResult,
    val hasIntervals: Boolean
)
