/*
 * Birthday promo; description, terms and purchaseUrl are required, and the rest, including
 * expiryTimestamp, may be null.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class BirthdayPromoInfoDTO(
    val code: String?,
    val description: String,
    val termsAndConditions: String,
    val termsAndConditionsUrl: String?,
    val expiryTimestamp: Long?,
    val purchaseUrl: String,
    val infoTitle: String?,
    val infoDescription: String?,
)
