package com.ixmevel.callevel.billing.client.model

/**
 * One subscription offer candidate from the Play Store.
 * Represents a single offer from [ProductDetails.getSubscriptionOfferDetails()].
 *
 * @param offerId    The offer ID, or null for the base plan.
 * @param basePlanId The base plan ID this offer is associated with.
 * @param offerToken The token required to launch a purchase for this offer.
 * @param phases     Pricing phases in the order returned by the Play API.
 */
data class OfferCandidate(
    val offerId: String?,
    val basePlanId: String?,
    val offerToken: String?,
    val phases: List<PricingPhaseData>
)
