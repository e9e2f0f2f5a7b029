/*
 * Copies each field of the DTO one to one into the domain promo code, needing no extra input, so
 * extras is Unit.
 */
package com.ixmevel.callevel.loyalty.data.mappers.dtoToDomain

import com.ixmevel.callevel.core.util.Mapper
import com.ixmevel.callevel.loyalty.data.domain.BirthdayPromoCode
import com.ixmevel.callevel.loyalty.data.dto.BirthdayPromoCodeDTO

class BirthdayPromoCodeDtoToDomainMapper : Mapper<BirthdayPromoCodeDTO, BirthdayPromoCode, Unit> {
    /**
     * The DTO's non-null terms URL and expiry widen to the domain's nullable types, so the result
     * never holds null there.
     */
    override fun mapItem(item: BirthdayPromoCodeDTO, extras: Unit): BirthdayPromoCode =
        BirthdayPromoCode(
            code = item.code,
            description = item.description,
            termsAndConditions = item.termsAndConditions,
            termsAndConditionsUrl = item.termsAndConditionsUrl,
            expiryTimestamp = item.expiryTimestamp,
            purchaseUrl = item.purchaseUrl
        )
}
