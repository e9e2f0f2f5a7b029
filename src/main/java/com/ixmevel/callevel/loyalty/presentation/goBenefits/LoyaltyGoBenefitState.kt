package com.ixmevel.callevel.loyalty.presentation.goBenefits

/**
 * What the Go benefits screen shows of the user's Go membership; dates already formatted.
 */
data class LoyaltyGoBenefitState(
    val fullName: String,
    val isTrial: Boolean,
    val isAutoRenewing: Boolean,
    val trialLengthDays: Int,
    val subscriptionDate: String,
    val expiryDate: String?,
    val daysLeft: Int
)
