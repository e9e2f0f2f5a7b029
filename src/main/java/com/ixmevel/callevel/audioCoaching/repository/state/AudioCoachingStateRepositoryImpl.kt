package com.ixmevel.callevel.audioCoaching.repository.state

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCompletedWorkoutEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanEventEntity
import com.ixmevel.callevel.audioCoaching.repository.AudioCoachingSyncScheduler
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.functions.BiFunction
import java.util.UUID

/**
 * Writes always insert a new entity and never update one, so a key can have many stored entries.
 * Reads collapse them to the latest entry per workoutUuid or planUuid. Every successful insert
 * also schedules an on-demand sync.
 */
class AudioCoachingStateRepositoryImpl(
    private val persistence: AudioCoachingStatePersistence,
    private val syncScheduler: AudioCoachingSyncScheduler,
) : AudioCoachingStateRepository {
    /** Observable that combines plan state and workout state */
    private val stateUpdates: Observable<AudioCoachingState> = observeOnStateUpdates()

    /**
     * Creates a [AudioCoachingCompletedWorkoutEntity] from the provided [AudioCoachingCompletedWorkout].
     *
     * Generates a new UUID for the entity, sets the `timeCreated` and `timeUpdated` fields
     * to the time completed, and sets the `markedForDeletion` flag to false.
     *
     * @param workout The [AudioCoachingCompletedWorkout] to convert into an entity.
     * @return A [AudioCoachingCompletedWorkoutEntity] with the workout's details.
     */
    private fun createCompletedWorkoutEntityFromCompletedWorkout(workout: AudioCoachingCompletedWorkout): AudioCoachingCompletedWorkoutEntity {
        // The uuid is random on every call, so adding the same workout twice stores two entities.
        // timeCreated and timeUpdated take the completion time, not the current clock.
        return AudioCoachingCompletedWorkoutEntity(
            uuid = UUID.randomUUID().toString(),
            workoutUuid = workout.workoutUuid,
            tripUuid = workout.tripUuid,
            timeCompleted = workout.timeCompleted,
            timeCreated = workout.timeCompleted,
            timeUpdated = workout.timeCompleted,
            markedForDeletion = false,
        )
    }

    /**
     * Creates an [AudioCoachingPlanEventEntity] from the provided [AudioCoachingPlanEvent].
     *
     * Generates a new UUID for the entity, sets the `timeCreated` and `timeUpdated` fields
     * to the action time, and sets the `markedForDeletion` flag to false.
     *
     * @param event The [AudioCoachingPlanEvent] to convert into an entity.
     * @return A [AudioCoachingPlanEventEntity] with the plan event's details.
     */
    private fun createPlanEventEntityFromPlanEvent(event: AudioCoachingPlanEvent): AudioCoachingPlanEventEntity {
        // As with workouts, the uuid is random per call and the timestamps mirror actionTime.
        // Repeated actions for one plan accumulate until the read side filters them.
        return AudioCoachingPlanEventEntity(
            uuid = UUID.randomUUID().toString(),
            planUuid = event.planUuid,
            action = event.action,
            actionTime = event.actionTime,
            timeCreated = event.actionTime,
            timeUpdated = event.actionTime,
            markedForDeletion = false
        )
    }

    /**
     * Filters a list of [AudioCoachingCompletedWorkoutEntity] to retain only the most recent entry
     * for each workout UUID based on the `timeCompleted` field.
     *
     * @param list The input list of [AudioCoachingCompletedWorkoutEntity].
     * @return A list of [AudioCoachingCompletedWorkoutEntity] containing the latest entry for each unique workout UUID.
     */
    private fun filterToLatestCompletedWorkoutEntities(list: List<AudioCoachingCompletedWorkoutEntity>)
    : List<AudioCoachingCompletedWorkoutEntity>
    {
        // groupBy keeps first-appearance order and never yields an empty group, so mapNotNull
        // drops nothing. For example, (A,10), (B,5), (A,12) becomes (A,12), (B,5). On a tie,
        // maxByOrNull keeps the earlier entry, and an empty input gives an empty list.
        return list.groupBy { workout -> workout.workoutUuid }
            .values
            //For each UUID value, iterate over all occurrences including a set of times and
            //find the latest time
            .mapNotNull { workouts -> workouts.maxByOrNull { workout -> workout.timeCompleted } }
    }

    /**
     * Filters a list of [AudioCoachingPlanEventEntity] to retain only the most recent entry
     * for each plan UUID based on the `actionTime` field.
     *
     * @param list The input list of [AudioCoachingPlanEventEntity].
     * @return A list of [AudioCoachingPlanEventEntity] containing the latest entry for each unique plan UUID.
     */
    private fun filterToLatestPlanEventEntities(list: List<AudioCoachingPlanEventEntity>): List<AudioCoachingPlanEventEntity> {
        // Only one action survives per plan: the one with the greatest actionTime. Earlier actions
        // for that plan are hidden from the state, and on equal times the first in the list wins.
        return list.groupBy { events -> events.planUuid }
            .values
            //For each UUID value, iterate over all occurrences including a set of times and
            //find the latest event
            .mapNotNull { events -> events.maxByOrNull { event -> event.actionTime } }
    }

    /**
     * Maps a list of [AudioCoachingCompletedWorkoutEntity] entities to a list of [AudioCoachingCompletedWorkout] models.
     *
     * This function filters the input list to the latest entities and maps each entity to the corresponding model.
     *
     * @param list The list of [AudioCoachingCompletedWorkoutEntity] entities to be mapped.
     * @return A list of [AudioCoachingCompletedWorkout] models corresponding to the latest workout entities.
     */
    private fun mapCompletedWorkoutEntitiesToCompletedWorkouts(list: List<AudioCoachingCompletedWorkoutEntity>)
    : List<AudioCoachingCompletedWorkout>
    {
        return filterToLatestCompletedWorkoutEntities(list)
            .map { workouts -> mapCompletedWorkoutEntityToCompletedWorkout(workouts) }
    }

    /**
     * Maps a single [AudioCoachingCompletedWorkoutEntity] to a [AudioCoachingCompletedWorkout] model.
     *
     * This function converts the database entity for a completed workout into a corresponding model.
     *
     * @param entity The [AudioCoachingCompletedWorkoutEntity] to be mapped.
     * @return The corresponding [AudioCoachingCompletedWorkout] model.
     */
    private fun mapCompletedWorkoutEntityToCompletedWorkout(entity: AudioCoachingCompletedWorkoutEntity)
    : AudioCoachingCompletedWorkout
    {
        return AudioCoachingCompletedWorkout(
            workoutUuid = entity.workoutUuid,
            tripUuid = entity.tripUuid,
            timeCompleted = entity.timeCompleted
        )
    }

    /**
     * Maps a list of [AudioCoachingPlanEventEntity] entities to a list of [AudioCoachingPlanEvent] models.
     *
     * This function filters the input list to the latest entities and maps each entity to the corresponding event model.
     *
     * @param list The list of [AudioCoachingPlanEventEntity] entities to be mapped.
     * @return A list of [AudioCoachingPlanEvent] models corresponding to the latest plan event entities.
     */
    private fun mapPlanEventEntitiesToPlanEvents(list: List<AudioCoachingPlanEventEntity>): List<AudioCoachingPlanEvent> {
        return filterToLatestPlanEventEntities(list)
            .map { planEvents -> mapPlanEventEntityToPlanEvent(planEvents) }
    }

    /**
     * Maps a single [AudioCoachingPlanEventEntity] to a [AudioCoachingPlanEvent] model.
     *
     * This function converts the database entity for a plan event into a corresponding model.
     *
     * @param entity The [AudioCoachingPlanEventEntity] to be mapped.
     * @return The corresponding [AudioCoachingPlanEvent] model.
     */
    private fun mapPlanEventEntityToPlanEvent(entity: AudioCoachingPlanEventEntity): AudioCoachingPlanEvent {
        return AudioCoachingPlanEvent(
            planUuid = entity.planUuid,
            action = entity.action,
            actionTime = entity.actionTime
        )
    }

    /**
     * Merges a list of plan events and a list of completed workouts into an [AudioCoachingState].
     *
     * This function takes a list of [AudioCoachingPlanEvent] and a list of [AudioCoachingCompletedWorkout]
     * and combines them into an [AudioCoachingState] object.
     *
     * @param plans The list of [AudioCoachingPlanEvent] representing the plan events.
     * @param workouts The list of [AudioCoachingCompletedWorkout] representing the completed workouts.
     * @return An [AudioCoachingState] object containing both the plans and workouts.
     */
    private fun mergePlanEventsWithCompletedWorkouts(
        plans: List<AudioCoachingPlanEvent>,
        workouts: List<AudioCoachingCompletedWorkout>
    ): AudioCoachingState {
        return AudioCoachingState(
            completedWorkouts = workouts,
            planEvents = plans
        )
    }

    /**
     * Observes completed workouts from the persistence layer and maps them to a list of [AudioCoachingCompletedWorkout].
     *
     * This function fetches completed workout entities from the persistence layer and converts them into a list
     * of [AudioCoachingCompletedWorkout].
     *
     * @return An [Observable] emitting a list of [AudioCoachingCompletedWorkout] based on the latest workout entities.
     */
    private fun observeOnCompletedWorkouts(): Observable<List<AudioCoachingCompletedWorkout>> {
        // Each emission is a full table snapshot, so dropping intermediate lists under
        // backpressure loses nothing once the newest arrives. toObservable is needed because
        // combineLatest below works on Observables.
        return persistence.getCompletedWorkouts()
            .onBackpressureLatest()
            .toObservable()
            .map { mapCompletedWorkoutEntitiesToCompletedWorkouts(it) }
    }

    /**
     * Observes plan events from the persistence layer and maps them to a list of [AudioCoachingPlanEvent].
     *
     * This function fetches plan event entities from the persistence layer and converts them into a list
     * of [AudioCoachingPlanEvent].
     *
     * @return An [Observable] emitting a list of [AudioCoachingPlanEvent] based on the latest plan event entities.
     */
    private fun observeOnPlanEvents(): Observable<List<AudioCoachingPlanEvent>> {
        // Same backpressure reasoning as completed workouts: only the newest full snapshot
        // matters.
        return persistence.getPlanEvents()
            .onBackpressureLatest()
            .toObservable()
            .map { mapPlanEventEntitiesToPlanEvents(it) }
    }

    /** Subscribes to [persistence] and emits a new state update whenever the plan event or
     * completed workout tables are updated
     *
     */
    private fun observeOnStateUpdates(): Observable<AudioCoachingState> {
        // combineLatest emits nothing until both sources have emitted once, so both streams must
        // emit even when their table is empty. distinctUntilChanged compares the filtered lists by
        // data class equality, so writes that leave the latest-per-key state unchanged produce no
        // new state. Every subscriber gets its own subscription to both persistence streams.
        return Observable.combineLatest(
            observeOnPlanEvents().distinctUntilChanged(),
            observeOnCompletedWorkouts().distinctUntilChanged(),
            BiFunction<List<AudioCoachingPlanEvent>, List<AudioCoachingCompletedWorkout>, AudioCoachingState> { plans, workouts ->
                mergePlanEventsWithCompletedWorkouts(plans, workouts)
            }
        )
    }

    private fun scheduleOneTimeSync() {
        // Reached only from doOnComplete, so a failed insert never schedules a sync.
        syncScheduler.scheduleOnDemandSync()
    }

    /**
     * Adds a new plan state by converting the [AudioCoachingPlanEvent] to an [AudioCoachingPlanEventEntity]
     * and inserting it into the persistence layer.
     *
     * This function creates the entity from the provided plan event and inserts it into the storage.
     *
     * @param planEvent The [AudioCoachingPlanEvent] to be added.
     * @return A [Completable] indicating the success or failure of the operation.
     */
    override fun addPlanState(planEvent: AudioCoachingPlanEvent): Completable {
        // Single.just builds the entity when addPlanState is called, not on subscribe.
        // Resubscribing the returned Completable therefore inserts the same uuid again. The insert
        // runs on the io scheduler, and the sync is scheduled from the thread on which the insert
        // completes.
        return Single.just(createPlanEventEntityFromPlanEvent(planEvent))
            .flatMapCompletable { entity ->
                persistence.insertPlanEvents(listOf(entity)).subscribeOn(Schedulers.io())
            }
            .doOnComplete { scheduleOneTimeSync() }
    }

    /**
     * Adds a new workout state by converting the [AudioCoachingCompletedWorkout] to an [AudioCoachingCompletedWorkoutEntity]
     * and inserting it into the persistence layer.
     *
     * This function creates the entity from the provided completed workout and inserts it into the storage.
     *
     * @param workout The [AudioCoachingCompletedWorkout] to be added.
     * @return A [Completable] indicating the success or failure of the operation.
     */
    override fun addWorkoutState(workout: AudioCoachingCompletedWorkout): Completable {
        // The entity and its uuid are fixed at call time, the same as in addPlanState. The sync
        // runs only after the insert completes without error.
        return Single.just(createCompletedWorkoutEntityFromCompletedWorkout(workout))
            .flatMapCompletable { entity ->
                persistence.insertCompletedWorkouts(listOf(entity)).subscribeOn(Schedulers.io())
            }
            .doOnComplete { scheduleOneTimeSync() }
    }

    /**
     * Emits a new [AudioCoachingState] whenever a database table tracking plan events
     * or completed workouts is updated
     *
     */
    override fun getStateUpdates(): Observable<AudioCoachingState> {
        // Always returns the single instance built at construction, so every caller gets the same
        // stream.
        return stateUpdates
    }

}
