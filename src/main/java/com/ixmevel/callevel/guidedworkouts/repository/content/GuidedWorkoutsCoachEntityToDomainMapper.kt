/*
 * Copies a stored coach row field by field into the domain coach with no conversion or defaults,
 * so any new field must be added here by hand.
 */
package com.ixmevel.callevel.guidedworkouts.repository.content

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.guidedworkouts.data.entities.GuidedWorkoutsCoachEntity
import com.ixmevel.callevel.guidedworkouts.domain.GuidedWorkoutsPlanCoach

/**
 * Class used to map [GuidedWorkoutsCoachEntity] to a [GuidedWorkoutsPlanCoach].
 */
class GuidedWorkoutsCoachEntityToDomainMapper : Mapper<GuidedWorkoutsCoachEntity, GuidedWorkoutsPlanCoach, Unit> {

    /**
     * Ignores its Unit extras and keeps every value as stored, including both timestamps.
     */
    override fun mapItem(item: GuidedWorkoutsCoachEntity, extras: Unit): GuidedWorkoutsPlanCoach {
        return GuidedWorkoutsPlanCoach(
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
