/*
 * Immutable benefit record where only the description may be null; position is an integer.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class LoyaltyBenefitDTO(
    val uuid: String,
    val internalName: String,
    val imageUrl: String,
    val title: String,
    val description: String?,
    val position: Int,
)
