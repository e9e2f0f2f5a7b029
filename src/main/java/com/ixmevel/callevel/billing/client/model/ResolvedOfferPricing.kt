package com.ixmevel.callevel.billing.client.model

/**
 * Formatted pricing data for an offer.
 *
 * @param priceDescription        Formatted price string.
 * @param priceAmountMicros       Price in micros.
 * @param currencyCode            ISO 4217 currency code.
 * @param introPriceDescription   Formatted introductory price string, or null if
 *   the offer has none.
 */
data class ResolvedOfferPricing(
    val priceDescription: String,
    val priceAmountMicros: Long,
    val currencyCode: String,
    val introPriceDescription: String?
)
