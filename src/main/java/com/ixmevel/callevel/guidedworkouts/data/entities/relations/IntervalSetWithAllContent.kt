package com.ixmevel.callevel.guidedworkouts.data.entities.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.IntervalSetEntity

/** An interval set of a guided workout with its intervals and their audio cues. */
data class IntervalSetWithAllContent(
    @Embedded
    val intervalSetEntity: IntervalSetEntity,

    @Relation(
        entity = IntervalEntity::class,
        parentColumn = "uuid",
        entityColumn = "intervalSetUuid"
    )
    val intervals: List<IntervalWithAllContent>
)
