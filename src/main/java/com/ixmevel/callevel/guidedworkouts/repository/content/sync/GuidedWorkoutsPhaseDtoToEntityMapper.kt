/*
 * Maps a plan phase DTO to a phase entity that links to its plan through the DTO's plan uuid and
 * keeps the phase's name and position unchanged.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPhaseDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsPhaseEntity

class GuidedWorkoutsPhaseDtoToEntityMapper : Mapper<GuidedWorkoutsPhaseDTO, GuidedWorkoutsPhaseEntity, Unit> {
    override fun mapItem(item: GuidedWorkoutsPhaseDTO, extras: Unit): GuidedWorkoutsPhaseEntity {
        return GuidedWorkoutsPhaseEntity(
            uuid = item.uuid,
            planUUID = item.plan,
            position = item.position,
            name = item.name
        )
    }
}
