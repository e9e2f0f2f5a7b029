/*
 * Carries a promo code with its terms, purchase link, and an optional terms URL and expiry.
 */
package com.ixmevel.callevel.loyalty.data.domain

data class BirthdayPromoCode(
    val code: String,
    val description: String,
    val termsAndConditions: String,
    val termsAndConditionsUrl: String?,
    val expiryTimestamp: Long?,
    val purchaseUrl: String
)
