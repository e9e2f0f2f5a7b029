/*
 * Converts a completed-workout DTO into its local entity form, turning the DTO's three timestamps
 * into doubles and setting a sync flag that the caller supplies through the mapper's extras
 * argument.
 */
package com.ixmevel.callevel.audioCoaching.repository.state.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingCompletedWorkoutDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCompletedWorkoutEntity
import com.ixmevel.callevel.core.util.Mapper

class AudioCoachingCompletedWorkoutDtoToEntityMapper : Mapper<AudioCoachingCompletedWorkoutDTO, AudioCoachingCompletedWorkoutEntity, AudioCoachingCompletedWorkoutDtoToEntityMapper.IsSyncedHolder> {
    /**
     * Carries the sync flag as the mapper's extras type, because the DTO itself holds no such
     * value.
     */
    data class IsSyncedHolder(val synced: Boolean)

    override fun mapItem(item: AudioCoachingCompletedWorkoutDTO, extras: IsSyncedHolder): AudioCoachingCompletedWorkoutEntity {
        return AudioCoachingCompletedWorkoutEntity(
            uuid = item.uuid,
            workoutUuid = item.workoutUuid,
            tripUuid = item.tripUuid,
            timeCompleted = item.timeCompleted.toDouble(),
            updatedAt = item.updatedAt.toDouble(),
            createdAt = item.createdAt.toDouble(),
            isSynced = extras.synced
        )
    }
}
