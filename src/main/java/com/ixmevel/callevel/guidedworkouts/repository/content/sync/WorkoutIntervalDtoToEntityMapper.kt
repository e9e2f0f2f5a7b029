/*
 * Maps one interval DTO to its entity together with its audio cues, keyed to the interval set uuid
 * passed in as parentUuid.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.AudioCueDTO
import com.ixmevel.callevel.guidedworkouts.data.dto.IntervalDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalWithAllContent

class WorkoutIntervalDtoToEntityMapper(
    private val audioCueDtoToEntityMapper: Mapper<AudioCueDTO, AudioCueEntity, String> =
        GuidedWorkoutAudioCuesDtoToEntityMapper()
): Mapper<IntervalDTO, IntervalWithAllContent, String> {
    /**
     * parentUuid becomes intervalSetUuid, while each cue takes this interval's own uuid as its
     * parent, so cues hang off the interval rather than the set. A null description is stored as
     * an empty string, and the other fields are copied as they are. A null audioCues stays null,
     * and an empty list maps to an empty list.
     */
    override fun mapItem(item: IntervalDTO, parentUuid: String): IntervalWithAllContent {
        return IntervalWithAllContent(
            intervalEntity = IntervalEntity(
                uuid = item.uuid,
                intervalSetUuid = parentUuid,
                name = item.name,
                position = item.position,
                description = item.description ?: "",
                type = item.type,
                targetValue = item.targetValue,
                targetValueUnit = item.targetValueUnit,
                targetDisplayUnit = item.targetDisplayUnit,
                levelOfEffortType = item.levelOfEffortType,
                levelOfEffortDescription = item.levelOfEffortDescription,
                levelOfEffortLowRange = item.levelOfEffortLowRange,
                levelOfEffortHighRange = item.levelOfEffortHighRange,
                levelOfEffortMax = item.levelOfEffortMax,
                levelOfEffortDisplayUnit = item.levelOfEffortDisplayUnit
            ),
            audioCues = item.audioCues?.map { it -> audioCueDtoToEntityMapper.mapItem(it, item.uuid) }
        )
    }
}
