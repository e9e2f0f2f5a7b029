/*
 * Holds one loyalty benefit's display data; description is the only nullable field.
 */
package com.ixmevel.callevel.loyalty.data.domain

data class LoyaltyBenefit(
    val uuid: String,
    val internalName: String,
    val imageUrl: String,
    val title: String,
    val description: String?,
    val position: Int
)
