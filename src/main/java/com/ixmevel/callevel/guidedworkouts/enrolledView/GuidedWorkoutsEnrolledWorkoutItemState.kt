/*
 * Holds what one workout row in the enrolled view needs: display text, a length with its unit,
 * completion, lock and download flags, and a stream of download progress or results, keyed by a
 * UUID.
 */
package com.ixmevel.callevel.guidedworkouts.enrolledView

import com.ixmevel.callevel.core.util.ProgressOrResult
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutLength

import io.reactivex.Observable

/**
 * Equality and copy cover all thirteen properties, downloadResult included.
 */
data class GuidedWorkoutsEnrolledWorkoutItemState(
    val name: String,
    val description: String,
    val workoutLength: Double,
    val workoutLengthUnit: GuidedWorkoutLength,
    val isCompleted: Boolean,
    val isLastCompletedWorkout: Boolean,
    val isFirstIncompleteWorkout: Boolean,
    val isGoRequired: Boolean,
    val lockType: LockedStatus,
    val shouldDownload: Boolean,
    val downloadResult: Observable<ProgressOrResult>,
    val workoutUuid: String,
    val hasIntervals: Boolean
)
