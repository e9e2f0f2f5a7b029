/*
 * Converts one downloaded one-off workout DTO into the stored one-off workout entity. It copies
 * the DTO's fields across and turns the activity-type string into an ActivityType through the
 * injected converter. A result of OTHER is logged but never stops the mapping, so an entity is
 * always returned.
 */
package com.ixmevel.callevel.audioCoaching.repository.content.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingOneOffWorkoutDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingOneOffWorkoutContentEntity
import com.ixmevel.callevel.audioCoaching.data.typeConverters.AudioCoachingActivityTypeConverter
import com.ixmevel.callevel.trips.model.ActivityType
import com.ixmevel.callevel.logging.log.LogUtil
import com.ixmevel.callevel.core.util.Mapper

internal class AudioCoachingOneOffWorkoutDtoToEntityMapper(
    private val activityTypeConverter: AudioCoachingActivityTypeConverter = AudioCoachingActivityTypeConverter()
): Mapper<AudioCoachingOneOffWorkoutDTO, AudioCoachingOneOffWorkoutContentEntity, Unit> {
    override fun mapItem(item: AudioCoachingOneOffWorkoutDTO, extras: Unit): AudioCoachingOneOffWorkoutContentEntity {
        val activityType = activityTypeConverter.fromString(item.activityType)
        // An OTHER result is reported with the workout's uuid so the record can be traced, and the
        // entity is still built with OTHER.
        if (activityType == ActivityType.OTHER) {
            LogUtil.e("AudioCoachingOneOffWorkoutDtoToEntityMapper", "One-off workout ${item.uuid} has an undefined ActivityType")
        }
        // Arguments are positional, so their order must match the entity constructor's parameter
        // order.
        return AudioCoachingOneOffWorkoutContentEntity(
            item.uuid,
            item.plan,
            item.coach,
            item.length,
            item.audioUrl,
            item.requiresGo,
            activityType
        )
    }
}
