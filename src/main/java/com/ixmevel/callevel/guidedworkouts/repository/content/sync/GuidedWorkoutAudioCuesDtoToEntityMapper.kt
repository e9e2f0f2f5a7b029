/*
 * Converts one audio cue DTO into its stored entity by copying the cue's own fields and taking the
 * owning parent's uuid from the extras string.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.AudioCueDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity

class GuidedWorkoutAudioCuesDtoToEntityMapper : Mapper<AudioCueDTO, AudioCueEntity, String> {
    override fun mapItem(item: AudioCueDTO, extras: String): AudioCueEntity {
        // The DTO's cueUrl becomes the entity's url, and the parent link comes only from extras,
        // never from the DTO.
        return AudioCueEntity(
            uuid = item.uuid,
            parentUuid = extras,
            value = item.value,
            unit = item.unit,
            url = item.cueUrl,
            repetitionIndexes = item.repetitionIndexes
        )
    }
}
