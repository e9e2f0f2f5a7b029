package com.ixmevel.callevel.loyalty.data.entities.relations

import com.ixmevel.callevel.loyalty.data.entities.LoyaltyExperienceEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyInfoEntity
import com.ixmevel.callevel.loyalty.data.entities.MilestoneProgressEntity

/**
 * The stored loyalty info with everything keyed by its asics id: the experiences, the tiers with
 * their content, and the milestone progress when there is one.
 */
data class LoyaltyInfoWithAllContent(
    val loyaltyInfoEntity: LoyaltyInfoEntity,
    val experiences: List<LoyaltyExperienceEntity>,
    val tiers: List<LoyaltyTierWithAllContent>,
    val milestoneProgressEntity: MilestoneProgressEntity?
)
