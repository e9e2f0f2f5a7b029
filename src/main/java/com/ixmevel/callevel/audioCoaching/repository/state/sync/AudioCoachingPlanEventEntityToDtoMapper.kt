/*
 * Converts a stored plan-event entity into the DTO shape, the reverse direction of the
 * DTO-to-entity mapper in this package.
 */
package com.ixmevel.callevel.audioCoaching.repository.state.sync

import com.ixmevel.callevel.audioCoaching.data.dto.AudioCoachingPlanEventDTO
import com.ixmevel.callevel.audioCoaching.data.entities.AudioCoachingPlanEventEntity
import com.ixmevel.callevel.util.DateTimeUtils
import com.ixmevel.callevel.core.util.Mapper

class AudioCoachingPlanEventEntityToDtoMapper : Mapper<AudioCoachingPlanEventEntity, AudioCoachingPlanEventDTO, Unit> {
    /**
     * Each of the three double timestamps goes through the same microsecond-precision formatter;
     * isSynced is not carried over, since the DTO constructor receives only identifiers, action
     * and times.
     */
    override fun mapItem(item: AudioCoachingPlanEventEntity, extras: Unit): AudioCoachingPlanEventDTO {
        return AudioCoachingPlanEventDTO(
            uuid= item.uuid,
            planUuid = item.planUuid,
            action = item.action,
            actionTime = DateTimeUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.actionTime),
            updatedAt = DateTimeUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.updatedAt),
            createdAt = DateTimeUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.createdAt)
        )
    }
}
