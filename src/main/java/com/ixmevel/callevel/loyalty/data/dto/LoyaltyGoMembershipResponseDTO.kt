/*
 * Wraps a non-null membership payload together with an integer result code.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class LoyaltyGoMembershipResponseDTO(
    val data: LoyaltyGoMembershipDTO,
    val resultCode: Int,
)
