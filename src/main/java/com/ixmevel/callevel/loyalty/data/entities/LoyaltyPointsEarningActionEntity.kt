/*
 * Describes one points-earning action linked to a tier through tierId; description and points may
 * be null.
 */
package com.ixmevel.callevel.loyalty.data.entities

data class LoyaltyPointsEarningActionEntity(
    val uuid: String,
    val internalName: String,
    val tierId: String,
    val imageUrl: String,
    val title: String,
    val description: String?,
    val points: Int?,
    val position: Int
)
