/*
 * Pairs a point value, both raw and formatted, with its LoyaltyMembershipRewards list.
 */
package com.ixmevel.callevel.loyalty.presentation.pointEarningActions

data class LoyaltyPointEarningActionsStates(
    val points: Int,
    val formattedPoints: String,
    val pointEarningActions: List<LoyaltyMembershipRewards>
)
