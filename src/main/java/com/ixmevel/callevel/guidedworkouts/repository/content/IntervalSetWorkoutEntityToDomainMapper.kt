/*
 * Builds an IntervalSet from an interval set row and its interval relations. Scalar fields are
 * copied from the row, and each interval goes through the injected interval mapper, which defaults
 * to IntervalWorkoutEntityToDomainMapper.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalSetEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalSetWithAllContent
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalWithAllContent
import com.ixmevel.callevel.guidedworkouts.domain.Interval
import com.ixmevel.callevel.guidedworkouts.domain.IntervalSet
import com.ixmevel.callevel.guidedworkouts.repository.IntervalWorkoutEntityToDomainMapper

/**
 * Maps an [IntervalSetEntity] and its intervals to its domain structure
 */
class IntervalSetWorkoutEntityToDomainMapper(
    private val intervalEntityToDomainMapper: Mapper<IntervalWithAllContent, Interval, Unit> =
        IntervalWorkoutEntityToDomainMapper()
) :
    Mapper<IntervalSetWithAllContent, IntervalSet, Unit> {

    override fun mapItem(
        item: IntervalSetWithAllContent,
        extras: Unit
    ): IntervalSet {
        val entity = item.intervalSetEntity
        return IntervalSet(
            uuid = entity.uuid,
            name = entity.name,
            description = entity.description,
            repetitions = entity.repetitions,
            position = entity.position,
            intervals = item.intervals.map {
                // Intervals keep the relation's order and are not duplicated per repetition;
                // repetitions is only copied as a count, and the Unit extras pass straight
                // through.
                intervalEntityToDomainMapper.mapItem(it, extras)
            }
        )
    }
}
