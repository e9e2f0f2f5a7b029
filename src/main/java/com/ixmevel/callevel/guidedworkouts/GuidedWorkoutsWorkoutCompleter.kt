/*
 * Sets the contract for completing a guided workout from a finished trip. completeWorkout returns
 * either Completed, which carries the workout and its plan, or FailedCompletionThreshold.
 * completionEvents is a stream of workout and plan pairs.
 */
package com.ixmevel.callevel.guidedWorkouts

import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlan
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsWorkout
import com.ixmevel.callevel.trips.model.Trip
import io.reactivex.Observable
import io.reactivex.Single

interface GuidedWorkoutsWorkoutCompleter {

    sealed class CompletionResult {
        data class Completed constructor(
            val workout: GuidedWorkoutsWorkout,
            val plan: GuidedWorkoutsPlan,
        ) : CompletionResult()
        /**
         * Carries no data, so a single shared object stands for every result of this kind.
         */
        object FailedCompletionThreshold : CompletionResult()
    }

    val completionEvents: Observable<WorkoutCompletionEvent>

    data class WorkoutCompletionEvent(
        val workout: GuidedWorkoutsWorkout,
        val plan: GuidedWorkoutsPlan,
    )

    fun completeWorkout(
        activeWorkoutUUID: String,
        startTime: Long,
        trip: Trip
    ): Single<CompletionResult>
}
