/*
 * Maps one interval set DTO to its entity plus its mapped intervals, with the set keyed to the
 * workout uuid given as extras.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.IntervalSetDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalSetEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalSetWithAllContent

class WorkoutIntervalSetsDtoToEntityMapper(
    private val workoutIntervalDtoToEntityMapper: WorkoutIntervalDtoToEntityMapper = WorkoutIntervalDtoToEntityMapper()
): Mapper<IntervalSetDTO, IntervalSetWithAllContent, String> {
    /**
     * extras is the owning workout's uuid, and each interval is mapped with this set's uuid. For
     * example, a set with uuid S in workout W stores workoutUuid W, and every interval gets
     * intervalSetUuid S, in DTO order.
     */
    override fun mapItem(item: IntervalSetDTO, extras: String): IntervalSetWithAllContent {
        return IntervalSetWithAllContent(
            intervalSetEntity = IntervalSetEntity(
                uuid = item.uuid,
                workoutUuid = extras,
                name = item.name,
                description = item.description,
                repetitions = item.repetitions,
                position = item.position
            ),
            intervals = item.intervals.map { workoutIntervalDtoToEntityMapper.mapItem(it, item.uuid) }
        )
    }
}
