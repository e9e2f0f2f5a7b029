/*
 * Plain value type describing a membership's active, trial and auto-renew flags, its trial length
 * in days and two Long timestamps.
 */
package com.ixmevel.callevel.loyalty.data.domain

data class LoyaltyGoInfo(
    val isActive: Boolean,
    val isTrial: Boolean,
    val trialLengthDays: Int,
    val isAutoRenewing: Boolean,
    val memberSinceDateMs: Long,
    val expirationDateMs: Long,
)
