/*
 * Copies a coach DTO into a coach entity field by field. No value is transformed or checked, and
 * extras is Unit because nothing beyond the DTO is needed.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content.sync

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.dto.GuidedWorkoutsPlanCoachDTO
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity

class GuidedWorkoutsCoachDtoToEntityMapper : Mapper<GuidedWorkoutsPlanCoachDTO, GuidedWorkoutsCoachEntity, Unit> {
    override fun mapItem(item: GuidedWorkoutsPlanCoachDTO, extras: Unit): GuidedWorkoutsCoachEntity {
        // Name and internalName stay as separate columns, and both timestamps pass through
        // unchanged.
        return GuidedWorkoutsCoachEntity(
            uuid = item.uuid,
            name = item.name,
            internalName = item.internalName,
            description = item.description,
            imageUrl = item.imageUrl,
            updatedAt = item.updatedAt,
            createdAt = item.createdAt
        )
    }
}
