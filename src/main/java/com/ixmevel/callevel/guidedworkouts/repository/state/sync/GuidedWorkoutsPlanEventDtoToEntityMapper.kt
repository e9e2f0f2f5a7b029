package com.ixmevel.callevel.guidedworkouts.repository.state.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanEventDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPlanEventEntity

class GuidedWorkoutsPlanEventDtoToEntityMapper : Mapper<GuidedWorkoutsPlanEventDTO, GuidedWorkoutsPlanEventEntity, GuidedWorkoutsPlanEventDtoToEntityMapper.IsSyncedHolder> {
    /**
     * Caller-supplied synced flag. The DTO itself carries none, so the entity's isSynced comes
     * only from here.
     */
    data class IsSyncedHolder(val synced: Boolean)

    override fun mapItem(item: GuidedWorkoutsPlanEventDTO, extras: IsSyncedHolder): GuidedWorkoutsPlanEventEntity {
        return GuidedWorkoutsPlanEventEntity(
            uuid = item.uuid,
            planUuid = item.planUuid,
            action = item.action,
            actionTime = item.actionTime.toDouble(),
            updatedAt = item.updatedAt.toDouble(),
            createdAt = item.createdAt.toDouble(),
            isSynced = extras.synced
        )
    }
}
