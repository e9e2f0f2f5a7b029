/*
 * Groups an asicsId with its trial offer status plus an optional trial offer and optional
 * LoyaltyGoInfo, either of which may be null.
 */
package com.ixmevel.callevel.loyalty.data.domain

data class LoyaltyGoMembership(
    val asicsId: String,
    val offerStatus: LoyaltyTrialOfferStatus,
    val trialOffer: LoyaltyTrialOffer?,
    val loyaltyGoInfo: LoyaltyGoInfo?,
)
