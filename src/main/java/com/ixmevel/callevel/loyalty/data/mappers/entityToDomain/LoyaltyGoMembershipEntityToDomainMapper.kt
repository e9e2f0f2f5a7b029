/*
 * Rebuilds the domain Go membership from the flat stored row, the reverse of
 * LoyaltyGoMembershipDtoToEntityMapper.
 */
package com.ixmevel.callevel.loyalty.data.mappers.entityToDomain

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoInfo
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyGoMembership
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOffer
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOfferStatus
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyGoMembershipEntity

/**
 * Extras are unused. The trial offer exists when an offer uuid is stored, the Go info when the
 * membership fields are stored.
 */
class LoyaltyGoMembershipEntityToDomainMapper : Mapper<LoyaltyGoMembershipEntity, LoyaltyGoMembership, Unit> {

    /**
     * The offer status string goes back through LoyaltyTrialOfferStatus.fromValue, which reads the
     * strValue stored on the way in. A stored offer uuid with no length or expiration gives an
     * offer of 0 days with a 0 ms expiration.
     */
    override fun mapItem(item: LoyaltyGoMembershipEntity, extras: Unit): LoyaltyGoMembership =
        LoyaltyGoMembership(
            asicsId = item.asicsId,
            offerStatus = LoyaltyTrialOfferStatus.fromValue(item.offerStatus),
            trialOffer = item.offerUuid?.let { uuid ->
                LoyaltyTrialOffer(uuid, item.lengthDays ?: 0, item.offerExpirationDateMs ?: 0L)
            },
            loyaltyGoInfo = if (item.isActive != null && item.memberSinceDateMs != null && item.expirationDateMs != null) {
                // Needs isActive, memberSinceDateMs and expirationDateMs all stored. The other
                // fields get defaults: a null isTrial or isAutoRenewing reads as false, and a null
                // trial length reads as 0.
                LoyaltyGoInfo(
                    isActive = item.isActive,
                    isTrial = item.isTrial == true,
                    trialLengthDays = item.trialLengthDays ?: 0,
                    isAutoRenewing = item.isAutoRenewing == true,
                    memberSinceDateMs = item.memberSinceDateMs,
                    expirationDateMs = item.expirationDateMs
                )
            } else {
                // A row saved without a membership block has all three fields null and ends up
                // here.
                null
            }
        )
}
