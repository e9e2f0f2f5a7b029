/*
 * Storage contract for guided-workout state, typed on entity classes rather than the repository's
 * plain records. Each reader returns a Flowable of entity lists, and each writer takes a whole
 * list and reports completion through a Completable.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.state

import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCompletedWorkoutEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanEventEntity
import io.reactivex.Completable
import io.reactivex.Flowable

interface GuidedWorkoutsStatePersistence {
    fun getCompletedWorkouts(): Flowable<List<GuidedWorkoutsCompletedWorkoutEntity>>
    fun getCompletedNotSyncedWorkouts(): Flowable<List<GuidedWorkoutsCompletedWorkoutEntity>>
    fun getPlanEvents(): Flowable<List<GuidedWorkoutsPlanEventEntity>>
    fun getPlanEventsNotSynced(): Flowable<List<GuidedWorkoutsPlanEventEntity>>
    /**
     * Batch insert: a caller with one record wraps it in a list.
     */
    fun insertCompletedWorkouts(completedWorkoutEntities: List<GuidedWorkoutsCompletedWorkoutEntity>): Completable
    fun insertPlanEvents(planEventEntities: List<GuidedWorkoutsPlanEventEntity>): Completable
}
