/*
 * Pushes the unsynced guided-workout state to a remote service and merges the reply into local
 * storage. completeSync gathers unsynced plan events and completed workouts with the last sync
 * timestamp into a Local DTO, sends it, and gets back a Remote DTO. On a success result code it
 * stores the server's entries, then stores the sent entries again, all marked synced, and finally
 * records the server's sync timestamp. Because each step is chained with andThen, an error at any
 * point stops the later steps, so the old timestamp stays in place after a failed run.
 */
package com.ixmevel.callevel.guidedWorkouts.repository.state.sync

import com.ixmevel.callevel.guidedworkouts.repository.state.sync.GuidedWorkoutsCompletedWorkoutDtoToEntityMapper
import com.ixmevel.callevel.guidedworkouts.repository.state.sync.GuidedWorkoutsPlanEventDtoToEntityMapper
import com.ixmevel.callevel.guidedworkouts.repository.state.sync.GuidedWorkoutsCompletedWorkoutEntityToDtoMapper
import com.ixmevel.callevel.guidedworkouts.repository.state.sync.GuidedWorkoutsPlanEventEntityToDtoMapper
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsCompletedWorkoutDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanEventDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsStateDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCompletedWorkoutEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanEventEntity
import com.ixmevel.callevel.guidedWorkouts.repository.GuidedWorkoutsSyncJob
import com.ixmevel.callevel.guidedWorkouts.repository.state.GuidedWorkoutsStatePersistence
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsTimestampUtils
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

/**
 * The four mappers default to concrete implementations. The entity-to-DTO mappers take Unit as
 * context, and the DTO-to-entity mappers take an IsSyncedHolder that sets the synced flag.
 */
