/*
 * Converts a plan-event DTO into its local entity, copying the identifiers and action as they are
 * and turning actionTime, updatedAt and createdAt into doubles.
 */
package com.ixmevel.callevel.audioCoaching.repository.state.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingPlanEventDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanEventEntity
import com.ixmevel.callevel.core.util.Mapper

class AudioCoachingPlanEventDtoToEntityMapper : Mapper<AudioCoachingPlanEventDTO, AudioCoachingPlanEventEntity, AudioCoachingPlanEventDtoToEntityMapper.IsSyncedHolder> {
    data class IsSyncedHolder(val synced: Boolean)

    /**
     * isSynced comes only from extras, so the same DTO can be stored as synced or not synced,
     * depending on the caller.
     */
    override fun mapItem(item: AudioCoachingPlanEventDTO, extras: IsSyncedHolder): AudioCoachingPlanEventEntity {
        return AudioCoachingPlanEventEntity(
            uuid = item.uuid,
            planUuid = item.planUuid,
            action = item.action,
            actionTime = item.actionTime.toDouble(),
            updatedAt = item.updatedAt.toDouble(),
            createdAt = item.createdAt.toDouble(),
            isSynced = extras.synced
        )
    }
}
