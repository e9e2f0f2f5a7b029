/*
 * Immutable value that pairs a points count with a list of LoyaltyMembershipRewards entries.
 */
package com.ixmevel.callevel.loyalty.presentation.pointEarningActions

import com.ixmevel.callevel.loyalty.presentation.membership.LoyaltyMembershipRewards

data class LoyaltyPointEarningActionsSectionStates(
    val points: Int,
    val pointEarningActions: List<LoyaltyMembershipRewards>
)
