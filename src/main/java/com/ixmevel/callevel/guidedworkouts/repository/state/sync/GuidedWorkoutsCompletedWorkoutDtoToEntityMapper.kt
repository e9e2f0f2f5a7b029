package com.ixmevel.callevel.guidedworkouts.repository.state.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsCompletedWorkoutDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCompletedWorkoutEntity

class GuidedWorkoutsCompletedWorkoutDtoToEntityMapper : Mapper<GuidedWorkoutsCompletedWorkoutDTO, GuidedWorkoutsCompletedWorkoutEntity, GuidedWorkoutsCompletedWorkoutDtoToEntityMapper.IsSyncedHolder> {
    /**
     * Extra argument that carries the synced flag, so the same DTO can be stored either as synced
     * or as unsynced.
     */
    data class IsSyncedHolder(val synced: Boolean)

    override fun mapItem(item: GuidedWorkoutsCompletedWorkoutDTO, extras: IsSyncedHolder): GuidedWorkoutsCompletedWorkoutEntity {
        return GuidedWorkoutsCompletedWorkoutEntity(
            uuid = item.uuid,
            workoutUuid = item.workoutUuid,
            tripUuid = item.tripUuid,
            timeCompleted = item.timeCompleted.toDouble(),
            updatedAt = item.updatedAt.toDouble(),
            createdAt = item.createdAt.toDouble(),
            isSynced = extras.synced
        )
    }
}
