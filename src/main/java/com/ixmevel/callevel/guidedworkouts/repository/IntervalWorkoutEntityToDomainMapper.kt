/*
 * Builds one domain Interval from a database interval row and its related audio cue rows. Each
 * stored type or unit string is resolved through its companion lookup, which falls back to a
 * default for unknown text instead of failing. The resolved values are packed into Target and
 * LevelOfEffort objects, and each audio cue is passed to a separate mapper.
 */
package com.ixmevel.callevel.guidedworkouts.repository

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.relations.IntervalWithAllContent
import com.ixmevel.callevel.guidedworkouts.domain.Interval
import com.ixmevel.callevel.guidedworkouts.domain.IntervalType
import com.ixmevel.callevel.guidedworkouts.domain.LevelOfEffort
import com.ixmevel.callevel.guidedworkouts.domain.LevelOfEffortDisplayUnit
import com.ixmevel.callevel.guidedworkouts.domain.LevelOfEffortType
import com.ixmevel.callevel.guidedworkouts.domain.Target
import com.ixmevel.callevel.guidedworkouts.domain.TargetDisplayUnit
import com.ixmevel.callevel.guidedworkouts.domain.TargetValueUnit
import com.ixmevel.callevel.guidedworkouts.repository.content.AudioCueEntityToDomainMapper

class IntervalWorkoutEntityToDomainMapper(
    private val audioCueEntityToDomainMapper: AudioCueEntityToDomainMapper = AudioCueEntityToDomainMapper()
) : Mapper<IntervalWithAllContent, Interval, Unit> {

    override fun mapItem(item: IntervalWithAllContent, extras: Unit): Interval {
        val intervalType = IntervalType.getIntervalType(item.intervalEntity.type)
        val levelOfEffortType = LevelOfEffortType.getLevelOfEffortType(item.intervalEntity.levelOfEffortType)
        val targetValueUnit = TargetValueUnit.getTargetValueUnit(item.intervalEntity.targetValueUnit)
        val targetDisplayUnit = TargetDisplayUnit.getTargetDisplayUnit(item.intervalEntity.targetDisplayUnit)

        // The numeric value is passed through unconverted. For example, a stored 400.0 with value
        // unit "meters" and display unit "miles" stays 400.0, paired with Meters and Miles.
        val target = Target(
            value = item.intervalEntity.targetValue,
            valueUnit = targetValueUnit,
            displayUnit = targetDisplayUnit
        )
        val levelOfEffortDisplayUnit = LevelOfEffortDisplayUnit.getLevelOfEffortDisplayUnit(item.intervalEntity.levelOfEffortDisplayUnit)
        // Missing effort fields are replaced rather than passed on. A null description becomes an
        // empty string, and null low range, high range or max become 0.0.
        val levelOfEffort = LevelOfEffort(
            type = levelOfEffortType,
            description = item.intervalEntity.levelOfEffortDescription ?: "",
            lowRange = item.intervalEntity.levelOfEffortLowRange ?: 0.0,
            highRange = item.intervalEntity.levelOfEffortHighRange ?: 0.0,
            max = item.intervalEntity.levelOfEffortMax ?: 0.0,
            displayUnit = levelOfEffortDisplayUnit
        )

        return Interval(
            uuid = item.intervalEntity.uuid,
            name = item.intervalEntity.name,
            position = item.intervalEntity.position,
            description = item.intervalEntity.description,
            type = intervalType,
            target = target,
            levelOfEffort = levelOfEffort,
            audioCues = item.audioCues?.map {
                // Runs once per cue in list order. When audioCues is null, the safe call skips
                // mapping and Interval receives null, not an empty list.
                audioCueEntityToDomainMapper.mapItem(it, Unit)
            }
        )
    }
}
