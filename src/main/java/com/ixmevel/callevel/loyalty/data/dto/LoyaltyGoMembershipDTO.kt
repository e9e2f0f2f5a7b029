/*
 * Pairs a trial offer status with an optional trial offer and optional membership info.
 */
package com.ixmevel.callevel.loyalty.data.dto

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOfferStatus

data class LoyaltyGoMembershipDTO(
    val offerStatus: LoyaltyTrialOfferStatus,
    val trialOffer: LoyaltyTrialOfferDTO?,
    val membership: LoyaltyGoInfoDTO?,
)
