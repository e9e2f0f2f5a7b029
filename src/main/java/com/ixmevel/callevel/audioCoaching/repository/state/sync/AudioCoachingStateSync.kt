/*
 * Pushes locally unsynced audio coaching plan events and completed workouts to a remote sender and
 * stores the outcome locally. completeSync takes one snapshot of the unsynced entities and the
 * last sync timestamp and sends it as a Local DTO. On a success result code it stores the entries
 * the server returned, then writes the sent local entries back, then saves the server's sync
 * timestamp. Mappers convert entities to DTOs for sending and DTOs back to entities, always
 * passing an IsSyncedHolder of true. The steps are chained in order, so an error at any step skips
 * the steps after it.
 */
package com.ixmevel.callevel.audioCoaching.repository.state.sync

import androidx.annotation.VisibleForTesting
import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingCompletedWorkoutDTO
import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingPlanEventDTO
import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingStateDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCompletedWorkoutEntity
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanEventEntity
import com.ixmevel.callevel.audioCoaching.repository.AudioCoachingSyncJob
import com.ixmevel.callevel.audioCoaching.repository.state.AudioCoachingStatePersistence
import com.ixmevel.callevel.core.network.WebServiceResult
import com.ixmevel.callevel.util.DateTimeUtils
import com.ixmevel.callevel.core.util.Mapper
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

