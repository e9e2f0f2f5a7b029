/*
 * Converts one downloaded workout DTO into the workout entity stored under its phase. It copies
 * fields by name, with the DTO's phase going into planPhase, and turns the activity-type string
 * into an ActivityType through the injected converter. AudioCoachingPlanDtoToEntityMapper uses it
 * by default for every workout in every phase.
 */
package com.ixmevel.callevel.audioCoaching.repository.content.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingWorkoutContentDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.data.typeConverters.AudioCoachingActivityTypeConverter
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.Mapper

internal class AudioCoachingWorkoutContentDtoToEntityMapper(
    private val activityTypeConverter: AudioCoachingActivityTypeConverter = AudioCoachingActivityTypeConverter()
): Mapper<AudioCoachingWorkoutContentDTO, AudioCoachingWorkoutContentEntity, Unit> {
    override fun mapItem(item: AudioCoachingWorkoutContentDTO, extras: Unit): AudioCoachingWorkoutContentEntity {
        val activityType = activityTypeConverter.fromString(item.activityType)
        // An OTHER result is logged with the workout's uuid but not rejected, so the workout is
        // still stored with activity type OTHER.
        if (activityType == ActivityType.OTHER) {
            LogUtil.e("AudioCoachingWorkoutContentDtoToEntityMapper", "Workout ${item.uuid} has an undefined ActivityType")
        }
        return AudioCoachingWorkoutContentEntity(
            uuid = item.uuid,
            planPhase = item.phase,
            coach = item.coach,
            name = item.name,
            description = item.description,
            length = item.length,
            requiresGo = item.requiresGo,
            activityType = activityType,
            audioUrl = item.audioUrl,
            position = item.position,
        )
    }
}
