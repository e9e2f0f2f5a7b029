/*
 * Describes one tier's point range, from pointsLow to an optional pointsHigh, linked to its owner
 * through loyaltyInfoId.
 */
package com.ixmevel.callevel.loyalty.data.entities

data class LoyaltyTierEntity(
    val uuid: String,
    val loyaltyInfoId: String,
    val title: String,
    val pointsLow: Int,
    val pointsHigh: Int?
)
