package com.ixmevel.callevel.billing.client.model

/**
 * Data extracted from a single Play Store [ProductDetails.PricingPhase].
 *
 * @param formattedPrice   Human-readable price string, e.g. "$9.99".
 * @param priceAmountMicros Price in micros (1/1,000,000 of a currency unit).
 * @param currencyCode     ISO 4217 currency code, e.g. "USD".
 * @param recurrenceMode   One of [ProductDetails.RecurrenceMode.FINITE_RECURRING],
 *   [ProductDetails.RecurrenceMode.INFINITE_RECURRING], or
 *   [ProductDetails.RecurrenceMode.NON_RECURRING].
 */
data class PricingPhaseData(
    val formattedPrice: String,
    val priceAmountMicros: Long,
    val currencyCode: String,
    val recurrenceMode: Int
)
