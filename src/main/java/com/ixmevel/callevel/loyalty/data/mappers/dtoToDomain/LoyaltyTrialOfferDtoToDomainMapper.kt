package com.ixmevel.callevel.loyalty.data.mappers.dtoToDomain

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.LoyaltyTrialOffer
import com.ixmevel.callevel.loyalty.data.dto.LoyaltyTrialOfferDTO

/**
 * Extras are unused; the offered product is not kept in the domain offer.
 */
class LoyaltyTrialOfferDtoToDomainMapper : Mapper<LoyaltyTrialOfferDTO, LoyaltyTrialOffer, Unit> {

    override fun mapItem(item: LoyaltyTrialOfferDTO, extras: Unit): LoyaltyTrialOffer =
        LoyaltyTrialOffer(
            uuid = item.uuid,
            lengthDays = item.lengthDays,
            offerExpirationDateMs = item.expirationDateMs
        )
}
