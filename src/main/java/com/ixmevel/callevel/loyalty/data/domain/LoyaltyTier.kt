/*
 * Tier with a lower points bound, an optional upper bound, its benefits and its earning actions.
 */
package com.ixmevel.callevel.loyalty.data.domain

data class LoyaltyTier(
    val uuid: String,
    val title: String,
    val pointsLow: Int,
    val pointsHigh: Int?,
    val benefits: List<LoyaltyBenefit>,
    val pointsEarningActions: List<LoyaltyPointEarningAction>
)
