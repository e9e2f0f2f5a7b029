/*
 * Mirrors the domain promo code, but every field, including terms URL and expiry, is non-null.
 */
package com.ixmevel.callevel.loyalty.data.dto

data class BirthdayPromoCodeDTO(
    val code: String,
    val description: String,
    val termsAndConditions: String,
    val termsAndConditionsUrl: String,
    val expiryTimestamp: Long,
    val purchaseUrl: String
)
