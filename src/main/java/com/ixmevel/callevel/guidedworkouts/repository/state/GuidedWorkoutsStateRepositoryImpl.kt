/*
 * Records plan events and completed workouts as persisted entities and exposes the combined state
 * as a stream. Each write wraps the item in a new entity, inserts it on the io scheduler and, only
 * after insertion completes, asks the sync scheduler for an on-demand sync. Reads take the two
 * persisted streams, keep only the newest entity per key, map them back to domain objects and join
 * them with combineLatest. A state is emitted only once both streams have emitted, then again
 * whenever either one changes.
 */
package com.ixmevel.callevel.guidedworkouts.repository.state

import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCompletedWorkoutEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanEventEntity
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncScheduler
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsCompletedWorkout
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsPlanEvent
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsState
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStatePersistence
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStateRepository
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import io.reactivex.schedulers.Schedulers
import java.util.UUID

internal class GuidedWorkoutsStateRepositoryImpl(
    private val persistence: GuidedWorkoutsStatePersistence,
    private val syncScheduler: GuidedWorkoutsSyncScheduler
) : GuidedWorkoutsStateRepository {

    // region Private

    private val stateUpdates: Observable<GuidedWorkoutsState> = observeOnStateUpdates()

    /**
     * Each call makes a fresh random UUID string as the id, so adding the same workout twice
     * stores two rows. The completion time fills all three time arguments, and the last argument
     * is false.
     */
    private fun createCompletedWorkoutEntityFromCompletedWorkout(workout: GuidedWorkoutsCompletedWorkout) =
        GuidedWorkoutsCompletedWorkoutEntity(
            UUID.randomUUID().toString(),
            workout.workoutUuid,
            workout.tripUuid,
            workout.timeCompleted,
            workout.timeCompleted,
            workout.timeCompleted,
            false
        )

    /**
     * Same pattern as the workout entity: a random UUID id, the action time in all three time
     * arguments, and false last.
     */
    private fun createPlanEventEntityFromPlanEvent(planEvent: GuidedWorkoutsPlanEvent) =
        GuidedWorkoutsPlanEventEntity(
            UUID.randomUUID().toString(),
            planEvent.planUuid,
            planEvent.action,
            planEvent.actionTime,
            planEvent.actionTime,
            planEvent.actionTime,
            false
        )

    /**
     * Keeps one entity per workoutUuid, the one with the largest timeCompleted; on a tie,
     * maxByOrNull keeps the first. For example, A@10, A@20 and B@5 give A@20 and B@5, and an empty
     * list gives an empty list.
     */
    private fun filterToLatestCompletedWorkoutEntities(completedWorkoutEntities: List<GuidedWorkoutsCompletedWorkoutEntity>): List<GuidedWorkoutsCompletedWorkoutEntity> {
        return completedWorkoutEntities.groupBy {
            it.workoutUuid
        }.mapValues { group ->
            group.value.maxByOrNull {
                it.timeCompleted
            }
        }.values.filterNotNull()
    }

    private fun filterToLatestPlanEventEntities(planEventEntities: List<GuidedWorkoutsPlanEventEntity>): List<GuidedWorkoutsPlanEventEntity> {
        return planEventEntities.groupBy {
            Pair(it.planUuid, it.action)
        }.mapValues { group ->
            group.value.maxByOrNull {
                it.actionTime
            }
        }.values.filterNotNull()
    }

    private fun mapCompletedWorkoutEntitiesToCompletedWorkouts(completedWorkoutEntities: List<GuidedWorkoutsCompletedWorkoutEntity>) =
        filterToLatestCompletedWorkoutEntities(completedWorkoutEntities).map {
            mapCompletedWorkoutEntityToCompletedWorkout(it)
        }

    private fun mapCompletedWorkoutEntityToCompletedWorkout(workoutEntity: GuidedWorkoutsCompletedWorkoutEntity) =
        GuidedWorkoutsCompletedWorkout(
            workoutEntity.workoutUuid,
            workoutEntity.tripUuid,
            workoutEntity.timeCompleted
        )

    private fun mapPlanEventEntitiesToPlanEvents(planEventEntities: List<GuidedWorkoutsPlanEventEntity>) =
        filterToLatestPlanEventEntities(planEventEntities).map {
            mapPlanEventEntityToPlanEvent(it)
        }

    private fun mapPlanEventEntityToPlanEvent(planEventEntity: GuidedWorkoutsPlanEventEntity) =
        GuidedWorkoutsPlanEvent(
            planEventEntity.planUuid,
            planEventEntity.action,
            planEventEntity.actionTime
        )

    private fun mergePlanEventsWithCompletedWorkouts(
        planEvents: List<GuidedWorkoutsPlanEvent>,
        completedWorkouts: List<GuidedWorkoutsCompletedWorkout>
    ): GuidedWorkoutsState {
        // The state constructor takes completed workouts first, the reverse of this method's
        // parameter order.
        return GuidedWorkoutsState(completedWorkouts, planEvents)
    }

    private fun observeOnCompletedWorkouts() = persistence.getCompletedWorkouts()
        .onBackpressureLatest().toObservable().map {
            mapCompletedWorkoutEntitiesToCompletedWorkouts(it)
        }

    private fun observeOnPlanEvents() = persistence.getPlanEvents()
        .onBackpressureLatest().toObservable().map {
            mapPlanEventEntitiesToPlanEvents(it)
        }

    /**
     * distinctUntilChanged compares the filtered, mapped lists by equals. A persistence emission
     * that yields an equal list therefore produces no new state.
     */
    private fun observeOnStateUpdates() = Observable.combineLatest(
        observeOnPlanEvents().distinctUntilChanged(),
        observeOnCompletedWorkouts().distinctUntilChanged(),
        BiFunction { planEvents, completedWorkouts ->
            mergePlanEventsWithCompletedWorkouts(planEvents, completedWorkouts)
        }
    )

    private fun scheduleOneTimeSync() {
        syncScheduler.scheduleOnDemandSync()
    }

    // endregion

    // region Public

    override fun addPlanState(planEvent: GuidedWorkoutsPlanEvent): Completable {
        // Single.just evaluates the entity when this method is called, not on subscription.
        // Resubscribing the returned Completable inserts the same id again.
        return Single
            .just(createPlanEventEntityFromPlanEvent(planEvent))
            .flatMapCompletable {
                persistence.insertPlanEvents(listOf(it))
                    .subscribeOn(Schedulers.io())
            }
            .doOnComplete {
                scheduleOneTimeSync()
            }
    }

    override fun addWorkoutState(workout: GuidedWorkoutsCompletedWorkout): Completable {
        return Single
            .just(createCompletedWorkoutEntityFromCompletedWorkout(workout))
            .flatMapCompletable {
                persistence.insertCompletedWorkouts(listOf(it))
                    .subscribeOn(Schedulers.io())
            }
            .doOnComplete {
                scheduleOneTimeSync()
            }
    }

    override fun getStateUpdates(): Observable<GuidedWorkoutsState> {
        return stateUpdates
    }

    // endregion
}
