/*
 * Converts a stored completed-workout entity back into its DTO form, copying the identifiers
 * unchanged and rendering each double timestamp as a string with microsecond precision through
 * DateTimeUtils.
 */
package com.ixmevel.callevel.audioCoaching.repository.state.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingCompletedWorkoutDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCompletedWorkoutEntity
import com.ixmevel.callevel.util.DateTimeUtils
import com.ixmevel.callevel.core.util.Mapper

class AudioCoachingCompletedWorkoutEntityToDtoMapper : Mapper<AudioCoachingCompletedWorkoutEntity, AudioCoachingCompletedWorkoutDTO, Unit> {
    /**
     * Needs no extras, so Unit fills that slot; the entity's sync flag is not carried over, since
     * the DTO constructor receives only identifiers and times.
     */
    override fun mapItem(item: AudioCoachingCompletedWorkoutEntity, extras: Unit): AudioCoachingCompletedWorkoutDTO {
        return AudioCoachingCompletedWorkoutDTO(
            uuid = item.uuid,
            workoutUuid = item.workoutUuid,
            tripUuid = item.tripUuid,
            timeCompleted = DateTimeUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.timeCompleted),
            updatedAt = DateTimeUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.updatedAt),
            createdAt = DateTimeUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.createdAt)
        )
    }
}
