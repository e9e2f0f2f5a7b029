/*
 * Converts a stored audio cue row into the domain cue for guided workouts: it copies the
 * identifier, file URL and repetition indexes, and turns the unit and value into a time or
 * distance trigger.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.AudioCueEntity
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutAudioCueInfo
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsAudioTrigger

/**
 * Class used to map [AudioCueEntity] to a [GuidedWorkoutAudioCueInfo].
 */
class AudioCueEntityToDomainMapper : Mapper<AudioCueEntity, GuidedWorkoutAudioCueInfo, Unit> {
    override fun mapItem(item: AudioCueEntity, extras: Unit): GuidedWorkoutAudioCueInfo {
        return GuidedWorkoutAudioCueInfo(
            uuid = item.uuid,
            fileUrl = item.url,
            trigger = if (item.unit == "seconds") {
                GuidedWorkoutsAudioTrigger.Time(item.value)
            } else {
                // Any unit other than exactly "seconds", such as "Seconds" or "meters", becomes a
                // distance trigger carrying the same value.
                GuidedWorkoutsAudioTrigger.Distance(item.value)
            },
            repetitionIndexes = item.repetitionIndexes
        )
    }
}
