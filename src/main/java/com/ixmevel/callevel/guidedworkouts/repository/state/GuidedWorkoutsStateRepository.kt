/*
 * Contract that takes one plan event or completed workout per call and emits GuidedWorkoutsState
 * snapshots through an Observable.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.state

import io.reactivex.Completable
import io.reactivex.Observable

interface GuidedWorkoutsStateRepository {
    fun addPlanState(planEvent: GuidedWorkoutsPlanEvent): Completable
    fun addWorkoutState(workout: GuidedWorkoutsCompletedWorkout): Completable
    fun getStateUpdates(): Observable<GuidedWorkoutsState>
}
