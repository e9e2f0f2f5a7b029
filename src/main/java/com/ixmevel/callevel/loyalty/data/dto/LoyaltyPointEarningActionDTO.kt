/*
 * Describes one point-earning action; only the description and points may be null.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class LoyaltyPointEarningActionDTO(
    val uuid: String,
    val internalName: String,
    val imageUrl: String,
    val title: String,
    val description: String?,
    val points: Int?,
    val position: Int,
)
