package com.ixmevel.callevel.audioCoaching.repository.state

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCompletedWorkoutEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanEventEntity
import io.reactivex.Completable
import io.reactivex.Flowable

/**
 * Interface for persisting Audio Coaching state data.
 *
 * This interface defines the contract for inserting and retrieving plan events and completed workouts
 * into/from persistent storage.
 *
 * @see AudioCoachingPlanEventEntity
 * @see AudioCoachingCompletedWorkoutEntity
 */
interface AudioCoachingStatePersistence {
    /**
     * Inserts a list of plan events into the persistent storage.
     *
     * @param events A list of [AudioCoachingPlanEventEntity] objects to be inserted.
     * @return A [Completable] that completes when the insertion is done, or errors if the insertion fails.
     */
    fun insertPlanEvents(events: List<AudioCoachingPlanEventEntity>): Completable

    /**
     * Inserts a list of completed workouts into the persistent storage.
     *
     * @param workouts A list of [AudioCoachingCompletedWorkoutEntity] objects to be inserted.
     * @return A [Completable] that completes when the insertion is done, or errors if the insertion fails.
     */
    fun insertCompletedWorkouts(workouts: List<AudioCoachingCompletedWorkoutEntity>): Completable

    /**
     * Retrieves all plan events from the persistent storage.
     *
     * @return A [Flowable] emitting lists of [AudioCoachingPlanEventEntity] objects.
     */
    fun getPlanEvents(): Flowable<List<AudioCoachingPlanEventEntity>>

    /**
     * Retrieves all completed workouts from the persistent storage.
     *
     * @return A [Flowable] emitting lists of [AudioCoachingCompletedWorkoutEntity] objects.
     */
    fun getCompletedWorkouts(): Flowable<List<AudioCoachingCompletedWorkoutEntity>>
}
