/*
 * Immutable value for one loyalty tier: a point range whose upper bound may be null, plus lists of
 * benefits and point-earning actions.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class LoyaltyTierDTO (
    val uuid: String,
    val title: String,
    val pointsLow: Int,
    val pointsHigh: Int?,
    val benefits: List<LoyaltyBenefitDTO>,
    val pointsEarningActions: List<LoyaltyPointEarningActionDTO>
)
