package com.ixmevel.callevel.guidedworkouts.repository.content

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsMultiCueEntity
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutMultiCueAudioInfo
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsAudioTrigger

/**
 * Maps a GuidedWorkoutsMultiCueEntity to a GuidedWorkoutMultiCueAudioInfo.
 * The trigger is a time trigger when the entity type matches the time trigger type, otherwise a distance trigger.
 */

class GuidedWorkoutsMultiCueEntityToDomainMapper : Mapper<GuidedWorkoutsMultiCueEntity, GuidedWorkoutMultiCueAudioInfo, Unit> {
    /**
     * A type equal to the time trigger's string form gives a time trigger; every other type,
     * unknown ones included, gives a distance trigger.
     */
    override fun mapItem(item: GuidedWorkoutsMultiCueEntity, extras: Unit): GuidedWorkoutMultiCueAudioInfo {
        return GuidedWorkoutMultiCueAudioInfo(
            uuid = item.uuid,
            fileUrl = item.cueUrl,
            trigger = if (item.type == GuidedWorkoutsAudioTrigger.Time.Companion.toString()) {
                // The value is converted with toLong, so any fractional part is dropped for time
                // triggers.
                GuidedWorkoutsAudioTrigger.Time(item.value.toLong().toDouble())
            } else {
                GuidedWorkoutsAudioTrigger.Distance(item.value)
            }
        )
    }
}
