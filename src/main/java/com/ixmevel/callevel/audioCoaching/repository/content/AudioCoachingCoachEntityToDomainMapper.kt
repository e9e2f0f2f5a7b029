/*
 * Copies a stored coach entity field for field into the domain coach: identifier, name,
 * description, image URL and both timestamps. Nothing is transformed or looked up, and extras is
 * Unit and unused.
 */
package com.ixmevel.callevel.audioCoaching.repository.content

import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingCoachEntity
import com.ixmevel.callevel.audioCoaching.domain.AudioCoachingPlanCoach
import com.ixmevel.callevel.core.util.Mapper

class AudioCoachingCoachEntityToDomainMapper : Mapper<AudioCoachingCoachEntity, AudioCoachingPlanCoach, Unit> {
    override fun mapItem(item: AudioCoachingCoachEntity, extras: Unit): AudioCoachingPlanCoach {
        return AudioCoachingPlanCoach(
            uuid = item.uuid,
            name = item.name,
            description = item.description,
            imageUrl = item.imageUrl,
            updatedAt = item.updatedAt,
            createdAt = item.createdAt
        )
    }
}
