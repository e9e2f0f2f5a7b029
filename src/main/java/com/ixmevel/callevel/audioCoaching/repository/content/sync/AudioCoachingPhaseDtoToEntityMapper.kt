/*
 * Copies a phase DTO's uuid, plan, position and name into a phase entity with no conversion;
 * AudioCoachingPlanDtoToEntityMapper uses it by default for every phase of a plan.
 */
package com.ixmevel.callevel.audioCoaching.repository.content.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingPhaseDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPhaseEntity
import com.ixmevel.callevel.core.util.Mapper

internal class AudioCoachingPhaseDtoToEntityMapper:  Mapper<AudioCoachingPhaseDTO, AudioCoachingPhaseEntity, Unit> {
    override fun mapItem(item: AudioCoachingPhaseDTO, extras: Unit): AudioCoachingPhaseEntity {
        return AudioCoachingPhaseEntity(
            item.uuid,
            item.plan,
            item.position,
            item.name
        )
    }
}
