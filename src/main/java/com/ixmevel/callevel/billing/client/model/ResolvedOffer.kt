package com.ixmevel.callevel.billing.client.model

/**
 * Resolved data for a single offer from the Play Store.
 *
 * @param offerId    The offer ID, or null if the base plan is used.
 * @param basePlanId The base plan ID this offer is associated with, or null
 *   when there is none (e.g. one-time offers).
 * @param offerToken The token required to launch a purchase for this offer.
 * @param pricing    Formatted pricing data of this offer.
 */
data class ResolvedOffer(
    val offerId: String?,
    val basePlanId: String?,
    val offerToken: String?,
    val pricing: ResolvedOfferPricing
)
