package com.ixmevel.callevel.loyalty.data.dto

/**
 * The trial offer to redeem, by its uuid.
 */
data class LoyaltyRedeemOfferDto(
    val offerUuid: String
)
