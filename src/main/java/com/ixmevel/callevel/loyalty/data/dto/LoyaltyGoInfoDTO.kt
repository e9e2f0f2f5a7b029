/*
 * Immutable record of membership flags, trial length and two Long date values.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class LoyaltyGoInfoDTO(
    val isTrial: Boolean,
    val trialLengthDays: Int,
    val isAutoRenewing: Boolean,
    val memberSinceDateMs: Long,
    val expirationDateMs: Long,
)
