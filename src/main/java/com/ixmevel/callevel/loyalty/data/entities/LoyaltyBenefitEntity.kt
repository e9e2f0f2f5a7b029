/*
 * Flat benefit record linked to its tier by the tierId string, with a nullable description and an
 * integer position.
 */
package com.ixmevel.callevel.loyalty.data.entities

data class LoyaltyBenefitEntity(
    val uuid: String,
    val internalName: String,
    val tierId: String,
    val imageUrl: String,
    val title: String,
    val description: String?,
    val position: Int
)
