/*
 * Row state for one workout in the enrolled plan list, combining completion, lock and
 * Go-subscription flags with an Observable that reports download progress or result.
 */
package com.ixmevel.callevel.audioCoaching.enrolledView

import com.ixmevel.callevel.core.util.ProgressOrResult
import io.reactivex.Observable

data class AcEnrolledWorkoutItemState(
    val name: String,
    val description: String,
    val durationMinutes: Long,
    var isCompleted: Boolean,
    val isFirstIncompleteWorkout: Boolean,
    val isLocked: Boolean,
    val isGoRequired: Boolean,
    val isGoUser: Boolean,
    val shouldDownload: Boolean,
    val downloadResult: Observable<ProgressOrResult>,
    val workoutUuid: String
)
