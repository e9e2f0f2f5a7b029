/*
 * Wraps non-null membership info together with an integer result code.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class LoyaltyGoMembershipRedeemResponseDTO(
    val data: LoyaltyGoInfoDTO,
    val resultCode: Int,
)
