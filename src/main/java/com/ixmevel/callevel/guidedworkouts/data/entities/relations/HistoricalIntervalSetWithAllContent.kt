package com.ixmevel.callevel.guidedworkouts.data.entities.relations

import androidx.room.Embedded
import androidx.room.Relation
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalEntity
import com.ixmevel.callevel.guidedworkouts.data.entities.HistoricalIntervalSetEntity

/** An interval set recorded for a trip with its intervals and the splits of each interval. */
data class HistoricalIntervalSetWithAllContent(
    @Embedded
    val historicalIntervalSetEntity: HistoricalIntervalSetEntity,

    @Relation(
        entity = HistoricalIntervalEntity::class,
        parentColumn = "uuid",
        entityColumn = "historicalIntervalSetUuid"
    )
    val historicalIntervals: List<HistoricalIntervalWithAllContent>
)
