/*
 * Bundles the loyalty data carried by LoyaltyInfoLoaded: two visibility flags, member name, an
 * optional current tier, all tiers, and reward and benefit lists.
 */
package com.ixmevel.callevel.loyalty.presentation.loyalty

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTier

data class LoyaltyMembershipState(
    val showTier: Boolean,
    val showPoints: Boolean,
    val earnRewardsSectionDescription: String,
    val currentTier: LoyaltyTier?,
    val fullName: String,
    val tiers: List<LoyaltyTier>,
    val pointEarningActions: List<LoyaltyMembershipRewards>,
    val benefits: List<LoyaltyMembershipBenefits>
)
