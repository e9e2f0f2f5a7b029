package com.ixmevel.callevel.loyalty.data.mappers.domainToEntity

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.MilestoneProgress
import com.ixmevel.callevel.loyalty.data.entities.MilestoneProgressEntity

/** extras is the id of the loyalty info that owns the progress (its asicsId). */
class MilestoneProgressDomainToEntityMapper : Mapper<MilestoneProgress, MilestoneProgressEntity, String> {

    override fun mapItem(item: MilestoneProgress, extras: String): MilestoneProgressEntity =
        MilestoneProgressEntity(extras, item.lastCompletedMilestone, item.progressToNextMilestone, item.numberOfMilestones)
}
