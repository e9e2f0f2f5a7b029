/*
 * Membership record whose only non-null field is asicsId. The other ten, including offerStatus as
 * a raw String and the three Boolean flags, may each be null, so readers must handle absence.
 */
package com.ixmevel.callevel.loyalty.data.entities

data class LoyaltyGoMembershipEntity(
    val asicsId: String,
    val lengthDays: Int?,
    val offerUuid: String?,
    val offerExpirationDateMs: Long?,
    val offerStatus: String?,
    val isActive: Boolean?,
    val isTrial: Boolean?,
    val trialLengthDays: Int?,
    val isAutoRenewing: Boolean?,
    val memberSinceDateMs: Long?,
    val expirationDateMs: Long?
)