class GuidedWorkoutsStateSync(
    private val persistence: GuidedWorkoutsStatePersistence,
    private val timestampHolder: GuidedWorkoutsStateSyncTimestampHolder,
    private val remoteStateSender: GuidedWorkoutsRemoteStateSender,
    private val completedWorkoutEntityToDtoMapper: Mapper<GuidedWorkoutsCompletedWorkoutEntity, GuidedWorkoutsCompletedWorkoutDTO, Unit> = GuidedWorkoutsCompletedWorkoutEntityToDtoMapper(),
    private val planEventEntityToDtoMapper: Mapper<GuidedWorkoutsPlanEventEntity, GuidedWorkoutsPlanEventDTO, Unit> = GuidedWorkoutsPlanEventEntityToDtoMapper(),
    private val planEventDtoToEntityMapper: Mapper<GuidedWorkoutsPlanEventDTO, GuidedWorkoutsPlanEventEntity, GuidedWorkoutsPlanEventDtoToEntityMapper.IsSyncedHolder> = GuidedWorkoutsPlanEventDtoToEntityMapper(),
    private val completedWorkoutDtoToEntityMapper: Mapper<GuidedWorkoutsCompletedWorkoutDTO, GuidedWorkoutsCompletedWorkoutEntity, GuidedWorkoutsCompletedWorkoutDtoToEntityMapper.IsSyncedHolder> = GuidedWorkoutsCompletedWorkoutDtoToEntityMapper(),
    override val name: String
) : GuidedWorkoutsSyncJob {
    /**
     * Turns the stored double timestamp into the microsecond-precision string that the outgoing
     * state carries.
     */
    private val timestampUtils = GuidedWorkoutsTimestampUtils.newInstance()

    /**
     * subscribeOn(Schedulers.io()) moves the local reads off the caller's thread. The nested
     * flatMapCompletable keeps localState in scope, so updateSyncedEntries can write back exactly
     * what was sent.
     */
    override fun completeSync(): Completable {
        return getLocalState()
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { localState ->
                sendLocalStateToRemote(localState)
                    .flatMapCompletable { responseDto ->
                        insertSyncedEntries(responseDto)
                            .andThen(updateSyncedEntries(localState))
                            .andThen(updateSyncTimestamp(responseDto.syncTimestamp))
                    }
            }
    }

    /**
     * take(1) uses only the first emission of the persistence stream so that toList can complete.
     * A stream that keeps emitting would otherwise never yield a list. When nothing is unsynced,
     * the list is empty and is still sent.
     */
    private fun fetchCompletedWorkoutsToSync(): Single<List<GuidedWorkoutsCompletedWorkoutEntity>> {
        return persistence.getCompletedWorkouts()
            .take(1)
            .flatMapIterable { workouts -> workouts }
            .filter { workout -> !workout.isSynced }
            .toList()
    }

    /**
     * Reads the holder's double timestamp and formats it for the request.
     */
    private fun fetchLastSyncTimestamp(): Single<String> {
        return timestampHolder.lastStateSyncTimestamp
            .map { lastSync -> timestampUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(lastSync) }
    }

    /**
     * Same pattern as fetchCompletedWorkoutsToSync: one snapshot of the stream, keeping only the
     * entries whose isSynced is false.
     */
    private fun fetchPlanEventsToSync(): Single<List<GuidedWorkoutsPlanEventEntity>> {
        return persistence.getPlanEvents()
            .take(1)
            .flatMapIterable { workouts -> workouts }
            .filter { workout -> !workout.isSynced }
            .toList()
    }

    /**
     * zip emits only after all three sources succeed. An error from any one of them fails the
     * whole sync before anything is sent.
     */
    private fun getLocalState(): Single<GuidedWorkoutsStateDTO.Local> {
        return Single.zip(
            fetchPlanEventsToSync(),
            fetchCompletedWorkoutsToSync(),
            fetchLastSyncTimestamp(),
            { planEvents, completedWorkouts, timestamp ->
                val completedWorkoutsDtos = completedWorkouts
                    .map { completedWorkout -> completedWorkoutEntityToDtoMapper.mapItem(completedWorkout, Unit) }
                val planEventDtos = planEvents
                    .map { planEvent -> planEventEntityToDtoMapper.mapItem(planEvent, Unit) }
                GuidedWorkoutsStateDTO.Local(timestamp, completedWorkoutsDtos, planEventDtos)
            }
        )
    }

    /**
     * fromCallable delays the mapping until subscription. Passing synced = true marks every
     * resulting entity as synced.
     */
    private fun getSyncedCompletedWorkoutEntities(completedWorkouts: List<GuidedWorkoutsCompletedWorkoutDTO>) =
        Single.fromCallable {
            completedWorkouts.map { completedWorkoutDTO ->
                completedWorkoutDtoToEntityMapper.mapItem(
                    completedWorkoutDTO,
                    GuidedWorkoutsCompletedWorkoutDtoToEntityMapper.IsSyncedHolder(synced = true)
                )
            }
        }

    /**
     * Mirrors getSyncedCompletedWorkoutEntities for plan events, also forcing synced = true.
     */
    private fun getSyncedPlanEventEntities(planEvents: List<GuidedWorkoutsPlanEventDTO>) =
        Single.fromCallable {
            planEvents.map { planEventDto ->
                planEventDtoToEntityMapper.mapItem(
                    planEventDto,
                    GuidedWorkoutsPlanEventDtoToEntityMapper.IsSyncedHolder(synced = true)
                )
            }
        }

    /**
     * Any result code other than WebServiceResult.Success's produces an error Completable. Then
     * neither the local write-back nor the timestamp update runs. On success, plan events are
     * inserted before completed workouts.
     */
    private fun insertSyncedEntries(remote: GuidedWorkoutsStateDTO.Remote): Completable {
        return if (remote.resultCode != WebServiceResult.Success.resultCode) {
            Completable.error(Throwable("Failed to sync: invalid resultCode ${remote.resultCode}"))
        } else {
            getSyncedPlanEventEntities(remote.planEvents)
                .flatMapCompletable { planEventEntities ->
                    persistence.insertPlanEvents(planEventEntities)
                }.andThen(
                    getSyncedCompletedWorkoutEntities(remote.completedWorkouts)
                        .flatMapCompletable { completedWorkoutEntities ->
                            persistence.insertCompletedWorkouts(completedWorkoutEntities)
                        }
                )
        }
    }

    /**
     * A direct delegate to the sender; the whole request and response exchange happens behind
     * remoteStateSender.
     */
    private fun sendLocalStateToRemote(local: GuidedWorkoutsStateDTO.Local): Single<GuidedWorkoutsStateDTO.Remote> {
        return remoteStateSender.sendState(local)
    }

    /**
     * Stores the server-supplied timestamp. The next fetchLastSyncTimestamp call reads it back as
     * the starting point.
     */
    private fun updateSyncTimestamp(syncTimestamp: Double): Completable {
        return timestampHolder.updateStateTimestamp(syncTimestamp)
    }

    /**
     * Writes back the entries that were just sent, now mapped with synced = true, so the !isSynced
     * filters can skip them on later runs. Plan events are written first, then completed workouts.
     */
    private fun updateSyncedEntries(local: GuidedWorkoutsStateDTO.Local): Completable {
        return getSyncedPlanEventEntities(local.planEvents)
            .flatMapCompletable { planEventEntities ->
                persistence.insertPlanEvents(planEventEntities)
            }.andThen(
                getSyncedCompletedWorkoutEntities(local.completedWorkouts)
                    .flatMapCompletable { completedWorkoutEntities ->
                        persistence.insertCompletedWorkouts(completedWorkoutEntities)
                    }
            )
    }

    companion object
}
