/*
 * Immutable trial offer tying a domain LoyaltyTrialProduct to a length in days and a Long
 * expirationDateMs.
 */
package com.ixmevel.callevel.loyalty.data.dto

import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialProduct

data class LoyaltyTrialOfferDTO (
    val uuid: String,
    val product: LoyaltyTrialProduct,
    val lengthDays: Int,
    val expirationDateMs: Long
)
