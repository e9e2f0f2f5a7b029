/*
 * Flattens the server's Go membership into one stored row for the asics id, with trial offer
 * fields and membership fields side by side, each null when its block is missing.
 */
package com.ixmevel.callevel.loyalty.data.mappers.dtoToEntity

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyGoMembershipDTO
import com.ixmevel.callevel.loyalty.data.entities.LoyaltyGoMembershipEntity

/**
 * extras is the asics id. A membership counts as active while its expiration date is ahead.
 */
class LoyaltyGoMembershipDtoToEntityMapper : Mapper<LoyaltyGoMembershipDTO, LoyaltyGoMembershipEntity, String> {

    /**
     * isActive is worked out at mapping time against the device clock and then stored. An
     * expiration 1000 ms ahead gives true, one equal to now gives false, and no membership gives
     * null. LoyaltyGoMembershipEntityToDomainMapper later reads the stored value as it is.
     */
    override fun mapItem(item: LoyaltyGoMembershipDTO, extras: String): LoyaltyGoMembershipEntity =
        LoyaltyGoMembershipEntity(
            asicsId = extras,
            lengthDays = item.trialOffer?.lengthDays,
            offerUuid = item.trialOffer?.uuid,
            offerExpirationDateMs = item.trialOffer?.expirationDateMs,
            offerStatus = item.offerStatus.strValue,
            isActive = item.membership?.let { it.expirationDateMs > System.currentTimeMillis() },
            isTrial = item.membership?.isTrial,
            trialLengthDays = item.membership?.trialLengthDays,
            isAutoRenewing = item.membership?.isAutoRenewing,
            memberSinceDateMs = item.membership?.memberSinceDateMs,
            expirationDateMs = item.membership?.expirationDateMs
        )
}
