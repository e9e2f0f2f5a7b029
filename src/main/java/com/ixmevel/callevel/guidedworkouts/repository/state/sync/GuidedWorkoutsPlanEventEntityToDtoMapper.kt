/*
 * Builds a plan-event DTO from a stored entity, the reverse direction of the DTO-to-entity mapper
 * in this package. Identifiers and action pass through, while actionTime, updatedAt and createdAt
 * are each formatted by the timestamp utility.
 */
package com.ixmevel.callevel.guidedworkouts.repository.state.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsTimestampUtils
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanEventDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanEventEntity

internal class GuidedWorkoutsPlanEventEntityToDtoMapper : Mapper<GuidedWorkoutsPlanEventEntity, GuidedWorkoutsPlanEventDTO, Unit> {
    private val timestampUtils = GuidedWorkoutsTimestampUtils.newInstance()

    /**
     * The Unit extras carry nothing, and the entity's isSynced is not written to the DTO.
     */
    override fun mapItem(item: GuidedWorkoutsPlanEventEntity, extras: Unit): GuidedWorkoutsPlanEventDTO {
        return GuidedWorkoutsPlanEventDTO(
            uuid = item.uuid,
            planUuid = item.planUuid,
            action = item.action,
            actionTime = timestampUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.actionTime),
            updatedAt = timestampUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.updatedAt),
            createdAt = timestampUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.createdAt)
        )
    }
}
