package com.ixmevel.callevel.audioCoaching.repository.state

import io.reactivex.Completable
import io.reactivex.Observable

/**
 * Interface for managing the state updates of Audio Coaching entities.
 *
 * This interface defines methods for tracking plan and workout state, including observing state updates,
 * adding plan events, and adding workout states. It works with `AudioCoachingState`, `AudioCoachingPlanEvent`,
 * and `AudioCoachingCompletedWorkout` models to provide state management functionality.
 */
interface AudioCoachingStateRepository {
    /**
     * Observes the state updates for Audio Coaching plans and workouts.
     *
     * @return An [Observable] of [AudioCoachingState] that emits the latest state updates related to plans and workouts.
     */
    fun getStateUpdates(): Observable<AudioCoachingState>

    /**
     * Adds a new plan event to the state repository.
     *
     * @param planEvent The [AudioCoachingPlanEvent] to be added.
     * @return A [Completable] indicating the result of the operation. Completes successfully if the event was added,
     *         or errors if the operation failed.
     */
    fun addPlanState(planEvent: AudioCoachingPlanEvent): Completable

    /**
     * Adds a new workout state to the state repository.
     *
     * @param workout The [AudioCoachingCompletedWorkout] to be added.
     * @return A [Completable] indicating the result of the operation. Completes successfully if the workout was added,
     *         or errors if the operation failed.
     */
    fun addWorkoutState(workout: AudioCoachingCompletedWorkout): Completable
}
