/*
 * Copies a coach DTO from the sync response field by field into the coach entity used for storage.
 */
package com.ixmevel.callevel.audioCoaching.repository.content.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingPlanCoachDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity
import com.ixmevel.callevel.core.util.Mapper

/**
 * Maps [AudioCoachingPlanCoachDTO] to [AudioCoachingCoachEntity]
 * Minor Mapper class
 */
class AudioCoachingCoachDtoToEntityMapper : Mapper<AudioCoachingPlanCoachDTO, AudioCoachingCoachEntity, Unit> {

    override fun mapItem(item: AudioCoachingPlanCoachDTO, extras: Unit): AudioCoachingCoachEntity {
        // No field is transformed or defaulted, so the uuid, image URL and timestamps are stored
        // exactly as received.
        return AudioCoachingCoachEntity(
            uuid = item.uuid,
            name = item.name,
            description = item.description,
            imageUrl = item.imageUrl,
            updatedAt = item.updatedAt,
            createdAt = item.createdAt
        )
    }
}