class AudioCoachingStateSync(
    private val persistence: AudioCoachingStatePersistence,
    private val timestampHolder: AudioCoachingStateSyncTimestampHolder,
    private val remoteStateSender: AudioCoachingRemoteStateSender,
    private val completedWorkoutEntityToDtoMapper: Mapper<AudioCoachingCompletedWorkoutEntity, AudioCoachingCompletedWorkoutDTO, Unit> = AudioCoachingCompletedWorkoutEntityToDtoMapper(),
    private val planEventEntityToDtoMapper: Mapper<AudioCoachingPlanEventEntity, AudioCoachingPlanEventDTO, Unit> = AudioCoachingPlanEventEntityToDtoMapper(),
    private val planEventDtoToEntityMapper: Mapper<AudioCoachingPlanEventDTO, AudioCoachingPlanEventEntity, AudioCoachingPlanEventDtoToEntityMapper.IsSyncedHolder> = AudioCoachingPlanEventDtoToEntityMapper(),
    private val completedWorkoutDtoToEntityMapper: Mapper<AudioCoachingCompletedWorkoutDTO, AudioCoachingCompletedWorkoutEntity, AudioCoachingCompletedWorkoutDtoToEntityMapper.IsSyncedHolder> = AudioCoachingCompletedWorkoutDtoToEntityMapper(),
    override val name: String
) : AudioCoachingSyncJob {

    /**
     * The timestamp is written last, after both inserts finish. If the result code is not a
     * success, insertSyncedEntries errors and nothing is stored, so the same entries are still
     * unsynced on the next run. subscribeOn moves the local reads onto the IO scheduler.
     */
    override fun completeSync(): Completable =
        getLocalState()
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { localState ->
                sendLocalStateToRemote(localState)
                    .flatMapCompletable { responseDto ->
                        insertSyncedEntries(responseDto)
                            .andThen(
                                updateSyncedEntries(localState)
                            )
                            .andThen(
                                updateSyncTimestamp(responseDto.syncTimestamp)
                            )
                        }

            }

    /**
     * zip emits only after all three sources emit, and it fails if any of them errors. Entity
     * lists are mapped to DTOs with a Unit argument because these mappers take no extra input.
     */
    private fun getLocalState(): Single<AudioCoachingStateDTO.Local> =
        Single
            .zip(
                fetchPlanEventsToSync(),
                fetchCompletedWorkoutsToSync(),
                fetchLastSyncTimestamp(),
                Function3 { planEvents: List<AudioCoachingPlanEventEntity>, completedWorkouts: List<AudioCoachingCompletedWorkoutEntity>, timestamp: String ->
                    AudioCoachingStateDTO.Local(
                        syncTimestamp = timestamp,
                        completedWorkouts = completedWorkouts.map { completedWorkoutEntityToDtoMapper.mapItem(it, Unit) },
                        planEvents = planEvents.map { planEventEntityToDtoMapper.mapItem(it, Unit) }
                    )
                }
            )

    @VisibleForTesting
    internal fun sendLocalStateToRemote(local: AudioCoachingStateDTO.Local): Single<AudioCoachingStateDTO.Remote> =
        remoteStateSender.sendState(local)

    /**
     * The value d comes from the syncTimestamp of the remote response, not from the local clock.
     */
    @VisibleForTesting
    internal fun updateSyncTimestamp(d: Double): Completable =
        timestampHolder.updateStateTimestamp(d)

    @VisibleForTesting
    internal fun insertSyncedEntries(remote: AudioCoachingStateDTO.Remote): Completable =
        if (remote.resultCode == WebServiceResult.Success.resultCode) {
            val insertPlansCompletable = getSyncedPlanEventEntities(remote.planEvents)
                .flatMapCompletable { persistence.insertPlanEvents(it) }
            val insertWorkoutsCompletable = getSyncedCompletedWorkoutEntities(remote.completedWorkouts)
                .flatMapCompletable { persistence.insertCompletedWorkouts(it) }
            // Plan events are inserted before completed workouts. If the plan insert errors, the
            // workouts are not inserted.
            insertPlansCompletable.andThen(insertWorkoutsCompletable)
        } else {
            Completable.error(Throwable("Failed to sync: invalid resultCode ${remote.resultCode}"))
        }

    @VisibleForTesting
    internal fun updateSyncedEntries(local: AudioCoachingStateDTO.Local): Completable {
        val insertPlansCompletable = getSyncedPlanEventEntities(local.planEvents)
            .flatMapCompletable { persistence.insertPlanEvents(it) }
        val insertWorkoutsCompletable = getSyncedCompletedWorkoutEntities(local.completedWorkouts)
            .flatMapCompletable { persistence.insertCompletedWorkouts(it) }
        return insertPlansCompletable.andThen(insertWorkoutsCompletable)
    }

    private fun getSyncedPlanEventEntities(planEvents: List<AudioCoachingPlanEventDTO>): Single<List<AudioCoachingPlanEventEntity>> =
        Single.fromCallable {
            planEvents.map {
                planEventDtoToEntityMapper.mapItem(it, AudioCoachingPlanEventDtoToEntityMapper.IsSyncedHolder(true))
            }
        }

    private fun getSyncedCompletedWorkoutEntities(completedWorkouts: List<AudioCoachingCompletedWorkoutDTO>): Single<List<AudioCoachingCompletedWorkoutEntity>> =
        Single.fromCallable {
            completedWorkouts.map {
                completedWorkoutDtoToEntityMapper.mapItem(it, AudioCoachingCompletedWorkoutDtoToEntityMapper.IsSyncedHolder(true))
            }
        }

    /**
     * take(1) keeps only the current emission of planEvents, so toList can complete. Without it,
     * toList would wait for the source itself to complete. An empty or fully synced list yields an
     * empty list, not an error.
     */
    private fun fetchPlanEventsToSync(): Single<List<AudioCoachingPlanEventEntity>> =
        persistence
            .planEvents
            .take(1)
            .flatMapIterable { it }
            .filter { !it.isSynced }
            .toList()

    private fun fetchCompletedWorkoutsToSync(): Single<List<AudioCoachingCompletedWorkoutEntity>> =
        persistence
            .completedWorkouts
            .take(1)
            .flatMapIterable { it }
            .filter { !it.isSynced }
            .toList()

    /**
     * The stored timestamp is a Double. It is formatted as a string with microsecond precision
     * because the Local DTO holds syncTimestamp as a String.
     */
    private fun fetchLastSyncTimestamp(): Single<String> =
        timestampHolder.lastStateSyncTimestamp.map {
            DateTimeUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(
                it
            )
        }
}
