package com.ixmevel.callevel.loyalty.data.entities.relations

import com.ixmevel.callevel.loyalty.data.entities.LoyaltyBenefitEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyPointsEarningActionEntity
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyTierEntity

/**
 * A loyalty tier with its benefits and its point earning actions (both keyed by the tier uuid).
 */
data class LoyaltyTierWithAllContent(
    val loyaltyTierEntity: LoyaltyTierEntity,
    val benefits: List<LoyaltyBenefitEntity>,
    val pointsEarningActions: List<LoyaltyPointsEarningActionEntity>
)
