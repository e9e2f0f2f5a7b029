package com.ixmevel.callevel.loyalty.data.domain

/**
 * trialMonths truncates toward zero: 45 days gives 1, 29 gives 0.
 */
data class LoyaltyTrialOffer(
    val uuid: String,
    val lengthDays: Int,
    val offerExpirationDateMs: Long
) {
    // Whole months, counting 30 days per month
    val trialMonths: Int
        get() = (lengthDays / 30.0).toInt()
}
