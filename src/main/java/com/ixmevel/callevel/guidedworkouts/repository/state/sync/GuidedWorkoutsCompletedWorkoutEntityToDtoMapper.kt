/*
 * Turns a stored completed-workout entity back into a DTO. Identifiers are copied as they are, and
 * each Double timestamp goes through the timestamp formatter. The entity's isSynced flag is
 * dropped, since the DTO has no field for it.
 */
package com.ixmevel.callevel.guidedworkouts.repository.state.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedWorkouts.GuidedWorkoutsTimestampUtils
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsCompletedWorkoutDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCompletedWorkoutEntity

internal class GuidedWorkoutsCompletedWorkoutEntityToDtoMapper : Mapper<GuidedWorkoutsCompletedWorkoutEntity, GuidedWorkoutsCompletedWorkoutDTO, Unit> {

    /**
     * One formatter is created per mapper instance and reused for all three timestamps of every
     * item this mapper handles.
     */
    private val timestampUtils = GuidedWorkoutsTimestampUtils.newInstance()

    override fun mapItem(item: GuidedWorkoutsCompletedWorkoutEntity, extras: Unit): GuidedWorkoutsCompletedWorkoutDTO {
        return GuidedWorkoutsCompletedWorkoutDTO(
            uuid = item.uuid,
            workoutUuid = item.workoutUuid,
            tripUuid = item.tripUuid,
            timeCompleted = timestampUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.timeCompleted),
            updatedAt = timestampUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.updatedAt),
            createdAt = timestampUtils.formatDoubleTimestampToStringWithMicroSecondPrecision(item.createdAt)
        )
    }
}
