package com.ixmevel.callevel.guidedworkouts.data.entities.holders

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalSetEntity

/**
 * Holder Class for the interval workout entity relationship
 * We need this to prevent the need of multiple queries and do an atomic operation to get back both
 * the workout with the list of workout entities
 */
data class WorkoutIntervalSetsHolder(
    @Embedded
    val intervalSetEntity: IntervalSetEntity,

    @Relation(
        parentColumn = "uuid",
        entityColumn = "interval_set_uuid"
    )
    val intervals: List<IntervalEntity>
)
