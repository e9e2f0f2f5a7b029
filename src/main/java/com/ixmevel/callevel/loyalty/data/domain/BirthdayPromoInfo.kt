package com.ixmevel.callevel.loyalty.data.domain

/**
 * A data class that holds all needed birthday promo details
 *
 * [code] - The code used to get the birthday promo/offer
 * [description] - A description of the birthday promo/offer
 * [termsAndConditions] - The terms & conditions involved in the birthday promo/offer
 * [termsAndConditionsUrl] - URL where you can find further details on the offer's terms & conditions
 * [expiryTimestamp] - The date when a birthday promo/offer expires
 * [purchaseUrl] - The URL where the offer can be redeemed from
 * [infoTitle] - The title used in the birthday promo info card
 * [infoDescription] - The description used in the birthday promo info card
 */
data class BirthdayPromoInfo(
    val code: String?,
    val description: String,
    val termsAndConditions: String,
    val termsAndConditionsUrl: String?,
    val expiryTimestamp: Long?,
    val purchaseUrl: String,
    val infoTitle: String?,
    val infoDescription: String?,
)
