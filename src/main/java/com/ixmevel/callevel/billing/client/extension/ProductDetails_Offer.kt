package com.ixmevel.callevel.billing.client.extension

import com.android.billingclient.api.ProductDetails
import com.ixmevel.callevel.billing.client.model.OfferCandidate
import com.ixmevel.callevel.billing.client.model.PricingPhaseData
import com.ixmevel.callevel.billing.client.model.ResolvedOffer
import com.ixmevel.callevel.billing.client.model.ResolvedOfferPricing

import java.util.Objects

/**
 * Extension functions for extracting subscription and one-time billing offers from [ProductDetails].
 */

/**
 * Returns one [OfferCandidate] per subscription offer in this [ProductDetails].
 * Returns an empty list if [ProductDetails.getSubscriptionOfferDetails] is null.
 */
fun ProductDetails.toOfferCandidates(): List<OfferCandidate> {
    // A phase missing its formatted price or currency code throws NullPointerException, which
    // aborts the whole list rather than skipping that offer. Phases keep Play API order, and an
    // offer with no phases still yields a candidate.
    return subscriptionOfferDetails?.map { offer ->
        OfferCandidate(
            offerId = offer.offerId,
            basePlanId = offer.basePlanId,
            offerToken = offer.offerToken,
            phases = offer.pricingPhases.pricingPhaseList.map { phase ->
                PricingPhaseData(
                    formattedPrice = Objects.requireNonNull(phase.formattedPrice),
                    priceAmountMicros = phase.priceAmountMicros,
                    currencyCode = Objects.requireNonNull(phase.priceCurrencyCode),
                    recurrenceMode = phase.recurrenceMode
                )
            }
        )
    } ?: emptyList()
}

/**
 * Returns this [ProductDetails]'s one-time purchase offer as a [ResolvedOffer],
 * or null if [ProductDetails.getOneTimePurchaseOfferDetails] is null.
 */
fun ProductDetails.toOneTimeOffer(): ResolvedOffer? {
    // One-time offers carry no base plan or intro price, so both are always null here. A missing
    // price or currency code throws NullPointerException.
    return oneTimePurchaseOfferDetails?.let { offer ->
        ResolvedOffer(
            offerId = offer.offerId,
            basePlanId = null,
            offerToken = offer.offerToken,
            pricing = ResolvedOfferPricing(
                priceDescription = Objects.requireNonNull(offer.formattedPrice),
                priceAmountMicros = offer.priceAmountMicros,
                currencyCode = Objects.requireNonNull(offer.priceCurrencyCode),
                introPriceDescription = null
            )
        )
    }
}
