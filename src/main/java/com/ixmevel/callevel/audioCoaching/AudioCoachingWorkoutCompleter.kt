/*
 * Contract for marking a workout in a plan complete from a trip. Each call returns a Single that
 * holds either the completed workout with its plan or a threshold failure. completionEvents is a
 * separate stream of workout and plan pairs.
 */
package com.ixmevel.callevel.audioCoaching

import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlan
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingWorkout
import com.ixmevel.callevel.model.Trip

import io.reactivex.Observable
import io.reactivex.Single

interface AudioCoachingWorkoutCompleter {
    fun completeWorkout(
        planUuid: String,
        startTime: Long,
        trip: Trip
    ): Single<CompletionResult>

    val completionEvents: Observable<WorkoutCompletionEvent>

    sealed class CompletionResult {
        data class Completed(
            val workout: AudioCoachingWorkout,
            val plan: AudioCoachingPlan
        ) : CompletionResult()

        // This failure case carries no workout or plan.
        object FailedCompletionThreshold : CompletionResult()
    }

    data class WorkoutCompletionEvent(
        val workout: AudioCoachingWorkout,
        val plan: AudioCoachingPlan
    )
}
